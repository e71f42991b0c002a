/*
 * Holds two integer constants used as layout resource identifiers.
 */
package javax.microedition;

public final class ResourceIds {

	/**
	 * Layout resource ids.
	 */
	public static final int 
		layoutIdPrimary = 0x7f030013,
		layoutIdSecondary = 0x7f030014;
}
