/*
 * Draws the shared frame of a dialog: a filled rounded background, four nested rounded outline
 * bars, an optional title and, when text is given, a wrapped text grid. setWidth sizes the bars
 * and the background, then calls layout. layout derives the height from the text, places every
 * sprite around the screen centre and records optionXs and optionY, where dialogs put their option
 * controls. Callers must read those values after setWidth, because each layout changes them.
 */
package com.evrebex.sf.ui.dialog;

import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.sprite.PrimitiveSprite;
import com.evrebex.sf.sprite.TextGrid;
import com.evrebex.sf.sprite.TextSprite;
import com.evrebex.sf.text.StringSplitter;

/**
 * Rounded panel centred at half of GameControl.getWidth() and half of getHeight(); all its sprites
 * go on layer 10000.
 */
public class MessagePanel {

	private int width;
	private int height;
	private String text;
	private int[] optionXs;
	private int optionY;
	TextSprite titleLabel;
	TextGrid textBox;
	/**
	 * Bar i is inset i px on each side: at width 250, bar 0 is 250 wide and bar 3 is 244. Bars 2
	 * and 3 are white; bars 0 and 1 keep colour 0.
	 */
	private PrimitiveSprite outlineBars[] = new PrimitiveSprite[4];
	private PrimitiveSprite background = null;
	private boolean initialized;

	public MessagePanel(String title, String message) {
		width = 250;
		height = 150;
		text = message;
		optionXs = new int[2];
		background = new PrimitiveSprite(0xff165783, 3);
		background.setArcWidth(20);
		background.setArcHeight(20);
		background.addToLayer(10000);
		for (int i = 4; --i >= 0;) {
			outlineBars[i] = new PrimitiveSprite(0, 2);
			outlineBars[i].setArcWidth(20);
			outlineBars[i].setArcHeight(20);
			outlineBars[i].addToLayer(10000);
			if (i >= 2) {
				outlineBars[i].setColor(0xffffff);
			}
		}

		if (title != null) {
			titleLabel = new TextSprite(title, BaseScreen.titleFont, 0xffff);
			titleLabel.addToLayer(10000);
		}
		// Runs the first layout at the default width 250; layout replaces the height set above.
		setWidth(width);
		initialized = true;
	}

	private void setHeight(int height) {
		this.height = height;

		int i = 4;
		do {
			if (--i < 0)
				break;
			if (outlineBars[i] != null) {
				outlineBars[i].setHeight(height - (i << 1));
			}
		} while (true);
		if (background != null) {
			background.setHeight(height);
		}
	}

	private void layout() {
		if (text == null) {
			// Title only: the height is fixed at 4*titleFont.getHeight().
			setHeight(4 * BaseScreen.titleFont.getHeight());

			if (titleLabel != null) {
				titleLabel.placeAt((GameControl.getWidth() >> 1),
						(GameControl.getHeight() >> 1)
								- (BaseScreen.titleFont.getHeight() >> 1),
						17);
			}
		} else {
			// Only the number of lines is used, to size the panel; the text grid below receives
			// the whole text and the same width - 20.
			String lines[] = StringSplitter.splitByMeasure(text,
					BaseScreen.textFont, width - 20);
			int dy = 2 * BaseScreen.titleFont.getHeight();

			// The height grows with the number of wrapped lines; 2 lines give 2*titleFont.getHeight() +
			// 5*textFont.getHeight().
			setHeight(dy + (lines.length + 3)
					* BaseScreen.textFont.getHeight());
			if (titleLabel != null) {
				titleLabel.placeAt((GameControl.getWidth() >> 1),
						(GameControl.getHeight() >> 1) - (height >> 1) + 10, 17);
			}
			// layout runs again on every setWidth, so the previous grid is reset before a new one
			// is built.
			if (textBox != null) {
				textBox.resetItems();
				textBox = null;
			}
			textBox = new TextGrid(text, BaseScreen.textFont,
					0xffffff, 0, 0, width - 20, 640, 0);
			textBox.setZOrder(10000);
			// Places the grid 10 px in from the panel's left edge and 2*titleFont.getHeight() + 10
			// below its top.
			textBox.setPosition((GameControl.getWidth() >> 1) - (width >> 1) + 10,
					(GameControl.getHeight() >> 1) - (height >> 1)
							+ 2 * BaseScreen.titleFont.getHeight() + 10);

		}

		// Option centres sit a quarter of the panel width either side of the screen centre. For a
		// 480-wide screen and width 250, they are 240 - 62 = 178 and 240 + 62 = 302, since width /
		// 4 truncates 62.5 to 62.
		optionXs[0] = (GameControl.getWidth() >> 1) - width / 4;
		optionXs[1] = (GameControl.getWidth() >> 1) + width / 4;
		// One titleFont.getHeight() above the panel's bottom edge.
		optionY = (GameControl.getHeight() >> 1) + (height >> 1) - BaseScreen.titleFont.getHeight();
		int i = 4;
		do {
			if (--i < 0)
				break;
			if (outlineBars[i] != null) {
				// Bar i is offset i px inward from the panel's top-left corner, which keeps each
				// bar centred with its smaller size.
				outlineBars[i].setPosition(
						(GameControl.getWidth() >> 1) - ((width - (i << 1)) >> 1),
						(GameControl.getHeight() >> 1) - ((height - (i << 1)) >> 1));
			}
		} while (true);
		if (background != null)
			background.setPosition((GameControl.getWidth() >> 1)
					- (width >> 1), (GameControl.getHeight() >> 1)
					- (height >> 1));
	}

	public void dispose() {
		int i = 4;
		do {
			if (--i < 0)
				break;
			if (outlineBars[i] != null) {
				outlineBars[i].removeFromLayer();
				outlineBars[i] = null;
			}
		} while (true);
		outlineBars = null;
		if (background != null) {
			background.removeFromLayer();
			background = null;
		}
		if (titleLabel != null) {
			titleLabel.removeFromLayer();
			titleLabel = null;
		}
		if (textBox != null) {
			textBox.resetItems();
			textBox = null;
		}
	}

	public void setWidth(int width) {
		this.width = width;
		int i = 4;
		do {
			if (--i < 0)
				break;
			if (outlineBars[i] != null)
				outlineBars[i].setWidth(width - (i << 1));
		} while (true);
		if (background != null){
			background.setWidth(width);
		}
		layout();
	}

	public void setTitle(String title) {
		// titleLabel exists only when the constructor received a non-null title.
		titleLabel.setText(title);
	}

	public int[] getOptionXs() {
		// Returns the panel's own array, which every layout overwrites, so callers always see the
		// latest positions.
		return optionXs;
	}

	public int getOptionY() {
		return optionY;
	}

	public int getOptionWidth() {
		// Fixed at 60 px, whatever the panel width.
		return 60;
	}
}
