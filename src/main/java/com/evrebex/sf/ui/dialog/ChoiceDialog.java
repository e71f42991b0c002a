/*
 * Two-option modal dialog drawn over a MessagePanel. For each option column, buildLayout adds two
 * stacked label strips, two nested rounded bars and a text button, all on layer 10000, and
 * refreshSelection colours them for the current choice. show() builds the dialog and polls
 * SceneManager's pending key every 100 ms on the calling thread. While it waits it blinks the
 * selected column's bars, and it passes each key to onKeyPressed until a confirm key or a function
 * key ends the loop. setWidth repeats buildLayout's geometry on the existing sprites, and release
 * removes them.
 */
package com.evrebex.sf.ui.dialog;

import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.log.Logger;
import com.evrebex.sf.midlet.SceneManager;
import com.evrebex.sf.sprite.PrimitiveSprite;
import com.evrebex.sf.sprite.TextSprite;

/**
 * Dialog with two choices; show() blocks until one is picked.
 */
public class ChoiceDialog extends BaseScreen {

	/**
	 * Always 0 or 1: the option centred on optionXs[0] or the one on optionXs[1].
	 */
	private int selected;
	/**
	 * Indexed [layer][column]: layer 0 is the outer bar, layer 1 the bar inset by 1 px; column 0
	 * is the left option and column 1 the right.
	 */
	private PrimitiveSprite[][] optionBars = new PrimitiveSprite[2][2];
	/**
	 * Indexed [row][column]: row 0 is the upper 14 px strip ending at optionY, row 1 the lower
	 * strip starting at optionY.
	 */
	private PrimitiveSprite optionLabels[][] = new PrimitiveSprite[2][2];
	private TextSprite[] buttons = new TextSprite[2];

	public ChoiceDialog(String title, String text) {
		super(title, text);

		buildLayout();
		// A dialog without text gets a short, title-only panel, so the title is lifted by half a
		// title-font height.
		if (text == null || text.equals("")) {
			panel.titleLabel.move(0, -(titleFont.getHeight() >> 1));
		}
	}

	public static int show(String title, String text, int defSelected) {
		ChoiceDialog dialog = new ChoiceDialog(title, text);
		// Values other than 0 and 1 are ignored, which leaves the selection at 0 from buildLayout.
		dialog.setSelected(defSelected);
		SceneManager sceneManager = SceneManager.getInstance();
		sceneManager.repaint();
		// Discards any key pressed before the dialog appeared, so that key cannot pick an option
		// straight away.
		sceneManager.setKeyPending(false);
		// Returned when a function key closes the dialog, whichever option is selected.
		int result = 1;
		int i = 0;
		while (true) {
			try {
				Thread.sleep(100);
			} catch (Exception exception) {
				exception.printStackTrace();
				Logger.printError("InterruptedException" + exception);
			}
			i++;
			// flag is 1 when i is 1, 7, 13, ... and 2 when i is 4, 10, 16, .... With 100 ms ticks,
			// the selected bars therefore switch colour every 300 ms. The else belongs to the
			// inner if.
			int flag = 0;
			if (i % 3 == 1)
				if (i / 3 % 2 == 0)
					flag = 1;
				else
					flag = 2;
			if (flag == 1)
				dialog.highlightOption(0);
			else if (flag == 2)
				dialog.highlightOption(0x22fff7);
			// With no key waiting, the loop only repaints so the blink shows, then polls again.
			if (!sceneManager.isKeyPending()) {
				sceneManager.repaint();
				continue;
			}
			int keyCode = sceneManager.getPendingKey();
			// onKeyPressed changes the selection on key codes 2 and 5. The pending flag is cleared
			// afterwards so the same key is not handled twice.
			dialog.onKeyPressed(keyCode);
			sceneManager.setKeyPending(false);
			sceneManager.repaint();
			// A function key ends the loop with result still 1; key code 8 ends it with the
			// current selection.
			if (GameControl.isFunctionKey(keyCode))
				break;
			if (GameControl.getKeyCode(keyCode) == 8) {
				result = dialog.getSelected();
				break;
			}
		}
		// release removes every sprite, so the dialog cannot be shown or resized again.
		dialog.release();

		sceneManager.repaint();
		return result;
	}

	/**
	 * Paints both bars of the selected column with state and switches its two label strips between
	 * two colour pairs: state 0 gives one pair, any other state the other. show() alternates state
	 * between 0 and 0x22fff7.
	 */
	private void highlightOption(int state) {
		if (selected == 0) {
			int i = 2;
			do {
				if (--i < 0)
					break;
				if (optionBars[i][0] != null)
					optionBars[i][0].setColor(state);
			} while (true);
			if (state == 0) {
				optionLabels[0][0].setColor(0xffcc00);
				optionLabels[1][0].setColor(0xfd840d);
			} else {
				optionLabels[0][0].setColor(0xfffc00);
				optionLabels[1][0].setColor(0xfdc00d);
			}
		} else if (selected == 1) {
			int i = 2;
			do {
				if (--i < 0)
					break;
				if (optionBars[i][1] != null)
					optionBars[i][1].setColor(state);
			} while (true);
			if (state == 0) {
				optionLabels[0][1].setColor(0xffcc00);
				optionLabels[1][1].setColor(0xfd840d);
			} else {
				optionLabels[0][1].setColor(0xfffc00);
				optionLabels[1][1].setColor(0xfdc00d);
			}
		}
	}

