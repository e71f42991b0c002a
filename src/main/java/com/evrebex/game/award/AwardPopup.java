/*
 * Shows one award popup at a time from a queue. enqueue accepts regular award indices 0–11 or
 * special indices 100–102, and update, called once per frame, runs an integer state machine. The
 * machine plays a star burst, reveals and slides the award art, credits gold and score through
 * GameSession, then starts the next queued award or disposes every sprite. Regular awards credit
 * on reveal and slide their name in. Special awards instead fly a gold counter to the gold panel
 * and credit on arrival.
 */
package com.evrebex.game.award;

import com.evrebex.game.GameData;
import com.evrebex.game.SoundManager;
import com.evrebex.game.StepSequence;
import com.evrebex.game.d.ui.DigitDisplay;
import com.evrebex.game.d.ui.GameSession;
import com.evrebex.sf.sprite.AnimatedSprite;

public class AwardPopup {
	private AnimatedSprite awardImage;
	private AnimatedSprite awardStar;
	private AnimatedSprite awardName;
	private AnimatedSprite awardBackground;
	private AnimatedSprite awardFrame;

	private DigitDisplay numberDisplay;
	private AnimatedSprite goldNumber;
	private AnimatedSprite starIcon;

	/**
	 * Moves the flying gold effect toward the gold panel. It is null until initStarEffect runs and
	 * again once the flight ends.
	 */
	private StepSequence mover;
	private int awardIndex = 0;

	/**
	 * Counts update calls inside the timed states and is reset to 0 on each timed transition.
	 */
	private int frameCounter = 0;
	/**
	 * 0 is idle, 1–8 is the regular path (specials rejoin at 7), and 100–101 is the special gold
	 * flight.
	 */
	private int state = 0;
	/**
	 * The popup's anchor point. The background sits at (331, 60) and the image at (314, 117).
	 */
	private final int[] center = { 320, 130 };
	/**
	 * -1 marks an empty slot. enqueue fills the lowest free slot and state 8 takes the lowest
	 * occupied one, so order follows slot position rather than arrival time.
	 */
	private int queue[] = new int[12];

	public AwardPopup() {
		for (int i = 0; i < 12; i++) {
			queue[i] = -1;
		}
		state = 0;
	}

	/**
	 * Places the gold icon at (x, y) using frame 11 of the 14x18 digit strip, the star 30 px to
	 * its left and the reward digits from x+14. It then builds a StepSequence from the icon's
	 * position to the gold panel position; state 101 moves all three sprites by the same step.
	 */
	private void initStarEffect(int x, int y, int reward) {
		goldNumber = GameSession.createImage("/Game/image/UI/UI_Num.png", 14,
				18);
		goldNumber.setFrame(11);
		goldNumber.setAnchor(goldNumber.getWidth() >> 1,
				goldNumber.getHeight() >> 1);
		goldNumber.setPosition(x, y);
		goldNumber.addToLayer(2000);
		starIcon = AnimatedSprite.load("Gold_Star");
		starIcon.play("star");
		starIcon.setPosition(x - 30, y);
		starIcon.addToLayer(2000);
		numberDisplay = new DigitDisplay("/Game/image/UI/UI_Num.png", 14, 18,
				3, 2000, true);
		numberDisplay.setDisplay(reward, x + 14, y, 14, false);
		int startX = goldNumber.getX();
		int startY = goldNumber.getY();
		int[] targetPos = GameSession.getInstance().getGoldPanelPosition();
		int endX = targetPos[0];
		int endY = targetPos[1];
		mover = new StepSequence(startX, startY, endX, endY, -(startY - endY), 4);
	}

