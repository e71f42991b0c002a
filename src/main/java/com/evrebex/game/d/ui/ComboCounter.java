/*
 * Runs the combo popup as a state machine that update() steps once per call: 1 to 3 slide in, 4
 * pauses, 5 flies the bonus along a StepSequence, 0 idles, and 6 and 7 slide out. update() returns
 * the bonus once when the flight lands, -1 once when the slide-out ends, and 0 otherwise.
 */
package com.evrebex.game.d.ui;

import com.evrebex.game.GameData;
import com.evrebex.game.StepSequence;
import com.evrebex.sf.sprite.AnimatedSprite;

/**
 * Combo popup. It slides in three groups, flies the bonus to the score panel, then waits for
 * beginFadeOut() to slide out. Call update() once per frame.
 */
public class ComboCounter {
	private AnimatedSprite characterSprite;
	private AnimatedSprite labelSprite;
	private AnimatedSprite bonusIcon;
	private DigitDisplay comboDigits;
	private DigitDisplay bonusDigits;
	private int comboCount;
	private int bonus;
	private StepSequence projectile;
	private int state;

	private final int[] position = { 0, 105 };
	private int frame;

	public ComboCounter(int count) {
		characterSprite = GameSession.createImage("/Game/image/UI/UI_Lianji_Boart.png");
		characterSprite.setFrame(0);
		characterSprite.setAnchor(0, characterSprite.getHeight() >> 1);
		// Every sprite starts 150 px left of its target, and each slide-in state moves its group
		// 25 px for 6 frames, exactly 150 px.
		characterSprite.setPosition(position[0] - 150, position[1]);
		characterSprite.addToLayer(2000);
		labelSprite = GameSession.createImage("/Game/image/UI/UI_Lianji_OT.png");
		labelSprite.setFrame(0);
		labelSprite.setAnchor(labelSprite.getWidth() >> 1, labelSprite.getHeight() >> 1);
		labelSprite.setPosition(position[0] + 61 - 150, position[1] + 1);
		labelSprite.addToLayer(2001);

		// Counts above 99 are clamped to fit the two-digit combo display, and the bonus is derived
		// from the clamped value.
		if (count > 99) {
			count = 99;
		}

		comboCount = count;
		comboDigits = new DigitDisplay("/Game/image/UI/UI_Lianji_Num.png", 20, 28, 2, 2000, true);

		// A one-digit count starts 6 px further right than a two-digit one.
		if (comboCount < 10) {
			comboDigits.setDisplay(count, position[0] + 15 - 150, position[1] + 2, 16, false);
		} else {
			comboDigits.setDisplay(count, position[0] + 9 - 150, position[1] + 2, 16, false);
		}

		// The bonus is three times the count minus one: a 5-hit combo gives 14, and the clamped 99
		// gives 296, which fits the three-digit bonus display.
		bonus = (comboCount << 1) + comboCount - 1;
		bonusIcon = GameSession.createImage("/Game/image/UI/UI_Num.png", 14, 18);

		bonusIcon.setFrame(11);
		bonusIcon.setAnchor(bonusIcon.getWidth() >> 1, bonusIcon.getHeight() >> 1);
		bonusIcon.setPosition(position[0] + 94 - 150, position[1] + 2);
		bonusIcon.addToLayer(2002);

		bonusDigits = new DigitDisplay("/Game/image/UI/UI_Num.png", 14, 18, 3, 2002, true);

		bonusDigits.setDisplay(bonus, position[0] + 103 - 150, position[1] + 2, 14, false);

		state = 1;
		frame = 0;
	}

	public void beginFadeOut() {
		// Only the idle state after the bonus has landed accepts the fade-out; calls during
		// slide-in or flight are ignored.
		if (state == 0) {
			state = 6;
		}
	}

	public int update() {
		if (state == 1) {
			++frame;
			characterSprite.translate(25, 0);
			comboDigits.translate(25, 0);

			if (frame >= 6) {
				state = 2;
				frame = 0;
			}
		} else if (state == 2) {
			++frame;
			labelSprite.translate(25, 0);

			if (frame >= 6) {
				state = 3;
				frame = 0;
			}
		} else if (state == 3) {
			++frame;
			bonusIcon.translate(25, 0);
			bonusDigits.translate(25, 0);

			if (frame >= 6) {
				state = 4;
				frame = 0;
			}
		} else if (state == 4) {
			++frame;

			// A two-frame pause comes before the bonus flies from its current screen spot to the
			// score panel.
			if (frame == 2) {
				state = 5;
				frame = 0;

				int startX = bonusIcon.getX();
				int startY = bonusIcon.getY();
				int[] mark = GameSession.getInstance().getScorePanelPosition();
				int endX = mark[0];
				int endY = mark[1];

				projectile = new StepSequence(startX, startY, endX, endY, -(startY - endY), 4);
			}
		} else if (state == 5) {
			if (projectile != null) {
				// A non-zero steps[0] ends the flight. Otherwise steps[1] and steps[2] are this
				// frame's offset, applied to icon and digits together so they stay aligned.
				int[] steps = projectile.nextStep();

				if (steps[0] != 0) {
					projectile = null;
					bonusIcon.setVisible(false);
					bonusDigits.hide();
					state = 0;
					frame = 0;

					GameSession.getInstance().addScore(bonus);

					// The bonus index is comboCount minus one, so a 1-hit combo passes 0; this is
					// skipped unless GameData.variant is 0.
					if (GameData.variant == 0) {
						int bonusIndex = comboCount - 1;
						GameSession.getInstance().addBonus(bonusIndex);
					}

					return bonus;
				}

				bonusIcon.translate(steps[1], steps[2]);
				bonusDigits.translate(steps[1], steps[2]);
			}
		} else if (state == 6) {
			// Slide-out moves only the label and then the character group, 150 px back left each;
			// the bonus parts are already hidden.
			++frame;
			labelSprite.translate(-25, 0);

			if (frame >= 6) {
				state = 7;
				frame = 0;
			}
		} else if (state == 7) {
			++frame;
			characterSprite.translate(-25, 0);
			comboDigits.translate(-25, 0);

			if (frame >= 6) {
				state = 0;
				frame = 0;

				// -1 is returned once; the counter then sits in state 0 and returns 0 on later
				// calls.
				return -1;
			}
		}

		return 0;
	}

	public void dispose() {
		if (characterSprite != null) {
			characterSprite.dispose();
			characterSprite = null;
		}

		if (labelSprite != null) {
			labelSprite.dispose();
			labelSprite = null;
		}

		if (bonusIcon != null) {
			bonusIcon.dispose();
			bonusIcon = null;
		}

		if (bonusDigits != null) {
			bonusDigits.dispose();
			bonusDigits = null;
		}

		if (comboDigits != null) {
			comboDigits.dispose();
			comboDigits = null;
		}
	}
}
