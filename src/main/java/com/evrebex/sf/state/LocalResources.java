/*
 * Holds one static flag saying where resources come from. Its value comes from Config.isAndroid at
 * class load, and setLocal changes it afterwards except on Android.
 */
package com.evrebex.sf.state;

import com.evrebex.sf.log.Config;

/**
 * Whether images and animation scripts are read from the application's resources (true) or
 * fetched from the resource host (false). Config.isAndroid() forces it on.
 */
public class LocalResources {
	private static boolean local = false;

	static {
		// This runs once when the class loads, so Config.setAndroid must be called before first
		// use to count here.
		if (Config.isAndroid()) {
			local = true;
		} else {
			local = false;
		}
	}

	/**
	 * Updates local flag (forced true on Android).
	 */
	public static void setLocal(boolean isLocal) {
		// On Android the flag stays true whatever is passed.
		if (Config.isAndroid()) {
			local = true;
		} else {
			// Off Android the latest call wins; nothing else in this class changes the flag.
			local = isLocal;
		}
	}

	/**
	 * Returns whether resources are read locally.
	 */
	public static boolean isLocal() {
		return local;
	}
}
