/*
 * One method, called on each animation every frame; the manager ignores its return value.
 */
package com.evrebex.sf.sprite;

/**
 * Advanced once a frame by AnimationManager. In AnimatedSprite, update returns true only while
 * playing and not paused.
 */
public interface Animation {
	boolean update();
}
