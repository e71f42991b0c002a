/*
 * Plays the hammer skill: update waits for the hammer animation's frame index 2, then adds an ice
 * effect, plays the start sound and begins a 160-update countdown, hiding both sprites once the
 * ice animation ends. Each counting update tells SlotManager the effect is active, and the last
 * one tells it inactive and returns 0 so the manager releases the skill.
 */
package com.evrebex.game.skill;

import com.evrebex.game.SoundManager;
import com.evrebex.game.d.unit.SlotManager;
import com.evrebex.sf.sprite.AnimatedSprite;

public class HammerSkill {
	private AnimatedSprite hammerEffect = AnimatedSprite.load("EF_Hammer_01");
	private AnimatedSprite iceEffect;
	private int originX = 320;
	private int originY = 270;
	private int state;
	private int timer;

	public HammerSkill() {
		this.hammerEffect.play("EF_Hammer_01");
		this.hammerEffect.setPosition(this.originX, this.originY);
		this.hammerEffect.addToLayer(1100);
		this.state = 0;
		this.timer = 0;
	}

	private void setEffectActive(boolean active) {
		SlotManager.getInstance().notifySlots((byte) 0, active);
	}

	public int update() {
		if (this.state == 0) {
			if (this.hammerEffect.getFrameIndex() == 2) {
				this.iceEffect = AnimatedSprite.load("EF_Hammer_Ice");
				this.iceEffect.play("EF_Hammer_Ice");
				this.iceEffect.setPosition(this.originX + 33, this.originY + 35);
				this.iceEffect.addToLayer(0);
				this.state = 1;
				this.timer = 160;
				SoundManager.playSound(SoundManager.hammerStartSound);
			}
		} else if (this.state == 1 && !this.iceEffect.isPlaying()) {
			this.hammerEffect.setVisible(false);
			this.iceEffect.setVisible(false);
			this.state = 2;
		}

		// The timer stays 0 until impact, so slots are notified only from then on.
		if (this.timer > 0) {
			--this.timer;
			if (this.timer <= 0) {
				this.setEffectActive(false);
				return 0;
			}

			this.setEffectActive(true);
		}

		return 1;
	}

	public void release() {
		if (this.hammerEffect != null) {
			this.hammerEffect.dispose();
			this.hammerEffect = null;
		}

		if (this.iceEffect != null) {
			this.iceEffect.dispose();
			this.iceEffect = null;
		}

	}
}
