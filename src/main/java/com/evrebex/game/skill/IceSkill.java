/*
 * Plays the ice skill: the ice effect drops 60 pixels per update from the top for five updates,
 * then snaps to y 300, adds a second effect, plays the start sound and counts down 160 updates.
 * Both sprites hide when that effect stops playing; during the countdown SlotManager is told the
 * effect is active, and the last update reports inactive and returns 0 for release.
 */
package com.evrebex.game.skill;

import com.evrebex.game.SoundManager;
import com.evrebex.game.d.unit.SlotManager;
import com.evrebex.sf.sprite.AnimatedSprite;

public class IceSkill {
	private AnimatedSprite iceEffect = AnimatedSprite.load("EF_Ice_01");
	private AnimatedSprite hammerEffect;
	private int frameCount = 0;
	private int originX = 320;
	private int originY = 300;

	private int state;

	public IceSkill() {
		this.iceEffect.play("EF_Ice_01");
		this.iceEffect.setPosition(this.originX, 0);
		this.iceEffect.addToLayer(1100);
		this.state = 0;
	}

	private void setEffectActive(boolean active) {
		SlotManager.getInstance().notifySlots((byte) 1, active);
	}

	public int update() {
		if (this.state == 0) {
			++this.frameCount;
			this.iceEffect.translate(0, 60);
			if (this.frameCount == 5) {
				this.iceEffect.setPosition(this.originX, this.originY);
				this.hammerEffect = AnimatedSprite.load("EF_Hammer_Ice");
				this.hammerEffect.play("EF_Hammer_Ice");
				this.hammerEffect.setPosition(this.originX - 5, this.originY + 42);
				this.hammerEffect.addToLayer(0);
				// frameCount is reused here as the countdown, which the state > 0 check keeps from
				// running during the drop.
				this.frameCount = 160;
				this.state = 1;
				SoundManager.playSound(SoundManager.iceStartSound);
			}
		} else if (this.state == 1 && !this.hammerEffect.isPlaying()) {
			this.iceEffect.setVisible(false);
			this.hammerEffect.setVisible(false);
			this.state = 2;
		}

		if (this.frameCount > 0 && this.state > 0) {
			--this.frameCount;
			if (this.frameCount <= 0) {
				this.setEffectActive(false);
				return 0;
			}

			this.setEffectActive(true);
		}

		return 1;
	}

	public void release() {
		if (this.iceEffect != null) {
			this.iceEffect.dispose();
			this.iceEffect = null;
		}

		if (this.hammerEffect != null) {
			this.hammerEffect.dispose();
			this.hammerEffect = null;
		}

	}
}
