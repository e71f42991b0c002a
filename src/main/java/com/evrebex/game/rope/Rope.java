/*
 * Animates one rope throw as a frame-driven state machine: 1 rises from the bottom, 101 eases to
 * the nearest slot and tries to hook, 102 drops a missed or released rope, 3 carries a caught slot
 * down, and 0 is idle and hidden. attach starts a throw, calculateTarget sets its stops, and
 * update returns -2 until the throw ends. SlotManager supplies slot positions and moves the caught
 * slot.
 */
package com.evrebex.game.rope;

import com.evrebex.game.Rect;
import com.evrebex.game.VibrationHelper;
import com.evrebex.game.d.unit.SlotManager;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.sprite.AnimatedSprite;

public class Rope {
	/**
	 * stepCount counts frames within the current state, and every state change zeroes it.
	 */
	private int state;
	private int stepCount;
	private AnimatedSprite ropeSprite;
	private int baseY = 500;
	private final int maxSwing = 6;
	private final int mediumSwing = 3;
	private final int minSwing = 1;
	private int anchorX;
	private int targetIndex = -1;
	private int targetY = -1;
	private int pullTargetY = -1;
	private int pullSpeed = 0;
	private final int minY;
	private final int maxY;
	private int hookX = 0;
	private int hookY = 0;

	public Rope() {
		this.minY = 226;
		this.maxY = 500;
		this.targetIndex = -1;
		this.targetY = -1;
		this.pullTargetY = -1;
		this.pullSpeed = 0;
		this.hookX = 0;
		this.hookY = 0;
		// baseY is replaced by the screen height, so the hidden sprite waits 47 pixels above the
		// bottom edge.
		this.baseY = GameControl.getHeight();
		this.ropeSprite = new AnimatedSprite("/Game/image/Character/Rope3.png", 188, 384);
		this.ropeSprite.setFrame(0);
		this.ropeSprite.setAnchor(this.ropeSprite.getWidth() >> 1, 65);
		this.ropeSprite.setPosition(320, baseY - 47);
		this.ropeSprite.addToLayer(1151);
		this.ropeSprite.setVisible(false);
	}

	/**
	 * Example, if nearestSlotY gives 300 on a 500-pixel screen: pullTargetY 300, targetY 260,
	 * pullSpeed (260-500)/3 = -80, so the climb takes three frames. A -1 result or a value at or
	 * under minY is clamped to minY.
	 */
	private void calculateTarget(int offset) {
		this.targetY = SlotManager.getInstance().nearestSlotY(this.anchorX, offset);
		if (this.targetY == -1) {
			this.targetY = this.minY;
		}

		if (this.targetY <= this.minY) {
			this.targetY = this.minY;
		}

		this.pullTargetY = this.targetY;
		this.targetY = this.pullTargetY - 40;
		if (this.targetY <= this.minY) {
			this.targetY = this.minY;
		}

		int startY = GameControl.getHeight();
		this.pullSpeed = (this.targetY - startY) / 3;
	}

	public void release() {
		// Only a carrying rope can be released; the slot is cleared and the rope falls.
		if (this.state == 3) {
			SlotManager.getInstance().clearSlot(this.targetIndex);
			this.ropeSprite.setFrame(3);
			this.stepCount = 0;
			this.state = 102;
		}

	}

	public void attach(int x, int y) {
		this.anchorX = x;
		this.baseY = y;
		this.ropeSprite.setFrame(0);
		this.ropeSprite.setPosition(this.anchorX, y + 60);
		this.ropeSprite.setVisible(true);
		this.state = 1;
		this.stepCount = 0;
		this.calculateTarget(0);
	}

	public boolean tryHook() {
		boolean hooked = false;
		// RopeController's cancelled flag turns every hook attempt into a miss.
		if (!RopeController.getInstance().cancelled) {
			int slot = SlotManager.getInstance().findSlotAt(this.anchorX, this.getHitRect());
			if (slot >= 0) {
				this.stepCount = 0;
				this.state = 3;
				this.targetIndex = slot;
				this.ropeSprite.setFrame(4);
				// anchorX follows the slot body so the carry keeps that column.
				this.hookX = SlotManager.getInstance().getSlotBodyX(this.targetIndex);
				this.hookY = SlotManager.getInstance().getSlotBodyY(this.targetIndex);
				this.anchorX = this.hookX;
				this.ropeSprite.setPosition(this.anchorX, this.hookY);
				VibrationHelper.vibrateTap(500L);
				hooked = true;
			}
		}

		return hooked;
	}