	/**
	 * Only starts from state 0, so a popup already running is never replaced.
	 */
	private void startAward(int index) {
		if (state != 0) {
			return;
		}
		awardIndex = index;
		if (awardIndex <= 11) {
			if (awardBackground == null) {
				awardBackground = new AnimatedSprite(
						"/Game/image/Achieve/Gain_award_OT.png", 240, 40);
				awardBackground.setFrame(0);
				awardBackground.setAnchor(awardBackground.getWidth() >> 1,
						awardBackground.getHeight() >> 1);
				awardBackground
						.addToLayer(1702);
			}
			awardBackground.setPosition(center[0] + 11, center[1] - 70);
			awardBackground.setVisible(false);
			if (awardImage != null) {
				awardImage.dispose();
				awardImage = null;
			}
			// The number in the file name is awardIndex+1, zero-padded below 9. Index 3 gives
			// Gain_award_04.png and index 10 gives Gain_award_11.png.
			StringBuffer sb = new StringBuffer();
			sb.append("/Game/image/Achieve/");
			if (awardIndex < 9) {
				sb.append("Gain_award_0");
			} else {
				sb.append("Gain_award_");
			}
			sb.append(awardIndex + 1);
			sb.append(".png");
			awardImage = new AnimatedSprite(sb.toString(), 80, 124);
			awardImage.setFrame(0);
			awardImage.setAnchor(awardImage.getWidth() >> 1,
					awardImage.getHeight() >> 1);
			awardImage.setPosition(center[0] - 6, center[1] - 13);
			awardImage.addToLayer(1701);
			awardImage.setVisible(false);
			if (awardName == null) {
				awardName = new AnimatedSprite(
						"/Game/image/Achieve/Gain_award_name.png", 100, 28);
				awardName.setFrame(0);
				awardName.setAnchor(awardName.getWidth() >> 1,
						awardName.getHeight() >> 1);
				awardName.addToLayer(1701);
			}
			// The name starts at x 684, 370 px right of the image. State 4 moves the image 270 px
			// to 584 and state 5 pulls the name 100 px left to 584, so the two line up.
			awardName.setPosition(center[0] - 6 + 270 + 100, center[1] + 58);
			awardName.setFrame(awardIndex);
			awardName.setVisible(false);
		} else {
			// Special rewards
			if (awardImage != null) {
				awardImage.dispose();
				awardImage = null;
			}
			awardImage = new AnimatedSprite(
					"/Game/image/UI/Game_Tiaozhan_Jinbi.png", 148, 80);
			// Special indices 100–102 select frames 0–2 of this strip.
			awardImage.setFrame(index - 100);
			awardImage.setAnchor(awardImage.getWidth() >> 1,
					awardImage.getHeight() >> 1);
			awardImage.setPosition(center[0] - 6, center[1] - 13);
			awardImage.addToLayer(1701);
			awardImage.setVisible(false);
		}
		if (awardStar == null) {
			awardStar = AnimatedSprite.load("Award_Star");
			awardStar.setAnimation("award", 0);
			awardStar.addToLayer(1700);
		}
		awardStar.setPosition(center[0], center[1]);
		// Stopping and rewinding to frame 0 of "award" makes a reused star replay from its start.
		awardStar.stop();
		awardStar.setAnimation("award", 0);
		awardStar.setVisible(true);
		// Only awards 0 and 8 get the extra frame. It is created only while challengeLocked is 1, but once
		// created it is reused.
		if (awardIndex == 0 || awardIndex == 8) {
			if (awardFrame == null && GameData.challengeLocked == 1) {
				awardFrame = new AnimatedSprite(
						"/Game/image/Achieve/Gain_award_OT.png", 240, 40);
				awardFrame.setFrame(1);
				awardFrame.setAnchor(awardFrame.getWidth() >> 1,
						awardFrame.getHeight() >> 1);
				awardFrame.addToLayer(1702);
			}
			if (awardFrame != null) {
				if (awardIndex == 0) {
					awardFrame.setFrame(2);
				} else {
					awardFrame.setFrame(1);
				}
				awardFrame.setPosition(center[0], center[1] + 95);
				awardFrame.setVisible(false);
			}
		}
		state = 1;
		frameCounter = 0;
		SoundManager.playSound(SoundManager.bonus1Sound);
	}

