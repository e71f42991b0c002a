/*
 * Draws a tiled dialog frame and image buttons from bitmaps that a lazily created singleton loads
 * once. The first construction loads all eleven images from one resource folder. drawFrame tiles
 * edge and centre pieces from each of the four corners toward the middle, then stamps the corner
 * pieces on top. drawButton centres a black label over one of two button images. The size getters
 * let callers lay out buttons before any drawing happens.
 */
package com.brivetor.pay.ui;

import javax.microedition.gfx.Graphics;
import javax.microedition.gfx.Image;

public final class MessageDialog {
	private static MessageDialog instance = null;
	private Image topLeft;
	private Image top;
	private Image topRight;
	private Image bottomLeft;
	private Image bottom;
	private Image bottomRight;
	private Image left;
	private Image center;
	private Image right;
	private Image buttonSelected;
	private Image buttonUnselected;

	private String imagePath = "/com/cgc/jme/lib/image/";

	/**
	 * Registers itself and loads images only when no instance exists yet; getInstance is the only
	 * caller.
	 */
	private MessageDialog() {
		if (instance == null) {
			instance = this;
			loadImages();
		}
	}

	public static MessageDialog getInstance() {
		if (instance == null)
			instance = new MessageDialog();
		return instance;
	}

	/**
	 * Returns true only when all eleven images load. Any exception stops at the failing image and
	 * leaves it and the later fields null. The constructor ignores the returned value.
	 */
	private boolean loadImages() {
		boolean result = false;
		try {
			topLeft = Image.createImageFromName(imagePath+ "message_ul.png");
			top = Image.createImageFromName(imagePath+ "message_up.png");
			topRight = Image.createImageFromName(imagePath+ "message_ur.png");
			bottomLeft = Image.createImageFromName(imagePath+ "message_dl.png");
			bottom = Image.createImageFromName(imagePath+ "message_dn.png");
			bottomRight = Image.createImageFromName(imagePath+ "message_dr.png");
			left = Image.createImageFromName(imagePath+ "message_lt.png");
			right = Image.createImageFromName(imagePath+ "message_rt.png");
			center = Image.createImageFromName(imagePath + "message_cc.png");
			buttonSelected = Image.createImageFromName(imagePath+ "message_button_selected.png");
			buttonUnselected = Image.createImageFromName(imagePath+ "message_button_unselect.png");
			result = true;
		} catch (Exception e) {

		}
		return result;
	}

	// 锚点：20 左上，24 右上，40 右下，36 左下
	public final void drawFrame(Graphics g, int x, int y, int w, int h) {
		// The centre tile sets the step for every tile. The frame is forced to be at least two
		// tiles wide and two tiles tall.
		int dw = center.getWidth();
		int dh = center.getHeight();
		if (w < dw << 1)
			w = dw << 1;
		if (h < dh << 1)
			h = dh << 1;
		// Each corner's tiling reaches 14 pixels past the half-way line, so the four quadrants
		// overlap and leave no gap in the middle. Example: w=350 gives a bound of 175+14=189; with
		// a 20-pixel tile, dx runs 0, 20, … 180 from each side.
		int dd = 7 << 1;
		for (int dx = 0; dx < w / 2 + dd; dx += dw) {
			for (int dy = 0; dy < h / 2 + dd; dy += dh) {
				if (dx == 0 && dy == 0) {
					// 四角最后单独绘制
				} else if (dx == 0) {
					g.drawImage(left, x + dx, y + dy, 20);
					g.drawImage(right, x + w - dx, y + dy, 24);
					g.drawImage(right, x + w - dx, y + h - dy, 40);
					g.drawImage(left, x + dx, y + h - dy, 36);
				} else if (dy == 0) {
					g.drawImage(top, x + dx, y + dy, 20);
					g.drawImage(top, x + w - dx, y + dy, 24);
					g.drawImage(bottom, x + w - dx, y + h - dy, 40);
					g.drawImage(bottom, x + dx, y + h - dy, 36);
				} else {
					g.drawImage(center, x + dx, y + dy, 20);
					g.drawImage(center, x + w - dx, y + dy, 24);
					g.drawImage(center, x + w - dx, y + h - dy, 40);
					g.drawImage(center, x + dx, y + h - dy, 36);
				}
			}
		}

		// Corners are drawn after the loop so they cover the edge tiles that were drawn up to the
		// frame's outer boundary.
		g.drawImage(topLeft, x, y, 20);
		g.drawImage(topRight, x + w, y, 24);
		g.drawImage(bottomRight, x + w, y + h, 40);
		g.drawImage(bottomLeft, x, y + h, 36);
	}

	public final void drawButton(Graphics g, String text, int x, int y,
			boolean selected, int index) {
		// Both the selected and the unselected image are centred using the selected image's size.
		// For example, a 96×31 image with a 40×16 string puts the text at x+28, y+7.
		int w = g.getFont().stringWidth(text);
		int h = g.getFont().getHeight();
		int width = buttonSelected.getWidth();
		int height = buttonSelected.getHeight();
		if (selected) {
			g.drawImage(buttonSelected, x, y, 20);
		} else {
			g.drawImage(buttonUnselected, x, y, 20);
		}
		g.setColor(0x000000);
		g.drawString(text, x + (width - w) / 2, y + (height - h) / 2,
				20);
	}

	public final int getButtonWidth() {
		// Returns 0 when image loading failed, so layout math in PayScreen still runs.
		return buttonSelected == null ? 0 : buttonSelected.getWidth();
	}

	public final int getButtonHeight() {
		return buttonSelected == null ? 0 : buttonSelected.getHeight();
	}
}
