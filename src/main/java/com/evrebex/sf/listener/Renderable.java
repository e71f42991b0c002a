package com.evrebex.sf.listener;

import javax.microedition.gfx.Graphics;

/**
 * A loading screen: GameCanvas paints it while a scene loads and calls update when loading ends.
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
