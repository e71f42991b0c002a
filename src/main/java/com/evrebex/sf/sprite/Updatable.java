package com.evrebex.sf.sprite;

/**
 * Callback that AnimatedSprite.playWithCallback runs once, when the animation ends.
 */
public interface Updatable {
	/**
	 * Called when the animation has played to its end.
	 */
	void update();
}