	/**
	 * Any index without a case, including 100–102, scores 0, so special awards add no score.
	 */
	private int getScore(int index) {
		int score = 0;
		switch (index) {
		case 0:
			score = 100;
			break;
		case 1:
			score = 150;
			break;
		case 2:
			score = 100;
			break;
		case 3:
			score = 150;
			break;
		case 4:
			score = 100;
			break;
		case 5:
			score = 150;
			break;
		case 6:
			score = 150;
			break;
		case 7:
			score = 150;
			break;
		case 8:
			score = 100;
			break;
		case 9:
			score = 100;
			break;
		case 10:
			score = 300;
			break;
		case 11:
			score = 300;
			break;
		}
		return score;
	}

	/**
	 * Unlisted indices give 0. The special amounts are credited once, in state 101.
	 */
	private int getReward(int index) {
		int amount = 0;
		switch (index) {
		case 0:
			amount = 50;
			break;
		case 1:
			amount = 80;
			break;
		case 2:
			amount = 50;
			break;
		case 3:
			amount = 80;
			break;
		case 4:
			amount = 50;
			break;
		case 5:
			amount = 80;
			break;
		case 6:
			amount = 80;
			break;
		case 7:
			amount = 80;
			break;
		case 8:
			amount = 50;
			break;
		case 9:
			amount = 50;
			break;
		case 10:
			amount = 100;
			break;
		case 11:
			amount = 100;
			break;
		case 100:
			amount = 50;
			break;
		case 101:
			amount = 200;
			break;
		case 102:
			amount = 500;
			break;
		}
		return amount;
	}

	/**
	 * Clearing mover also sends state 101 straight to state 7 on its next update.
	 */
	private void releaseStarSprites() {
		if (numberDisplay != null) {
			numberDisplay.dispose();
			numberDisplay = null;
		}
		if (goldNumber != null) {
			goldNumber.dispose();
			goldNumber = null;
		}
		if (starIcon != null) {
			starIcon.dispose();
			starIcon = null;
		}
		mover = null;
	}

	/**
	 * Releases the gold effect and every popup sprite. Later starts rebuild the background, name
	 * and star because they are null, while awardFrame is rebuilt only if challengeLocked is 1.
	 */
	public void disposeSprites() {
		releaseStarSprites();
		if (awardImage != null) {
			awardImage.dispose();
			awardImage = null;
		}
		if (awardStar != null) {
			awardStar.dispose();
			awardStar = null;
		}
		if (awardName != null) {
			awardName.dispose();
			awardName = null;
		}
		if (awardBackground != null) {
			awardBackground.dispose();
			awardBackground = null;
		}
		if (awardFrame != null) {
			awardFrame.dispose();
			awardFrame = null;
		}
	}

	/**
	 * A full queue drops the index silently. When idle the award starts at once and its slot is
	 * freed again, so the queue only holds waiting awards.
	 */
	public void enqueue(int index) {
		if (index >= 0 && index <= 11) {
			for (int i = 0; i < 12; i++) {
				if (queue[i] == -1) {
					queue[i] = index;
					if (state == 0) {
						startAward(index);
						queue[i] = -1;
					}
					return;
				}
			}
			return;
		}

		// Special indices share the same twelve slots and rules. Any other index is ignored.
		if (index == 100 || index == 101 || index == 102) {
			for (int i = 0; i < 12; i++) {
				if (queue[i] == -1) {
					queue[i] = index;
					if (state == 0) {
						startAward(index);
						queue[i] = -1;
					}
					return;
				}
			}
			return;
		}
	}

