package com.evrebex.sf.sprite;

/**
 * Generic interface for objects that need a per-frame update hook.
 */
public interface Updatable {
	/**
	 * Requests that the object advances one update cycle.
	 */
	void update();
}
