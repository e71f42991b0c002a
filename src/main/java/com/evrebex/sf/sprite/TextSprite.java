/*
 * Draws a string in its own font at an anchored point and reports bounds shifted by the anchor
 * bits, so that markDirty covers the drawn text.
 */
package com.evrebex.sf.sprite;

import javax.microedition.gfx.Graphics;
import javax.microedition.gfx.TextFont;

/**
 * A sprite that renders a text string with font and alignment support.
 * Its size is measured with a fixed font, not the drawing font.
 */
public class TextSprite extends AbstractSprite {
	private String text;
	private TextFont font;
	private int anchor;

	public TextSprite(String text, TextFont font, int color) {
		super(color);
		this.text = text;
		this.font = font;
		anchor = 0;
		// The size is the text width and line height.
		width = TextFont.getFont(0, 1, 16).stringWidth(text);
		height = TextFont.getFont(0, 1, 16).getHeight();
	}

	/**
	 * Marks before and after because the anchor shifts the reported bounds, so the area under the
	 * old anchor is repainted too.
	 */
	public void placeAt(int x, int y, int anchor) {
		markDirty(false);
		super.setPosition(x, y);
		this.anchor = anchor;
		markDirty(false);
	}

	public void setText(String text) {
		markDirty(false);
		this.text = text;
		width = TextFont.getFont(0, 1, 16).stringWidth(text);
		height = TextFont.getFont(0, 1, 16).getHeight();
		markDirty(false);
	}

	public void setFont(TextFont font) {
		markDirty(false);
		this.font = font;
		width = TextFont.getFont(0, 1, 16).stringWidth(text);
		height = TextFont.getFont(0, 1, 16).getHeight();
		markDirty(false);
	}

	@Override
	protected void paint(Graphics g) {
		g.setFont(font);
		g.drawString(text, getX(), getY(), anchor);
		// Each paint also adds the current bounds to the repaint region.
		markDirty(false);
	}

	@Override
	public int getScreenX() {
		// Bit 1 centres the text on x and bit 8 puts x at the right edge; otherwise the inherited
		// left edge applies. Example: width 40, x 100 and bit 1 give left 80 and getRight 120.
		return (anchor & 1) != 0 ? getX() - (getWidth() >> 1)
				: (anchor & 8) != 0 ? getX() - getWidth() : super.getScreenX();
	}

	@Override
	public int getScreenY() {
		// Either bit 64 or bit 32 makes y the bottom edge, so the top is y minus the height;
		// otherwise y is the top.
		return (anchor & 64) != 0 ? getY() - getHeight()
				: (anchor & 32) != 0 ? getY() - getHeight() : getY();
	}

	@Override
	public int getRight() {
		return (anchor & 1) != 0 ? getX() + (getWidth() >> 1)
				: (anchor & 8) != 0 ? getX() : super.getRight();
	}

	@Override
	public int getBottom() {
		return (anchor & 64) != 0 ? getY()
				: (anchor & 32) != 0 ? getY() : getY() + getHeight();
	}

	public String getText() {
		return text;
	}
}
