/*
 * Single-button dialog on a MessagePanel. buildLayout centres one pair of label strips, two nested
 * rounded bars and an OK text sprite on the panel's x centre, all on layer 10000, with the same
 * geometry as one ChoiceDialog column. Key presses do nothing. When a positive duration is set,
 * update counts it down and clears GameControl's overlay when it reaches zero. setWidth
 * repositions the existing sprites, and release removes them.
 */
package com.evrebex.sf.ui.dialog;

import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.sprite.PrimitiveSprite;
import com.evrebex.sf.sprite.TextSprite;

public class ConfirmDialog extends BaseScreen {

	private PrimitiveSprite[] bars = new PrimitiveSprite[2];
	private PrimitiveSprite[] labels = new PrimitiveSprite[2];
	private TextSprite okButton = null;
	/**
	 * Frames left before the dialog closes itself; -1 keeps it open.
	 */
	private int duration = -1;

	public ConfirmDialog(String title) {
		super(title);
		buildLayout();
		// The one-argument form never has text, so the title always moves up half a title-font
		// height to fit the shorter title-only panel.
		panel.titleLabel.move(0, -(titleFont.getHeight() >> 1));
	}

	public ConfirmDialog(String title, String msg) {
		super(title, msg);
		buildLayout();
		// Only null counts as no text here. An empty message still gets a text box, and the title
		// stays where layout put it.
		if (msg == null) {
			panel.titleLabel.move(0, -(titleFont.getHeight() >> 1));
		}
	}

	private void buildLayout() {
		// The midpoint of the two option centres is exactly the panel's x centre, since they sit width/4
		// on either side of it.
		int cx = (panel.getOptionXs()[0] + panel.getOptionXs()[1]) / 2;
		labels[0] = new PrimitiveSprite(0xffff8c, 1);
		labels[0].setWidth(panel.getOptionWidth() - 2 + 1);
		labels[0].setHeight(14);
		labels[0]
				.setPosition(cx - ((panel.getOptionWidth() - 2) >> 1),
						panel.getOptionY() - 14);
		labels[0].addToLayer(10000);
		labels[1] = new PrimitiveSprite(0xff9b01, 1);
		labels[1].setWidth(panel.getOptionWidth() - 2 + 1);
		labels[1].setHeight(14);
		labels[1]
				.setPosition(cx - ((panel.getOptionWidth() - 2) >> 1),
						panel.getOptionY());
		labels[1].addToLayer(10000);
		for (int i = 2; --i >= 0;) {
			(bars[i] = new PrimitiveSprite(0, 2))
					.setWidth(panel.getOptionWidth() - (i << 1));
			bars[i].setHeight((30 - (i << 1)));
			bars[i].setArcWidth(8);
			bars[i].setArcHeight(8);
			bars[i].setPosition(cx
					- ((panel.getOptionWidth() - (i << 1)) >> 1),
					panel.getOptionY() - ((30 - (i << 1)) >> 1));
			bars[i].addToLayer(10000);
		}

		okButton = new TextSprite("确定", textFont, 0);
		okButton.placeAt(cx, (panel.getOptionY() + 14) - 2,
				0x21);
		okButton.addToLayer(10000);
	}

	/**
	 * Shown as the overlay, the dialog closes itself after this many frames.
	 */
	public void setDuration(int frames) {
		duration = frames;
	}

	@Override
	public void update() {
		// Counts down only while positive: a duration of 3 closes on the third update, while 0 or
		// -1 never closes.
		if (duration > 0 && --duration == 0) {
			GameControl.setOverlay(null);
		}
	}

	@Override
	public void release() {
		super.release();
		labels[0].removeFromLayer();
		labels[0] = null;
		labels[1].removeFromLayer();
		labels[1] = null;
		labels = null;
		for (int i = 2; --i >= 0;) {
			bars[i].removeFromLayer();
			bars[i] = null;
		}

		bars = null;
		okButton.removeFromLayer();
		okButton = null;
	}

	@Override
	public void setWidth(int width) {
		super.setWidth(width);
		int cx = (panel.getOptionXs()[0] + panel.getOptionXs()[1]) / 2;
		labels[0].setWidth(panel.getOptionWidth() - 2 + 1);
		labels[0].setHeight(14);
		labels[0]
				.setPosition(cx - ((panel.getOptionWidth() - 2) >> 1),
						panel.getOptionY() - 14);
		labels[1].setWidth(panel.getOptionWidth() - 2 + 1);
		labels[1].setHeight(14);
		labels[1]
				.setPosition(cx - ((panel.getOptionWidth() - 2) >> 1),
						panel.getOptionY());
		for (int i = 2; --i >= 0;) {
			bars[i].setWidth(panel.getOptionWidth() - (i << 1));
			bars[i].setHeight((30 - (i << 1)));
			bars[i].setPosition(cx
					- ((panel.getOptionWidth() - (i << 1)) >> 1),
					panel.getOptionY() - ((30 - (i << 1)) >> 1));
		}

		okButton.placeAt(cx, (panel.getOptionY() + 14) - 2,
				0x21);
		// Lifts the title again after the panel's layout has reset it, but only for a panel
		// without text.
		if (panel.textBox == null) {
			panel.titleLabel.move(0, -(titleFont.getHeight() >> 1));
		}
	}
}
