/*
 * Shows a score board with an icon and a six-digit number at a given centre, plus an award effect
 * one layer above it. setScore() updates the digits and starts that effect with a
 * ScorePanelAnimationListener, which hides it again; for this reason award is package-visible.
 */
package com.evrebex.game.d.ui;

import com.evrebex.sf.sprite.AnimatedSprite;

public class ScorePanel {
	AnimatedSprite award;
	private AnimatedSprite panel;
	private AnimatedSprite icon;
	private DigitDisplay scoreDisplay;
	private int score;
	private int[] position;

	public ScorePanel(int scoreIcon, int initVal, int x, int y) {
		// The starting values are replaced at once by x and y.
		position = new int[] { 579, 29 };
		position[0] = x;
		position[1] = y;
		score = initVal;
		panel = GameSession.createImage("/Game/image/UI/UI_Score_Boart.png");
		panel.setFrame(0);
		panel.setAnchor(panel.getWidth() >> 1, panel.getHeight() >> 1);
		panel.setPosition(position[0], position[1]);
		panel.addToLayer(2000);
		award = AnimatedSprite.load("EF_Award");
		award.setAnimation("EF_Award", 0);
		award.setPosition(position[0], position[1]);
		award.addToLayer(2001);
		award.setVisible(false);
		icon = GameSession.createImage("/Game/image/UI/UI_score_Icon.png", 32,
				32);
		// scoreIcon 0 picks frame 2 of the icon sheet; any other value picks frame 3.
		if (scoreIcon == 0)
			icon.setFrame(2);
		else
			icon.setFrame(3);
		icon.setAnchor(icon.getWidth() >> 1, icon.getHeight() >> 1);
		icon.setPosition(position[0] - 37, position[1]);
		icon.addToLayer(2000);
		scoreDisplay = new DigitDisplay("/Game/image/UI/UI_Num.png", 14, 18, 6,
				2000, true);
		scoreDisplay.setDisplay(score, position[0] - 16, position[1], 12, false);
	}

	public void setScore(int v) {
		score = v;
		scoreDisplay.setValue(score);
		// A score change while the effect is still playing updates the digits but does not restart
		// the effect.
		if (!award.isPlaying()) {
			award.playWithCallback("EF_Award", new ScorePanelAnimationListener(this));
			award.setVisible(true);
		}
	}

	public int[] getPosition() {
		return position;
	}

	public void release() {
		if (panel != null) {
			panel.dispose();
			panel = null;
		}
		if (icon != null) {
			icon.dispose();
			icon = null;
		}
		if (award != null) {
			award.dispose();
			award = null;
		}
		if (scoreDisplay != null) {
			scoreDisplay.dispose();
			scoreDisplay = null;
		}
	}
}
