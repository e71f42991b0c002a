/*
 * Draws a bar of length value/max by laying reused sprite tiles end to end from a start point in
 * one of four directions. The constructor sizes the tile array. updateLayout stores value, max and
 * origin, then creates tiles lazily, positions the visible ones and hides the rest. setValue
 * repeats that layout with the stored max and origin.
 */
package com.evrebex.game.d.ui;

import com.evrebex.sf.sprite.AnimatedSprite;

public class TiledSprite {
	private String imageName;
	private String fallbackName;
	private int frameCount;
	private int layer;
	private int totalLength;
	private int tileLength;
	private int tileCount;
	private int tileHeight;
	private AnimatedSprite[] tiles;

	private final int[] offsets = new int[2];

	private int value;
	private int filledLength;
	private int max;

	/**
	 * 0 grows right, 1 left, 2 up, 3 down.
	 */
	private int direction = 0;

	/**
	 * When false, tiles load the named animation; when true, they are built directly from the
	 * image at tile size.
	 */
	private boolean generated = false;

	public TiledSprite(String imageName, String fallbackName, int layer,
			int frameCount, int tileLength) {
		totalLength = frameCount * tileLength;
		this.tileLength = tileLength;

		// totalLength is frameCount times tileLength, so the remainder is zero and tileCount
		// equals frameCount, e.g. 16 frames of 16 px gives 16 tiles over 256 px.
		if (totalLength % this.tileLength == 0)
			tileCount = totalLength / this.tileLength;
		else {
			tileCount = totalLength / this.tileLength + 1;
		}

		this.imageName = imageName;
		this.fallbackName = fallbackName;
		this.frameCount = frameCount;
		this.layer = layer;

		allocateTiles();
	}

	private void allocateTiles() {
		tiles = new AnimatedSprite[tileCount];
	}

	public void release() {
		if (tiles != null) {
			int i = 0;
			for (int l = tiles.length; i < l; i++) {
				if (tiles[i] != null) {
					tiles[i].dispose();
					tiles[i] = null;
				}
			}
			tiles = null;
		}

		imageName = null;
		fallbackName = null;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void updateLayout(int newValue, int newMax, int offsetX, int offsetY) {
		value = newValue;
		max = newMax;
		offsets[0] = offsetX;
		offsets[1] = offsetY;
		// Integer scaling, e.g. value 500, max 1000, totalLength 256 gives 128.
		filledLength = value * totalLength / max;

		int tile = 0;
		int x = offsets[0];
		int y = offsets[1];
		// With value 0 no tile is placed, filledLength stays 0 and the final loop hides every
		// tile.
		if (value != 0) {
			if (tiles[0] == null) {
				if (!generated) {
					tiles[0] = AnimatedSprite.load(imageName);
					tiles[0].setAnimation(fallbackName, 0);
				} else {
					tiles[0] = new AnimatedSprite(imageName, tileLength,
							tileHeight);
					tiles[0].setAnchor(0, tiles[0].getHeight() >> 1);
				}

				tiles[0].addToLayer(layer);
			}

			// Frame 0 is the start cap for directions 0 and 3, and the last frame is the start cap
			// for 1 and 2.
			if ((direction == 0) || (direction == 3)) {
				tiles[0].setFrame(0);
			} else {
				tiles[0].setFrame(frameCount - 1);
			}

			tiles[0].setPosition(x, y);
			tiles[0].setVisible(true);

			tile++;
			if (direction == 0)
				x += tileLength;
			else if (direction == 1)
				x -= tileLength;
			else if (direction == 2)
				y -= tileLength;
			else if (direction == 3) {
				y += tileLength;
			}

			// The start tile uses a full tileLength even when less remains, so any value above 0
			// shows at least one tile.
			filledLength -= tileLength;
		}

		while ((filledLength > 0) && (tile < tileCount)) {
			int length;
			if (filledLength >= tileLength)
				length = tileLength;
			else {
				length = filledLength;
			}

			if (tiles[tile] == null) {
				if (!generated) {
					tiles[tile] = AnimatedSprite.load(imageName);
					tiles[tile].setAnimation(fallbackName, 0);
				} else {
					tiles[tile] = new AnimatedSprite(imageName, tileLength,
							tileHeight);
					tiles[tile]
							.setAnchor(0, tiles[tile].getHeight() >> 1);
				}

				tiles[tile].addToLayer(layer);
			}

			// The last slot shows the end cap, and every slot before it shows the middle frame 1.
			if (tile == (tileCount - 1)) {
				if ((direction == 0) || (direction == 3)) {
					tiles[tile].setFrame(frameCount - 1);
				} else {
					tiles[tile].setFrame(0);
				}

			} else {
				tiles[tile].setFrame(1);
			}

			// A short piece is pulled back so its far edge ends at the filled length, e.g. 5 px
			// left places it at x - 11 with its right edge at x + 5.
			if (direction == 0) {
				tiles[tile].setPosition(x - tileLength + length, offsets[1]);
				tiles[tile].setVisible(true);

				tile++;
				x += length;
			} else if (direction == 1) {
				tiles[tile].setPosition(x + tileLength - length, offsets[1]);
				tiles[tile].setVisible(true);

				tile++;
				x -= length;
			} else if (direction == 2) {
				tiles[tile].setPosition(offsets[0], y + tileLength - length);
				tiles[tile].setVisible(true);

				tile++;
				y -= length;
			} else if (direction == 3) {
				tiles[tile].setPosition(offsets[0], y - tileLength + length);
				tiles[tile].setVisible(true);

				tile++;
				y += length;
			}

			filledLength -= tileLength;
		}

		// Tiles past the filled length stay allocated but are hidden, so later growth reuses them.
		for (int l = tile; l < tileCount; l++)
			if (tiles[l] != null)
				tiles[l].setVisible(false);
	}

	/**
	 * updateLayout must have run first, since this reuses its max and offsets.
	 */
	public void setValue(int newValue) {
		value = newValue;

		updateLayout(value, max, offsets[0], offsets[1]);
	}
}