	private void buildLayout() {
		// leftX and rightX are the x centres of option 0 and option 1; every sprite of a column is
		// centred on one of them.
		int leftX = panel.getOptionXs()[0];
		int rightX = panel.getOptionXs()[1];
		selected = 0;
		optionLabels[0][0] = new PrimitiveSprite(0xff91e6f6, 1);
		// Label strips are optionWidth - 1 wide (59 for the fixed width 60) and start at centre -
		// 29, the left edge of the inner bar.
		optionLabels[0][0].setWidth((panel.getOptionWidth() - 2) + 1);
		optionLabels[0][0].setHeight(14);
		optionLabels[0][0].setPosition(leftX
				- ((panel.getOptionWidth() - 2) >> 1), panel
				.getOptionY()
				- 14);
		optionLabels[0][0].addToLayer(10000);
		optionLabels[1][0] = new PrimitiveSprite(0xff4eb7cc, 1);
		optionLabels[1][0].setWidth((panel.getOptionWidth() - 2) + 1);
		optionLabels[1][0].setHeight(14);
		optionLabels[1][0].setPosition(leftX
				- ((panel.getOptionWidth() - 2) >> 1), panel
				.getOptionY());
		optionLabels[1][0].addToLayer(10000);
		optionLabels[0][1] = new PrimitiveSprite(0xff91e6f6, 1);
		optionLabels[0][1].setWidth((panel.getOptionWidth() - 2) + 1);
		optionLabels[0][1].setHeight(14);
		optionLabels[0][1].setPosition(rightX
				- ((panel.getOptionWidth() - 2) >> 1), panel
				.getOptionY()
				- 14);
		optionLabels[0][1].addToLayer(10000);
		optionLabels[1][1] = new PrimitiveSprite(0xff4eb7cc, 1);
		optionLabels[1][1].setWidth((panel.getOptionWidth() - 2) + 1);
		optionLabels[1][1].setHeight(14);
		optionLabels[1][1].setPosition(rightX
				- ((panel.getOptionWidth() - 2) >> 1), panel
				.getOptionY());
		optionLabels[1][1].addToLayer(10000);

		// Bar 1 is inset 1 px on every side of bar 0: 60x30 at (leftX-30, top-15) against 58x28 at
		// (leftX-29, top-14).
		for (int i = 2; --i >= 0;) {
			(optionBars[i][0] = new PrimitiveSprite(0, 2))
					.setWidth(panel.getOptionWidth() - (i << 1));
			// A height of 30 - 2i with y at optionY - (15 - i) centres each bar vertically on
			// optionY; for i = 1 that is 28 px from optionY - 14.
			optionBars[i][0].setHeight((30 - (i << 1)));
			optionBars[i][0].setArcWidth(8);
			optionBars[i][0].setArcHeight(8);
			optionBars[i][0].setPosition(leftX
					- ((panel.getOptionWidth() - (i << 1)) >> 1),
					panel.getOptionY() - ((30 - (i << 1)) >> 1));
			optionBars[i][0].addToLayer(10000);
		}

		for (int i = 2; --i >= 0;) {
			(optionBars[i][1] = new PrimitiveSprite(0, 2))
					.setWidth(panel.getOptionWidth() - (i << 1));
			optionBars[i][1].setHeight((30 - (i << 1)));
			optionBars[i][1].setArcWidth(8);
			optionBars[i][1].setArcHeight(8);
			optionBars[i][1].setPosition(rightX
					- ((panel.getOptionWidth() - (i << 1)) >> 1),
					panel.getOptionY() - ((30 - (i << 1)) >> 1));
			optionBars[i][1].addToLayer(10000);
		}

		(buttons[0] = new TextSprite("确定", textFont, 0)).placeAt(leftX,
				(panel.getOptionY() + 14) - 2, 0x21);
		buttons[0].addToLayer(10000);
		(buttons[1] = new TextSprite("取消", textFont, 0)).placeAt(rightX,
				(panel.getOptionY() + 14) - 2, 0x21);
		buttons[1].addToLayer(10000);
		// Applies the colours for selection 0 now that every sprite exists.
		refreshSelection();
	}