	// Returns the caught slot index, -1 on a miss, or -2 while the rope is still moving.
	public int update() {
		int missed = -1;
		int step;
		if (this.state == 1) {
			this.ropeSprite.translate(0, this.pullSpeed);
			if (this.ropeSprite.getY() <= this.targetY) {
				this.state = 101;
				this.stepCount = 0;
				this.ropeSprite.setPosition(this.anchorX, this.targetY);
			}
		} else if (this.state == 101) {
			int y = this.ropeSprite.getY();
			if (y >= this.maxY) {
				this.state = 0;
				this.stepCount = 0;
				this.ropeSprite.setVisible(false);
				return missed;
			}

			// Frames 1 to 3 split the gap to pullTargetY over the frames left, e.g. y 260 gives
			// 40/3 = 13; frame 4 tries the hook and a miss starts the fall.
			++this.stepCount;
			if (this.stepCount < 4) {
				this.pullSpeed = (this.pullTargetY - y) / (4 - this.stepCount);
				this.ropeSprite.setFrame(this.stepCount);
			} else if (!this.tryHook()) {
				this.stepCount = 0;
				this.state = 102;
			}

			if (y < this.pullTargetY) {
				this.ropeSprite.translate(0, this.pullSpeed);
				if (y + this.pullSpeed >= this.pullTargetY) {
					this.ropeSprite.setPosition(this.anchorX, this.pullTargetY);
				}
			}
		} else if (this.state == 102) {
			++this.stepCount;
			int y = this.ropeSprite.getY();
			// Falls 20 pixels a frame for three frames, then 40, until maxY.
			if (this.stepCount < 4) {
				this.ropeSprite.translate(0, 20);
				y += 20;
			} else {
				this.ropeSprite.translate(0, 40);
				y += 40;
			}

			if (y >= this.maxY) {
				this.state = 0;
				this.stepCount = 0;
				this.ropeSprite.setVisible(false);
				return missed;
			}
		} else if (this.state == 3) {
			// Each schedule wobbles 1 and -1, descends steadily, then speeds up by one pixel per
			// frame; isSpecialActive slots take the longest schedule, canSpawnSpecial the
			// shortest. Default frame 45 moves 45 + 6 - 40 = 11.
			++this.stepCount;
			if (SlotManager.getInstance().isSpecialActive(this.targetIndex)) {
				if (this.stepCount < 5) {
					step = 1;
				} else if (this.stepCount < 10) {
					step = -1;
				} else if (this.stepCount < 30) {
					step = 1;
				} else if (this.stepCount < 35) {
					step = -1;
				} else if (this.stepCount < 60) {
					step = 3;
				} else if (this.stepCount < 65) {
					step = -3;
				} else if (this.stepCount < 80) {
					step = 3;
				} else if (this.stepCount < 90) {
					step = 6;
				} else {
					step = this.stepCount + 6 - 90;
				}
			} else if (SlotManager.getInstance().canSpawnSpecial(this.targetIndex)) {
				if (this.stepCount < 5) {
					step = 1;
				} else if (this.stepCount < 10) {
					step = -1;
				} else if (this.stepCount < 20) {
					step = 3;
				} else if (this.stepCount < 30) {
					step = 6;
				} else {
					step = this.stepCount + 6 - 30;
				}
			} else if (this.stepCount < 5) {
				step = 1;
			} else if (this.stepCount < 10) {
				step = -1;
			} else if (this.stepCount < 20) {
				step = 3;
			} else if (this.stepCount < 40) {
				step = 6;
			} else {
				step = this.stepCount + 6 - 40;
			}

			// A nonzero moveCarriedSlot result lets the catch go and the rope falls.
			if (SlotManager.getInstance().moveCarriedSlot(this.targetIndex, 0, step) == 0) {
				this.hookY += step;
				this.ropeSprite.setPosition(this.anchorX, this.hookY);
				if (this.hookY >= this.maxY) {
					// Rewards show 15 pixels left of and 50 above the hook, and the caught index
					// goes back to the controller.
					SlotManager.getInstance().showRewardsAt(this.targetIndex, this.anchorX - 15, this.hookY - 50);
					this.state = 0;
					this.stepCount = 0;
					this.ropeSprite.setVisible(false);
					return this.targetIndex;
				}
			} else {
				this.release();
			}
		}

		return -2;
	}

	public void dispose() {
		if (this.ropeSprite != null) {
			this.ropeSprite.dispose();
			this.ropeSprite = null;
		}

	}

	public Rect getHitRect() {
		Rect rect = new Rect();
		// A 60 by 60 box centred on the sprite's x and ending at its y.
		rect.set(this.ropeSprite.getX() - 30, this.ropeSprite.getY() - 60, 60, 60);
		return rect;
	}
}
