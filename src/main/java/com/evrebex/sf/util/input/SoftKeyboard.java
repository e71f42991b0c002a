/*
 * create builds the sprites once, setPosition lays them out from x, y and selected, and handleKey
 * maps each key to a digit or a highlight move. keyX and keyY lay out keys 1 to 9 by index in a
 * three-by-three grid, with 0 at index 9 alone in the middle column of a fourth row. dispose takes
 * every sprite off its layer.
 */
package com.evrebex.sf.util.input;

import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.font.FontSet;
import com.evrebex.sf.sprite.PrimitiveSprite;
import com.evrebex.sf.sprite.TextSprite;

/**
 * On-screen number pad for remote controls, keys 1 to 9 in three rows and 0 below them. While it
 * is shown, a digit key types that digit, the arrows move the highlight and confirm types the
 * highlighted digit. Its sprites go on layer 10001, above the pages that use it.
 */
public class SoftKeyboard {
	private static final String KEYS = "1234567890";
	private static final int KEY_WIDTH = 40;
	private static final int KEY_HEIGHT = 30;

	private PrimitiveSprite background;
	private PrimitiveSprite highlight;
	private TextSprite[] labels = new TextSprite[10];
	private int x;
	private int y;
	/** Index into KEYS. */
	private int selected;
	private boolean visible;

	private SoftKeyboard() {
	}

	/**
	 * @param shown whether the pad is shown from the start
	 */
	public static SoftKeyboard create(boolean shown) {
		SoftKeyboard pad = new SoftKeyboard();
		pad.background = new PrimitiveSprite(0x303030, 1);
		pad.background.setWidth(3 * KEY_WIDTH);
		pad.background.setHeight(4 * KEY_HEIGHT);
		pad.background.addToLayer(10001);
		pad.highlight = new PrimitiveSprite(0xff9b01, 1);
		pad.highlight.setWidth(KEY_WIDTH);
		pad.highlight.setHeight(KEY_HEIGHT);
		pad.highlight.addToLayer(10001);
		for (int i = 0; i < 10; i++) {
			pad.labels[i] = new TextSprite(KEYS.substring(i, i + 1), FontSet.BOLD_FONT, 0xffffff);
			pad.labels[i].addToLayer(10001);
		}
		// Placed before setVisible, so every sprite has its position before it can be shown.
		// selected starts at 0, so key 1 is highlighted first.
		pad.setPosition(0, 0);
		pad.setVisible(shown);
		return pad;
	}

	/**
	 * Places the pad's top-left corner.
	 */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		background.setPosition(x, y);
		for (int i = 0; i < 10; i++) {
			labels[i].placeAt(keyX(i) + (KEY_WIDTH >> 1), keyY(i) + 4, 17);
		}
		highlight.setPosition(keyX(selected), keyY(selected));
	}

	private int keyX(int index) {
		// Example: index 4 (key 5) gives column 1 and row 1, so (x + 40, y + 30). Index 9 (key 0)
		// gives column 1 and row 3, so (x + 40, y + 90).
		return x + (index < 9 ? index % 3 : 1) * KEY_WIDTH;
	}

	private int keyY(int index) {
		return y + (index / 3) * KEY_HEIGHT;
	}

	private void setVisible(boolean visible) {
		this.visible = visible;
		background.setVisible(visible);
		highlight.setVisible(visible);
		for (int i = 0; i < 10; i++) {
			labels[i].setVisible(visible);
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void hide() {
		setVisible(false);
	}

	/**
	 * A key while hidden only shows the pad. While shown, returns the typed digit, or null for a key
	 * that moves the highlight or does nothing.
	 */
	public String handleKey(int keyCode) {
		if (!visible) {
			setVisible(true);
			return null;
		}
		if (keyCode >= '0' && keyCode <= '9') {
			// '0' maps to index 9 because KEYS puts 0 last.
			selected = KEYS.indexOf(keyCode);
			highlight.setPosition(keyX(selected), keyY(selected));
			return KEYS.substring(selected, selected + 1);
		}
		// Column and row are recovered from selected; the bottom row holds only key 0, so its
		// column is taken as 1.
		int column = selected < 9 ? selected % 3 : 1;
		int row = selected / 3;
		switch (GameControl.getKeyCode(keyCode)) {
		case 1:
			row = Math.max(0, row - 1);
			break;
		case 6:
			row = Math.min(3, row + 1);
			break;
		case 2:
			// On the bottom row the column stays put, since key 0 has no neighbours.
			column = row < 3 ? Math.max(0, column - 1) : column;
			break;
		case 5:
			column = row < 3 ? Math.min(2, column + 1) : column;
			break;
		case 8:
			return KEYS.substring(selected, selected + 1);
		default:
			return null;
		}
		// Moving down from row 2 lands on 0 from any column. Moving up from 0 keeps column 1, so
		// it lands on index 7, key 8.
		selected = row == 3 ? 9 : row * 3 + column;
		highlight.setPosition(keyX(selected), keyY(selected));
		return null;
	}

	public void dispose() {
		background.removeFromLayer();
		highlight.removeFromLayer();
		for (int i = 0; i < 10; i++) {
			labels[i].removeFromLayer();
		}
	}
}
