package com.evrebex.sf.state;

import com.evrebex.sf.log.Config;

/**
 * Holds the unlocked flag, which debug mode forces on.
 */
public class UnlockState {
	private static boolean unlocked = false;

	static {
		// This runs once when the class loads, so Config.setDebugMode must be called before first
		// use to count here.
		if (Config.isDebugMode()) {
			unlocked = true;
		} else {
			unlocked = false;
		}
	}

	/**
	 * Updates unlocked flag (forced true in debug mode).
	 */
	public static void setUnlocked(boolean isUnlocked) {
		// In debug mode the flag stays true whatever is passed.
		if (Config.isDebugMode()) {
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
