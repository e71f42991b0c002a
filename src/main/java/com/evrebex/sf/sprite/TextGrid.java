package com.evrebex.sf.sprite;

import com.evrebex.sf.text.StringSplitter;

import javax.microedition.gfx.Graphics;
import javax.microedition.gfx.TextFont;

public class TextGrid implements Drawable {
	private TextSprite[] cells;
	private boolean dirty;
	private boolean active;
	private int page;
	private int zOrder;
	private int x, y;
	private int linesPerPage;
	private int fullPages;
	private int cellHeight;

	public TextGrid(String text, TextFont font, int color, int x, int y,
			int maxWidth, int height, int lineSpacing) {
		cells = null;
		dirty = false;
		active = false;
		linesPerPage = 0;
		fullPages = 0;
		this.page = 0;
		this.zOrder = 0;
		cellHeight = 0;
		this.x = x;
		this.y = y;
		String[] lines = StringSplitter.splitByMeasure(text, font,
				maxWidth);
		cellHeight = lineSpacing + font.getHeight();
		// linesPerPage is height / line pitch. For example, height 100 with pitch
		// 22 gives 4. A height below one pitch gives 0, and the next integer division throws
		// ArithmeticException.
		linesPerPage = height / cellHeight;
		fullPages = lines.length / linesPerPage;
		cells = new TextSprite[lines.length];
		for (int i = 0; i < lines.length; ++i) {
			cells[i] = new TextSprite(lines[i], font, color);
			// Line i sits at row i % linesPerPage, so every page overlays the same area. Anchor 20
			// has none of the bits TextSprite tests, so (x, y) is the top-left corner.
			cells[i].placeAt(x, (i % linesPerPage) * cellHeight + y, 20);
		}
		active = true;
		dirty = false;
		setPageActive(true);
	}

	public void resetItems() {
		for (int i = 0; i < cells.length; ++i) {
			cells[i].removeFromLayer();
		}
		dirty = false;
	}

	public void setPageActive(boolean active) {
		int i;
		if (active) {
			for (i = 0; i < cells.length; ++i) {
				// Only indices page*linesPerPage to (page+1)*linesPerPage-1 are shown. For example,
				// page 1 with 4 lines per page shows 4 to 7.
				if (i >= page * linesPerPage && i < (page + 1) * linesPerPage) {
					cells[i].setVisible(true);
				} else {
					cells[i].setVisible(false);
				}
			}
		} else {
			for (i = 0; i < cells.length; ++i) {
				cells[i].setVisible(false);
			}
		}
		this.active = active;
	}

	public void setZOrder(int zOrder) {
		for (int i = 0; i < cells.length; ++i) {
			cells[i].addToLayer(zOrder);
		}
		this.zOrder = zOrder;
		dirty = true;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
		for (int i = 0; i < cells.length; ++i) {
			cells[i].move(dx, dy);
		}
	}

	public int getY() {
		return y;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		for (int i = 0; i < cells.length; ++i) {
			cells[i].setPosition(x, (i % linesPerPage) * cellHeight + y);
		}
	}

	@Override
	public void draw(Graphics g) {
		if (active) {
			// This is bounded by cells.length because the last page may hold fewer lines.
			for (int i = page * linesPerPage; i < cells.length && i < (page + 1)
					* linesPerPage; ++i) {
				cells[i].draw(g);
			}
		}
	}

	@Override
	public int zOrder() {
		return zOrder;
	}
}