	/**
	 * Gives the selected column the bright label colours and the other column its construction
	 * colours. It also resets the unselected column's bars to colour 0, so a blink colour left
	 * there by highlightOption does not stay after the selection moves. The selected column's bars
	 * are left for highlightOption to set.
	 */
	private void refreshSelection() {
		if (selected == 0) {
			optionLabels[0][0].setColor(0xffff8c);
			optionLabels[1][0].setColor(0xff9b01);
			optionLabels[0][1].setColor(0xff91e6f6);
			optionLabels[1][1].setColor(0xff4eb7cc);
			int i = 2;
			do {
				if (--i < 0)
					break;
				if (optionBars[i][1] != null)
					optionBars[i][1].setColor(0);
			} while (true);
		} else if (selected == 1) {
			optionLabels[0][0].setColor(0xff91e6f6);
			optionLabels[1][0].setColor(0xff4eb7cc);
			optionLabels[0][1].setColor(0xffff8c);
			optionLabels[1][1].setColor(0xff9b01);
			int j = 2;
			do {
				if (--j < 0)
					break;
				if (optionBars[j][0] != null)
					optionBars[j][0].setColor(0);
			} while (true);
		}
	}

	public int getSelected() {
		return selected;
	}

	@Override
	public void onKeyPressed(int key) {
		super.onKeyPressed(key);
		// Digit and function keys change nothing here; show() checks function keys itself.
		if (GameControl.isDigitKey(key) || GameControl.isFunctionKey(key))
			return;
		switch (GameControl.getKeyCode(key)) {
		case 2:
			selected = 0;
			refreshSelection();
			break;

		case 5:
			selected = 1;
			refreshSelection();
			break;

		}
	}

	@Override
	public void release() {
		super.release();
		optionLabels[0][0].removeFromLayer();
		optionLabels[0][0] = null;
		optionLabels[1][0].removeFromLayer();
		optionLabels[1][0] = null;
		optionLabels[0][1].removeFromLayer();
		optionLabels[0][1] = null;
		optionLabels[1][1].removeFromLayer();
		optionLabels[1][1] = null;
		optionLabels = null;
		for (int i = 2; --i >= 0;) {
			optionBars[i][0].removeFromLayer();
			optionBars[i][0] = null;
		}

		for (int i = 2; --i >= 0;) {
			optionBars[i][1].removeFromLayer();
			optionBars[i][1] = null;
		}

		optionBars = null;
		buttons[0].removeFromLayer();
		buttons[0] = null;
		buttons[1].removeFromLayer();
		buttons[1] = null;
		buttons = null;
	}

	@Override
	public void setWidth(int width) {
		// super.setWidth lays out the panel again, so the option positions are read only after it.
		super.setWidth(width);
		int leftX = panel.getOptionXs()[0];
		int rightX = panel.getOptionXs()[1];
		optionLabels[0][0].setWidth((panel.getOptionWidth() - 2) + 1);
		optionLabels[0][0].setHeight(14);
		optionLabels[0][0].setPosition(leftX
				- ((panel.getOptionWidth() - 2) >> 1), panel
				.getOptionY()
				- 14);
		optionLabels[1][0].setWidth((panel.getOptionWidth() - 2) + 1);
		optionLabels[1][0].setHeight(14);
		optionLabels[1][0].setPosition(leftX
				- ((panel.getOptionWidth() - 2) >> 1), panel
				.getOptionY());
		optionLabels[0][1].setWidth((panel.getOptionWidth() - 2) + 1);
		optionLabels[0][1].setHeight(14);
		optionLabels[0][1].setPosition(rightX
				- ((panel.getOptionWidth() - 2) >> 1), panel
				.getOptionY()
				- 14);
		optionLabels[1][1].setWidth((panel.getOptionWidth() - 2) + 1);
		optionLabels[1][1].setHeight(14);
		optionLabels[1][1].setPosition(rightX
				- ((panel.getOptionWidth() - 2) >> 1), panel
				.getOptionY());
		// Resizes the outer and inner bars of both columns in one pass, with the same sizes as
		// buildLayout.
		int k = 2;
		do {
			if (--k < 0)
				break;
			optionBars[k][0].setWidth(panel.getOptionWidth() - (k << 1));
			optionBars[k][0].setHeight(30 - (k << 1));
			optionBars[k][0].setPosition(leftX
					- ((panel.getOptionWidth() - (k << 1)) >> 1),
					panel.getOptionY() - ((30 - (k << 1)) >> 1));
			optionBars[k][1].setWidth(panel.getOptionWidth() - (k << 1));
			optionBars[k][1].setHeight(30 - (k << 1));
			optionBars[k][1].setPosition(rightX
					- ((panel.getOptionWidth() - (k << 1)) >> 1),
					panel.getOptionY() - ((30 - (k << 1)) >> 1));
		} while (true);
		buttons[0].placeAt(leftX, (panel.getOptionY() + 14) - 2, 0x21);
		buttons[1].placeAt(rightX, (panel.getOptionY() + 14) - 2, 0x21);
		// panel.textBox is null exactly when the panel has no text, the case where the constructor
		// lifted the title. The panel's new layout has just put the title back in place, so it is
		// lifted again.
		if (panel.textBox == null)
			panel.titleLabel.move(0, -(titleFont.getHeight() >> 1));
	}

	public void setSelected(int selected) {
		// Out-of-range values are ignored, which keeps selected at 0 or 1.
		if (selected == 0 || selected == 1) {
			this.selected = selected;
			refreshSelection();
		}
	}
}
