/*
 * Shows two labelled numbers in one row: the stored record on the left and the current count on
 * the right. setValue() updates the right number and raises GameData.recordScore when the count is
 * higher. release() saves the game data before it disposes the sprites.
 */
package com.evrebex.game.d.ui;

import com.evrebex.game.GameData;
import com.evrebex.sf.sprite.AnimatedSprite;

public class RecordPanel {

	private int value;
	/**
	 * Left x, right x, and the y shared by the whole row.
	 */
	private int positions[] = { 250, 450, 65 };
	private AnimatedSprite leftButton;
	private AnimatedSprite rightButton;
	private DigitDisplay leftNumber;
	private DigitDisplay rightNumber;

	public RecordPanel() {
		super();
		// The left number shows recordScore as read here and is never refreshed afterwards.
		int stock = GameData.recordScore;
		value = 0;
		leftButton = GameSession.createImage(
				"/Game/image/UI/Jilu_button.png", 164, 32);
		leftButton.setFrame(1);
		leftButton.setAnchor(leftButton.getWidth() >> 1, leftButton.getHeight() >> 1);
		leftButton.setPosition(positions[0], positions[2]);
		leftButton.addToLayer(2000);

		rightButton = GameSession.createImage(
				"/Game/image/UI/Jilu_button.png", 164, 32);
		rightButton.setFrame(0);
		rightButton.setAnchor(leftButton.getWidth() >> 1, leftButton.getHeight() >> 1);
		rightButton.setPosition(positions[1], positions[2]);
		rightButton.addToLayer(2000);

		leftNumber = new DigitDisplay("/Game/image/UI/UI_Num.png", 14, 18, 2,
				2000, true);
		leftNumber.setDisplay(stock, positions[0] + 25, positions[2], 12, false);

		rightNumber = new DigitDisplay("/Game/image/UI/UI_Num.png", 14, 18, 2,
				2000, true);
		rightNumber.setDisplay(value, positions[1] + 18, positions[2], 12,
				false);
	}

	public void release() {
		GameData.saveGame();
		// The buttons are disposed without null checks, so release() is meant to run once per
		// panel.
		leftButton.dispose();
		leftButton = null;
		rightButton.dispose();
		rightButton = null;
		if (leftNumber != null) {
			leftNumber.dispose();
			leftNumber = null;
		}
		if (rightNumber != null) {
			rightNumber.dispose();
			rightNumber = null;
		}
	}

	/**
	 * recordScore only rises: with stock 3, setValue(5) stores 5, then setValue(2) leaves it at 5.
	 */
	public void setValue(int count) {
		value = count;
		rightNumber.setValue(value);
		// The comparison uses the live recordScore, not the stock value shown on the left, so a
		// record raised earlier in this panel's life sets the new bar.
		if (value > GameData.recordScore)
			GameData.recordScore = (byte) value;
	}
}
