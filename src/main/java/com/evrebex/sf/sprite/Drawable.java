/*
 * Contract for objects LayerManager holds: draw paints the object, zOrder gives its place in the
 * paint order.
 */
package com.evrebex.sf.sprite;

import javax.microedition.gfx.Graphics;

public interface Drawable {
	void draw(Graphics g);

	int zOrder();
}
