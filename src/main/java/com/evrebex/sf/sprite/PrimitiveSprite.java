/*
 * Draws one outline or filled shape chosen by shapeType at the inherited position and color. Its
 * size lives in the inherited width and height fields. Each setter brackets its change with
 * markDirty, so both the old and the new bounds are repainted.
 */
package com.evrebex.sf.sprite;

import javax.microedition.gfx.Graphics;

public class PrimitiveSprite extends AbstractSprite {
	private int shapeType;
	private int arcWidth;
	private int arcHeight;
	private int sweepWidth;

	private int sweepHeight;
	/**
	 * Nothing here changes it from 1, so shapes 6 and 7 draw a circle of diameter 2 centred on (x,
	 * y).
	 */
	private int radius;

	/**
	 * @param shapeType 0 = rect, 1 = fillRect, 2 = roundRect, 3 = fillRoundRect,
	 *        4 = arc, 5 = fillArc, 6 = circle, 7 = fillCircle, 8 = oval, 9 = fillOval
	 */
	public PrimitiveSprite(int color, int shapeType) {
		super(color);
		this.shapeType = shapeType;
		// setWidth and setHeight overwrite this shape's width and height.
		width = 0;
		height = 0;
		arcWidth = 0;
		arcHeight = 0;
		sweepWidth = 0;
		sweepHeight = 0;
		radius = 1;
	}

	@Override
	protected void paint(Graphics g) {
		// Shapes 0 to 5 use (x, y) as the top-left corner, while 8 and 9 centre the oval on it, so
		// width 10 starts at x - 5; values outside 0 to 9 draw nothing.
		switch (shapeType) {
		case 0:
			g.drawRect(getX(), getY(), width, height);
			break;
		case 1:
			g.fillRect(getX(), getY(), width, height);
			break;
		case 2:
			g.drawRoundRect(getX(), getY(), width, height, arcWidth,
					arcHeight);
			break;
		case 3:
			g.fillRoundRect(getX(), getY(), width, height, arcWidth,
					arcHeight);
			break;
		case 4:
			// sweepWidth and sweepHeight are passed as the last two arc arguments; nothing here
			// changes them from 0.
			g.drawArc(getX(), getY(), width, height, sweepWidth, sweepHeight);
			break;
		case 5:
			g.fillArc(getX(), getY(), width, height, sweepWidth, sweepHeight);
			break;
		case 6:
			g.drawArc(getX() - radius, getY() - radius, radius << 1, radius << 1,
					0, 360);
			break;
		case 7:
			g.fillArc(getX() - radius, getY() - radius, radius << 1, radius << 1,
					0, 360);
			break;
		case 8:
			g.drawArc(getX() - (width >> 1), getY() - (height >> 1),
					width, height, 0, 360);
			break;
		case 9:
			g.fillArc(getX() - (width >> 1), getY() - (height >> 1),
					width, height, 0, 360);
			break;
		default:
			break;
		}
	}

	@Override
	public int getHeight() {
		// The reported size is one more than the stored field, so a height of 20 reports 21.
		return height + 1;
	}

	public void setWidth(int width) {
		// markDirty runs before and after the change, so it sees both the old bounds and the new
		// ones.
		markDirty(false);
		this.width = width;
		markDirty(false);
	}

	@Override
	public int getWidth() {
		return width + 1;
	}

	public void setArcWidth(int w) {
		markDirty(false);
		arcWidth = w;
		markDirty(false);
	}

	public void setHeight(int height) {
		markDirty(false);
		this.height = height;
		markDirty(false);
	}

	public void setArcHeight(int h) {
		markDirty(false);
		arcHeight = h;
		markDirty(false);
	}
}
