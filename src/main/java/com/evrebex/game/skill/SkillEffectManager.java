/*
 * Holds at most one hammer, ice and lightning skill at a time, created by type 0, 1 or 2 while
 * enabled. update advances each live skill once and releases any whose update returns 0; reset
 * disables creation and releases all three, and clear releases them and drops the singleton.
 */
package com.evrebex.game.skill;

import com.evrebex.game.SoundManager;

public class SkillEffectManager {
	public static long hammerDuration = 6000L;
	public static long iceDuration = 6000L;
	public static long lightningDuration = 4000L;
	private static SkillEffectManager instance;
	HammerSkill hammer;
	IceSkill ice;
	LightningSkill lightning;
	private boolean enabled = false;

	public static SkillEffectManager getInstance() {
		if (instance == null) {
			instance = new SkillEffectManager();
		}

		return instance;
	}

	/**
	 * Returns 1 only when a new skill was made; a disabled manager, an unknown type or a skill of
	 * that type already running gives 0.
	 */
	public int create(byte type) {
		int created = 0;
		if (this.enabled) {
			if (type == 0) {
				if (this.hammer == null) {
					this.hammer = new HammerSkill();
					created = 1;
				}
			} else if (type == 1) {
				if (this.ice == null) {
					this.ice = new IceSkill();
					created = 1;
				}
			} else if (type == 2 && this.lightning == null) {
				this.lightning = new LightningSkill();
				SoundManager.playSound(SoundManager.lightning1Sound);
				created = 1;
			}
		}

		return created;
	}

	public void update() {
		if (this.hammer != null && this.hammer.update() == 0) {
			this.release((byte) 0);
		}

		if (this.ice != null && this.ice.update() == 0) {
			this.release((byte) 1);
		}

		if (this.lightning != null && this.lightning.update() == 0) {
			this.release((byte) 2);
		}

	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void reset() {
		this.enabled = false;
		this.release((byte) 0);
		this.release((byte) 1);
		this.release((byte) 2);
	}

	/**
	 * Releasing a type that is not running does nothing.
	 */
	public void release(byte type) {
		if (type == 0) {
			if (this.hammer != null) {
				this.hammer.release();
				this.hammer = null;
			}
		} else if (type == 1) {
			if (this.ice != null) {
				this.ice.release();
				this.ice = null;
			}
		} else if (type == 2 && this.lightning != null) {
			this.lightning.release();
			this.lightning = null;
		}

	}

	/**
	 * After clear the next getInstance builds a new manager, which starts disabled.
	 */
	public void clear() {
		if (this.hammer != null) {
			this.hammer.release();
			this.hammer = null;
		}

		if (this.ice != null) {
			this.ice.release();
			this.ice = null;
		}

		if (this.lightning != null) {
			this.lightning.release();
			this.lightning = null;
		}

		instance = null;
	}
}
