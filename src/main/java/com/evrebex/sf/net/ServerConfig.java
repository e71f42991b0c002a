/*
 * Only two final string constants; the class keeps no state and has no methods.
 */
package com.evrebex.sf.net;

/**
 * Default address of the resource server, used when the application properties give none.
 */
public class ServerConfig {
	public static final String defaultResourceUrl = "http://127.0.0.1:8080/res";

	/**
	 * Appended to the resURL property of backend 0.
	 */
	public static final String defaultResourceDir = "/res";
}
