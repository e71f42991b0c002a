/*
 * Shows three lightning bolts 140 pixels apart and counts 120 updates from construction. Every
 * update before the end tells SlotManager the effect is active, the twentieth starts the looped
 * lightning sound, and the last returns 0 without a notification so the manager releases the
 * skill.
 */
package com.evrebex.game.skill;

import com.evrebex.game.SoundManager;
import com.evrebex.game.d.unit.SlotManager;
import com.evrebex.sf.sprite.AnimatedSprite;

public class LightningSkill {
	/**
	 * Bolts sit at x 180, 320 and 460, all at y 410.
	 */
	private AnimatedSprite[] bolts = new AnimatedSprite[3];
	private int originX = 320;
	private int originY = 410;
	private int state;
	private int timer;

	public LightningSkill() {
		this.bolts[0] = AnimatedSprite.load("EF_lightning");
		this.bolts[0].play("EF_lightning");
		this.bolts[0].setPosition(this.originX - 140, this.originY);
		this.bolts[0].addToLayer(1100);
		this.bolts[1] = AnimatedSprite.load("EF_lightning");
		this.bolts[1].play("EF_lightning");
		this.bolts[1].setPosition(this.originX, this.originY);
		this.bolts[1].addToLayer(1100);
		this.bolts[2] = AnimatedSprite.load("EF_lightning");
		this.bolts[2].play("EF_lightning");
		this.bolts[2].setPosition(this.originX + 140, this.originY);
		this.bolts[2].addToLayer(1100);
		this.state = 0;
		this.timer = 120;
	}

	private void setEffectActive() {
		SlotManager.getInstance().notifySlots((byte) 2, true);
	}

	public int update() {
		if (this.state == 0) {
			--this.timer;
			// With the decrement first, the 120th update is the one that ends the skill.
			if (this.timer <= 0) {
				return 0;
			}

			this.setEffectActive();
			if (this.timer == 100) {
				SoundManager.playSoundLooped(SoundManager.lightning2Sound, 2);
			}
		}

		return 1;
	}

	public void release() {
		if (this.bolts != null) {
			int length = this.bolts.length;

			for (int i = 0; i < length; ++i) {
				if (this.bolts[i] != null) {
					this.bolts[i].dispose();
					this.bolts[i] = null;
				}
			}

			this.bolts = null;
		}

	}
}
