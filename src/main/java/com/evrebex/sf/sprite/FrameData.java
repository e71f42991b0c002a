package com.evrebex.sf.sprite;

/**
 * Stores raw animation frame metadata (IDs, offsets, sizes, flags).
 */
public class FrameData {
	/**
	 * All arrays are stored and returned by reference with no copy or length check, and they stay
	 * null until set. Callers that share an array see each other's changes. Nothing here ties the
	 * arrays' lengths to one another. Width and height start at 0.
	 */
	private int[] ids = null;
	private int[] offsetsX = null;
	private int[] offsetsY = null;
	private int[] sizes = null;
	private int[] flags = null;
	private int width;
	private int height;

	/**
	 * Returns the total frame width.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Assigns the total frame width.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Replaces the frame ID array.
	 */
	public void setIds(int[] ids) {
		this.ids = ids;
	}

	/**
	 * Returns the total frame height.
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Assigns the total frame height.
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Sets the sub-frame X offset array.
	 */
	public void setOffsetsX(int[] offsetX) {
		this.offsetsX = offsetX;
	}

	/**
	 * Sets the sub-frame Y offset array.
	 */
	public void setOffsetsY(int[] offsetY) {
		this.offsetsY = offsetY;
	}

	/**
	 * Returns the frame ID array.
	 */
	public int[] getIds() {
		return ids;
	}

	/**
	 * Stores the sub-frame size array.
	 */
	public void setSizes(int[] sizes) {
		this.sizes = sizes;
	}

	/**
	 * Returns the sub-frame X offsets.
	 */
	public int[] getOffsetsX() {
		return offsetsX;
	}

	/**
	 * Assigns the per-frame flag array.
	 */
	public void setFlags(int[] flags) {
		this.flags = flags;
	}

	/**
	 * Returns the sub-frame Y offsets.
	 */
	public int[] getOffsetsY() {
		return offsetsY;
	}

	/**
	 * Gets the per-frame size array.
	 */
	public int[] getSizes() {
		return sizes;
	}

	/**
	 * Gets the flag array used by sprites.
	 */
	public int[] getFlags() {
		return flags;
	}

}
