package com.evrebex.sf.listener;

import javax.microedition.gfx.Graphics;

/**
 * Scene-like object that can update and paint itself.
 */
public interface Renderable {
 	/**
	 * Called when the loading screen that shows this object ends.
	 */
	void update();

	/**
	 * Renders this object onto the provided graphics.
	 */
	void paint(Graphics g);
}
