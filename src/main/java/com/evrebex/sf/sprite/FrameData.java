package com.evrebex.sf.sprite;

/**
 * Stores raw animation frame metadata (ids, tick durations, x and y steps, transforms).
 */
public class FrameData {
	/**
	 * All arrays are stored and returned by reference with no copy or length check, and they stay
	 * null until set. Callers that share an array see each other's changes. Nothing here ties the
	 * arrays' lengths to one another. Width and height start at 0.
	 */
	private int[] ids = null;
	private int[] durations = null;
	private int[] stepsX = null;
	private int[] stepsY = null;
	private int[] transforms = null;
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
	 * Sets the per-frame tick durations.
	 */
	public void setDurations(int[] durations) {
		this.durations = durations;
	}

	/**
	 * Sets the per-frame x steps.
	 */
	public void setStepsX(int[] stepsX) {
		this.stepsX = stepsX;
	}

	/**
	 * Returns the frame ID array.
	 */
	public int[] getIds() {
		return ids;
	}

	/**
	 * Sets the per-frame y steps.
	 */
	public void setStepsY(int[] stepsY) {
		this.stepsY = stepsY;
	}

	/**
	 * Returns the per-frame tick durations.
	 */
	public int[] getDurations() {
		return durations;
	}

	/**
	 * Sets the per-frame transforms.
	 */
	public void setTransforms(int[] transforms) {
		this.transforms = transforms;
	}

	/**
	 * Returns the per-frame x steps.
	 */
	public int[] getStepsX() {
		return stepsX;
	}

	/**
	 * Returns the per-frame y steps.
	 */
	public int[] getStepsY() {
		return stepsY;
	}

	/**
	 * Returns the per-frame transforms.
	 */
	public int[] getTransforms() {
		return transforms;
	}

}
