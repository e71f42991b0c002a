/*
 * Shows a score board like ScorePanel and can run a time-bonus animation over it in phases.
 * showTimeEffect() creates the time icon and effect off to the right and enters phase 1. After
 * that the caller calls update() each frame, which slides them in, pauses, flies the icon to the
 * board's icon and slides the effect out.
 */
package com.evrebex.game.d.ui;

import com.evrebex.game.StepSequence;
import com.evrebex.sf.sprite.AnimatedSprite;

public class TimedScorePanel {

	private int timer;
	private final int basePosition[] = { 583, 88 };
	private int position[] = { 348, 29 };
	private AnimatedSprite panel;
	private AnimatedSprite timeIcon;
	private AnimatedSprite timeEffect;
	private AnimatedSprite icon;
	private DigitDisplay scoreDisplay;
	private int score;
	private StepSequence mover;
	/**
	 * 0 idle, 1 slide in, 2 wait, 3 fly to the board, 4 slide out; timer counts frames within a
	 * phase.
	 */
	private int phase;

	public TimedScorePanel(int score, int x, int y) {
		this.score = score;
		this.position[0] = x;
		this.position[1] = y;

		panel = GameSession.createImage("/Game/image/UI/UI_Score_Boart.png");
		panel.setFrame(0);
		panel.setAnchor(panel.getWidth() >> 1, panel.getHeight() >> 1);
		panel.setPosition(position[0], position[1]);
		panel.addToLayer(2000);

		icon = GameSession.createImage("/Game/image/UI/UI_score_Icon.png", 32,
				32);
		icon.setFrame(0);
		icon.setAnchor(icon.getWidth() >> 1, icon.getHeight() >> 1);
		icon.setPosition(position[0] - 37, position[1]);
		icon.addToLayer(2000);

		scoreDisplay = new DigitDisplay("/Game/image/UI/UI_Num.png", 14, 18, 6,
				2000, true);
		scoreDisplay
				.setDisplay(this.score, position[0] - 5, position[1], 14, false);
		phase = 0;
	}

	public void showTimeEffect() {
		timeIcon = GameSession.createImage("/Game/image/UI/UI_Num_Time.png");
		timeIcon.setFrame(0);
		timeIcon.setAnchor(timeIcon.getWidth() >> 1, timeIcon.getHeight() >> 1);
		// Starts 150 pixels right of the resting spot, with the icon at x 683 and the effect at x
		// 733.
		timeIcon.setPosition(basePosition[0] - 50 + 150, basePosition[1]);
		timeIcon.addToLayer(2001);

		timeEffect = AnimatedSprite.load("EF_Time");
		timeEffect.setAnimation("EF_Time", 0);
		timeEffect.setPosition(basePosition[0] + 150, basePosition[1]);
		timeEffect.addToLayer(2000);

		phase = 1;
		timer = 0;
	}

	public void setScore(int v) {
		score = v;
		scoreDisplay.setValue(score);
	}

	public void releaseTimeSprites() {
		if (timeIcon != null) {
			timeIcon.dispose();
			timeIcon = null;
		}

		if (timeEffect != null) {
			timeEffect.dispose();
			timeEffect = null;
		}
	}

	// returns 0 while running, 1 when the time icon reaches the score, -1 when done
	public int update() {
		// Phases 1 to 4 use timeIcon and timeEffect, so showTimeEffect() must run first.
		if (phase == 1) {
			timer++;
			timeIcon.translate(-30, 0);
			timeEffect.translate(-30, 0);
			// Five frames of -30 cover exactly the 150-pixel offset; the snap on the fifth frame
			// sets the resting spots, icon x 533 and effect x 583, before the effect plays.
			if (timer == 5) {
				timeIcon.setPosition(basePosition[0] - 50, basePosition[1]);
				timeEffect.setPosition(basePosition[0], basePosition[1]);
				timeEffect.play("EF_Time");
				phase = 2;
				timer = 0;
			}
		} else if (phase == 2) {
			timer++;
			if (timer == 10) {
				phase = 3;
				timer = 0;
				// The icon flies from its resting spot to the board icon at x-37; for a board at
				// 348, 29 the target is 311, 29 and the fifth argument is -(88-29) = -59.
				mover = new StepSequence(basePosition[0] - 50, basePosition[1],
						position[0] - 37, position[1],
						-(basePosition[1] - position[1]), 4);
			}
		} else if (phase == 3) {
			if (mover != null) {
				int[] move = mover.nextStep();
				// A nonzero first element ends the flight; otherwise elements 1 and 2 are the step
				// to apply.
				if (move[0] != 0) {
					mover = null;
					timeIcon.setVisible(false);
					timeEffect.stop();
					timeEffect.setAnimation("EF_Time", 0);
					phase = 4;
					timer = 0;
					return 1;
				} else {
					timeIcon.translate(move[1], move[2]);
				}
			}
		} else if (phase == 4) {
			timer++;
			// Five frames of +30 move the effect 150 pixels right before it is hidden; the sprites
			// stay allocated until releaseTimeSprites() or release().
			timeEffect.translate(30, 0);
			if (timer >= 5) {
				timeEffect.setVisible(false);
				phase = 0;
				timer = 0;
				return -1;
			}
		}
		return 0;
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
		if (timeIcon != null) {
			timeIcon.dispose();
			timeIcon = null;
		}
		if (timeEffect != null) {
			timeEffect.dispose();
			timeEffect = null;
		}
		if (scoreDisplay != null) {
			scoreDisplay.dispose();
			scoreDisplay = null;
		}
	}
}
