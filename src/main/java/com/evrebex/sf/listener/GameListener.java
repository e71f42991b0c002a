package com.evrebex.sf.listener;

/**
 * Receives game callbacks for input, lifecycle, and rendering events.
 */
public interface GameListener {
	/**
	 * Called when the game screen becomes visible.
	 */
	void onShow();

	/**
	 * Called when the game screen is hidden.
	 */
	void onHide();

	/**
	 * Called when a key is pressed.
	 */
	void onKeyPressed(int keyCode);

	/**
	 * Called when a key is released.
	 */
	void onKeyReleased(int keyCode);

	/**
	 * Called when input/loop is paused.
	 */
	void onPause();

	/**
	 * Called when input/loop should resume.
	 */
	void onResume();

}
