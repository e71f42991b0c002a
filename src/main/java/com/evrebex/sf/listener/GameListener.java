package com.evrebex.sf.listener;

/**
 * Receives game callbacks for input, lifecycle, and rendering events.
 */
public interface GameListener {
	/**
	 * Called when the scene is dropped, to free what it holds.
	 */
	void release();

	/**
	 * Called once a frame to advance the scene.
	 */
	void update();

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
