package com.evrebex.sf.state;

import com.evrebex.sf.log.Config;

/**
 * Holds the unlocked flag, which Config.isAndroid() forces on.
 */
public class UnlockState {
	private static boolean unlocked = false;

	static {
		// This runs once when the class loads, so Config.setAndroid must be called before first
		// use to count here.
		if (Config.isAndroid()) {
			unlocked = true;
		} else {
			unlocked = false;
		}
	}

	/**
	 * Updates unlocked flag (forced true on Android).
	 */
	public static void setUnlocked(boolean isUnlocked) {
		// On Android the flag stays true whatever is passed.
		if (Config.isAndroid()) {
			unlocked = true;
		} else {
			unlocked = isUnlocked;
		}
	}

	/**
	 * Returns whether content is unlocked.
	 */
	public static boolean isUnlocked() {
		return unlocked;
	}
}
