/*
 * Integer rectangle with a cached centre. set fills every field, and intersects tests overlap
 * against another rectangle. The fields are public, so assigning left, top, right or bottom
 * directly leaves centerX and centerY as they were.
 */
package com.evrebex.game;

public class Rect {
	public int left = 0;
	public int right = 0;
	public int top = 1;
	public int bottom = 1;
	/**
	 * centerX and centerY start at 0 and are recomputed only by set.
	 */
	public int centerX;
	public int centerY;
	
	/**
	 * Right and bottom are exclusive. The centre rounds down, so width 5 gives centerX = left + 2.
	 */
	public void set(int newLeft, int newTop, int width, int height) {
		left = newLeft;
		right = left + width;
		top = newTop;
		bottom = top + height;
		centerX = left + (width >> 1);
		centerY = top + (height >> 1);
	}

	public boolean intersects(Rect rect) {
		if(rect == null){
			return false;
		}else  {
			// Strict comparisons, so rectangles that only share an edge do not intersect.
			return rect.right > left && rect.left < right && rect.bottom > top && rect.top < bottom;	
		}
	}
}