	/**
	 * Advances at most one state per call. States 3 and 6 hold for 20 frames; 4, 5 and 7 slide a
	 * fixed distance each frame.
	 */
	public void update() {
		if (state == 1) {
			// Play initial star animation
			awardStar.play("award");
			state = 2;
		} else if (state == 2) { // check award star is end
			if (!awardStar.isPlaying()) {
				awardStar.play("flash");
				if (awardBackground != null) {
					awardBackground.setVisible(true);
				}
				if (awardImage != null) {
					awardImage.setVisible(true);
				}
				if (awardFrame != null) {
					awardFrame.setVisible(true);
				}
				state = 3;
				frameCounter = 0;

				// Regular awards are credited the moment the art appears. Specials wait until the
				// gold finishes flying.
				if (awardIndex <= 11) {
					GameSession.getInstance().addBonus(getReward(awardIndex));
					GameSession.getInstance().addScore(getScore(awardIndex));
				}
			}
		} else if (state == 3) {
			frameCounter++;
			// Holds the revealed popup for 20 updates before hiding the star and background.
			if (frameCounter == 20) {
				state = 4;
				frameCounter = 0;
				awardStar.stop();
				awardStar.setVisible(false);

				if (awardBackground != null) {
					awardBackground.setVisible(false);
				}
			}
		} else if (state == 4) {
			frameCounter++;
			if (awardImage != null) {
				awardImage.translate(30, 0);
			}
			// Nine moves of 30 px slide the image 270 px right.
			if (frameCounter >= 9) {
				if (awardName != null) {
					awardName.setVisible(true);
				}
				if (awardIndex <= 11) {
					state = 5;
					frameCounter = 0;
				} else {
					state = 100;
					frameCounter = 0;
				}
			}
		} else if (state == 100) {
			// Initialize flying star effect
			initStarEffect(awardImage.getX(), awardImage.getY(),
					getReward(awardIndex));
			state = 101;
		} else if (state == 101) {
			if (mover != null) {
				int[] nextStep = mover.nextStep();
				// A first element of 0 means more steps remain. Elements 1 and 2 are the x and y
				// offsets for this frame.
				if (nextStep[0] == 0) {
					goldNumber.translate(nextStep[1], nextStep[2]);
					numberDisplay.translate(nextStep[1], nextStep[2]);
					starIcon.translate(nextStep[1], nextStep[2]);
				} else {
					mover = null;
					GameSession.getInstance().addBonus(getReward(awardIndex));
					releaseStarSprites();
					state = 7;
				}
			} else {
				state = 7;
			}
		} else if (state == 5) {
			frameCounter++;
			if (awardName != null) {
				awardName.translate(-20, 0);
			}
			// Five moves of -20 px bring the name 100 px left.
			if (frameCounter >= 5) {
				state = 6;
				frameCounter = 0;
			}
		} else if (state == 6) {
			frameCounter++;
			if (frameCounter == 20) {
				state = 7;
				frameCounter = 0;
			}
		} else if (state == 7) {
			frameCounter++;
			if (awardName != null) {
				awardName.translate(20, 0);
			}
			if (awardImage != null) {
				awardImage.translate(20, 0);
			}
			// Five moves of 20 px slide the name and image 100 px right before the popup closes.
			if (frameCounter >= 5) {
				state = 8;
				frameCounter = 0;
				if (awardFrame != null) {
					awardFrame.setVisible(false);
				}
			}
		} else if (state == 8) {
			// Reset to idle first, because startAward returns unless the state is 0.
			state = 0;
			int j = 0;
			// find next award
			for (j = 0; j < 12; j++) {
				if (queue[j] != -1) {
					startAward(queue[j]);
					queue[j] = -1;
					break;
				}
			}
			// if no more award
			if (j >= 12) {
				if (awardImage != null) {
					awardImage.dispose();
					awardImage = null;
				}
				if (awardName != null) {
					awardName.dispose();
					awardName = null;
				}
				if (awardBackground != null) {
					awardBackground.dispose();
					awardBackground = null;
				}
				if (awardStar != null) {
					awardStar.dispose();
					awardStar = null;
				}
				if (awardFrame != null) {
					awardFrame.dispose();
					awardFrame = null;
				}
			}
		}
	}

	/**
	 * 0 means no popup is running or pending start.
	 */
	public int getState() {
		return this.state;
	}
}
