package com.evrebex.sf.sprite;

/**
 * In AnimatedSprite, update returns true only while playing and not paused.
 */
public interface Updatable2 {
	boolean update();
}
