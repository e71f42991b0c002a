/*
 * Stand-in for the outside billing and sign-in service of backend 1 (its client is not part of
 * this program). It keeps the start parameters and answers every purchase with "unpaid".
 */
package com.evrebex.sf.net;

public class HttpGameBackend extends RefusedService {
	private static HttpGameBackend instance;
	private static String userLabel;
	private static String gameId;
	private static String cpId;
	private static String authCode;
	private static String serverUrl;
	private static String productId0;
	private static String productId1;
	private static String productId2;
	private static String productId3;

	public static HttpGameBackend getInstance() {
		if (instance == null) {
			instance = new HttpGameBackend();
		}
		return instance;
	}

	public static void setUserLabel(String value) {
		userLabel = value;
	}

	public static void setGameId(String value) {
		gameId = value;
	}

	public static void setCpId(String value) {
		cpId = value;
	}

	public static void setAuthCode(String value) {
		authCode = value;
	}

	public static void setServerUrl(String value) {
		serverUrl = value;
	}

	public static void setProductId0(String value) {
		productId0 = value;
	}

	public static void setProductId1(String value) {
		productId1 = value;
	}

	public static void setProductId2(String value) {
		productId2 = value;
	}

	public static void setProductId3(String value) {
		productId3 = value;
	}

	public void setResourceUrl(String url) {
		resourceUrl = url;
	}

	public String getUserId() {
		return userLabel;
	}
}
