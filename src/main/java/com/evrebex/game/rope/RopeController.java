/*
 * Runs the player's rope for a round: while idle the sprite can swing and carry a hint, launch
 * sends it down off the screen, and update then hands the throw to a Rope and waits for its hit or
 * miss result. update runs once per frame and also moves a falling drop that stuns the idle rope
 * or knocks a catch loose, counts the hint cooldown and slides the sprite away after a cancel.
 * pendingHit gates launching, and release tears everything down and clears the singleton.
 */
package com.evrebex.game.rope;

import com.evrebex.game.GameData;
import com.evrebex.game.Rect;
import com.evrebex.game.SoundManager;
import com.evrebex.game.award.BattleScene;
import com.evrebex.game.d.ui.GameSession;
import com.evrebex.game.d.unit.SlotManager;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.sprite.AnimatedSprite;

import javax.microedition.gfx.model.TiledSprite;
import javax.microedition.gfx.Displayable;

/*
 *
 * 绳索控制器 — 管理绳索的摆动、发射、道具提示和眩晕等逻辑
 *
 */
public class RopeController {
	private static RopeController instance = null;

	private AnimatedSprite ropeSprite; // 绳索动画精灵
	private Rope rope; // 绳索对象，进行绳索的创建和管理

	/**
	 * state: 0 idle, 1 sprite leaving downward, 2 Rope in flight; ready is false from launch until
	 * the throw's result.
	 */
	private int state;
	private int counter;
	private boolean ready = true;
	/**
	 * pendingHit must be true to launch; a stun and cancel clear it, and enable or the end of a
	 * stun set it again.
	 */
	private boolean pendingHit = false;
	private boolean returning = false;

	public boolean cancelled = false;
	private boolean stunned = false;
	private long dizzyStartTime;
	private AnimatedSprite dizzySprite;
	private AnimatedSprite dropItem;
	/**
	 * hookState: 0 no hint, 1 arrow shown and prop hidden, 2 prop revealed, which halts the swing
	 * until reset.
	 */
	private int hookState = 0;
	private AnimatedSprite propSprite;
	private AnimatedSprite arrowSprite;
	private int cooldown = 0;
	/**
	 * 0 keeps the sprite still; only variant 0 starts at 1, moving left, and 2 moves right.
	 */
	private int swingDirection;

	private int score = 0;

	private TiledSprite touchArea = null;

	public RopeController() {
		this.ropeSprite = AnimatedSprite.load("rope");
		this.ropeSprite.play("rope");
		this.ropeSprite.setPosition(320, GameControl.getHeight());
		this.ropeSprite.addToLayer(1150);
		this.rope = new Rope();
		if (GameData.variant == 0) {
			this.swingDirection = 1;
		}

		this.setScore(0);
		this.initTouch();
	}

	public static RopeController getInstance() {
		if (instance == null) {
			instance = new RopeController();
		}

		return instance;
	}

	private void stopRope() {
		this.rope.release();
	}

	private void initTouch() {
		// The listener sends taps to BattleScene.onConfirm only while the scene is playing or in
		// its hint state.
		this.touchArea = new TiledSprite(80, 100, 520, 350);
		this.touchArea.setHitSlop(520, 350);
		this.touchArea.setListener(new RopeTouchListener(this));
	}

	private void unregisterTouch() {
		Displayable.removeListener(this.touchArea);
	}

	public int update(boolean active) {
		if (this.state == 1) {
			this.ropeSprite.translate(0, 30);
			int x = this.ropeSprite.getX();
			int y = this.ropeSprite.getY();
			int baseY = GameControl.getHeight();
			if (y > this.ropeSprite.getHeight() + baseY) {
				this.state = 2;
				this.counter = 0;
				this.ropeSprite.setVisible(false);
				this.rope.attach(x, baseY);
			}
		} else if (this.state == 2) {
			int result = this.rope.update();
			// -2 means the Rope is still moving; any other value ends the throw and returns the
			// sprite to the bottom edge.
			if (result != -2) {
				this.state = 0;
				this.ready = true;
				int x = this.ropeSprite.getX();
				this.ropeSprite.setPosition(x, GameControl.getHeight());
				this.ropeSprite.setVisible(true);
				// A non-negative result is the caught slot index, passed to onTap and counted as
				// one point.
				if (result >= 0) {
					SoundManager.playSound(SoundManager.bonus2Sound);
					SlotManager.getInstance().onTap(result, 0);
					this.setScore(this.getScore() + 1);
					GameSession.getInstance().refreshRecord();
				} else {
					BattleScene.getInstance().onAttempt(false);
					// On a miss, variant 1 calls applyBooster and then either advances or resets
					// energy, and it shows the result once ropes reach 0. Other variants react only
					// after a cancel.
					if (GameData.variant == 1) {
						GameSession.getInstance().applyBooster((byte) 6, (byte) -1);
						if (SlotManager.getInstance().isStateActive()) {
							SlotManager.getInstance().advanceLevel(false);
						} else {
							GameSession.getInstance().resetEnergy();
						}

						if (GameData.ropes <= 0) {
							GameSession.getInstance().startGameOverPanel();
							BattleScene.getInstance().showResult();
						}
					} else if (this.cancelled) {
						this.returning = true;
						if (this.rope != null) {
							this.rope.dispose();
							this.rope = null;
						}
					}
				}
			}
		}

		// After a cancel the sprite slides 20 pixels a frame until it is a full height below the
		// screen, then is disposed.
		if (this.returning) {
			this.ropeSprite.translate(0, 20);
			if (this.ropeSprite.getY() > GameControl.getHeight() + this.ropeSprite.getHeight()) {
				this.ropeSprite.dispose();
				this.ropeSprite = null;
				this.returning = false;
			}
		}

		// A stun lasts 2000 ms from the hit; ending it re-enables launching and resumes the
		// sprite.
		if (this.stunned && System.currentTimeMillis() >= this.dizzyStartTime + 2000L) {
			this.pendingHit = true;
			this.stunned = false;
			this.ropeSprite.resume();
			if (this.dizzySprite != null) {
				this.dizzySprite.dispose();
				this.dizzySprite = null;
			}
		}

		// Swinging happens only while idle, unstunned, visible and with no revealed hint, moving
		// 10 pixels a frame between x 170 and 470; the prop and arrow follow.
		if (this.swingDirection > 0 && !this.stunned && this.state == 0 && this.ropeSprite != null && this.hookState != 2 && this.ropeSprite.isVisible()) {
			if (this.swingDirection == 1) {
				this.ropeSprite.translate(-10, 0);
				if (this.ropeSprite.getX() <= 170) {
					this.swingDirection = 2;
				}
			} else {
				this.ropeSprite.translate(10, 0);
				if (this.ropeSprite.getX() >= 470) {
					this.swingDirection = 1;
				}
			}

			int x = this.ropeSprite.getX();
			int y = this.ropeSprite.getY();
			if (this.propSprite != null) {
				this.propSprite.setPosition(x + 80, y - 100);
			}

			if (this.arrowSprite != null) {
				this.arrowSprite.setPosition(x, y - 120);
			}

			// With the arrow up, a slot near the rope's x reveals the prop and starts a 100-frame
			// cooldown, after which reset clears it.
			if (this.hookState == 1 && SlotManager.getInstance().hasNearbySlot(x)) {
				this.propSprite.setVisible(true);
				this.hookState = 2;
				this.cooldown = 100;
				BattleScene.getInstance().setResumed(false);
			}
		}

		if (this.dropItem != null) {
			this.dropItem.translate(0, 20);
			int dropX = this.dropItem.getX();
			int dropY = this.dropItem.getY();
			// Collisions count only while launching is allowed and no stun is active; the drop's
			// box is 34 by 36 around its point.
			if (!this.stunned && this.pendingHit) {
				Rect dropRect = new Rect();
				dropRect.set(dropX - 17, dropY - 18, 34, 36);
				// During a throw the drop tests the Rope's hit box and drops any carried catch; at
				// rest it tests an 80 by 42 box above the sprite and stuns it.
				if (this.state > 0) {
					if (this.rope.getHitRect().intersects(dropRect)) {
						this.stopRope();
					}
				} else {
					int ropeX = this.ropeSprite.getX();
					int ropeY = this.ropeSprite.getY();
					Rect ropeRect = new Rect();
					ropeRect.set(ropeX - 40, ropeY - 42, 80, 42);
					if (ropeRect.intersects(dropRect)) {
						this.setPendingHit(false);
						this.stunned = true;
						this.dizzyStartTime = System.currentTimeMillis();
						this.ropeSprite.pause();
						if (this.dizzySprite == null) {
							this.dizzySprite = AnimatedSprite.load("dizzy");
							this.dizzySprite.play("dizzy");
							this.dizzySprite.setPosition(ropeX, ropeY - 80);
							this.dizzySprite.addToLayer(1150);
						}
					}
				}
			}

			// The drop is disposed once 20 pixels below the screen, so spawnDrop can make the next
			// one.
			if (dropY > GameControl.getHeight() + 20) {
				this.dropItem.dispose();
				this.dropItem = null;
			}
		}

		if (this.cooldown > 0) {
			--this.cooldown;
			if (this.cooldown <= 0) {
				this.reset();
			}
		}

		return 0;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void spawnDrop(int x, int y) {
		if (this.dropItem == null) {
			this.dropItem = AnimatedSprite.load("banana");
			this.dropItem.play("drop");
			this.dropItem.setPosition(x, y);
			this.dropItem.addToLayer(1300);
		}

	}

	public void showArrow() {
		int x = this.ropeSprite.getX();
		int y = this.ropeSprite.getY();
		// The prop sprite is built once, with a touch image when getScreenType is 1, and starts
		// hidden until a nearby slot reveals it.
		if (this.propSprite == null) {
			if (GameData.getScreenType() == 1) {
				this.propSprite = GameSession.createImage("/Game/image/UI/UI_Class_OT_Prop_Touch.png", 144, 92);
			} else {
				this.propSprite = GameSession.createImage("/Game/image/UI/UI_Class_OT_Prop.png", 144, 92);
			}

			this.propSprite.setFrame(4);
			this.propSprite.setAnchor(this.propSprite.getWidth() >> 1, this.propSprite.getHeight() >> 1);
			this.propSprite.addToLayer(2000);
		}

		this.propSprite.setPosition(x + 80, y - 100);
		this.propSprite.setVisible(false);
		this.hookState = 1;
		if (this.arrowSprite == null) {
			this.arrowSprite = AnimatedSprite.load("Arrow");
			this.arrowSprite.play("Arrow");
			this.arrowSprite.addToLayer(2000);
		}

		this.arrowSprite.setPosition(x, y - 120);
	}

	public void setPendingHit(boolean pendingHit) {
		this.pendingHit = pendingHit;
	}

	/**
	 * Returns 1 if a prop hint was removed, else 0. setResumed(true) is reported only if the hint
	 * had been revealed.
	 */
	public int reset() {
		int result = 1;
		if (this.hookState == 2) {
			BattleScene.getInstance().setResumed(true);
		}

		this.hookState = 0;
		if (this.arrowSprite != null) {
			this.arrowSprite.dispose();
			this.arrowSprite = null;
		}

		if (this.propSprite != null) {
			this.propSprite.dispose();
			this.propSprite = null;
			BattleScene.getInstance().setHintMode(0);
		} else {
			result = 0;
		}

		return result;
	}

	/**
	 * Unregisters touch, disposes every sprite and the Rope, and clears the singleton so
	 * getInstance builds a fresh controller.
	 */
	public void release() {
		this.unregisterTouch();
		if (this.ropeSprite != null) {
			this.ropeSprite.dispose();
			this.ropeSprite = null;
		}

		if (this.rope != null) {
			this.rope.dispose();
			this.rope = null;
		}

		if (this.dropItem != null) {
			this.dropItem.dispose();
			this.dropItem = null;
		}

		if (this.propSprite != null) {
			this.propSprite.dispose();
			this.propSprite = null;
		}

		if (this.arrowSprite != null) {
			this.arrowSprite.dispose();
			this.arrowSprite = null;
		}

		if (this.dizzySprite != null) {
			this.dizzySprite.dispose();
			this.dizzySprite = null;
		}

		instance = null;
	}

	public void launch() {
		// Needs both ready and pendingHit, so a throw in progress, a stun or a cancel blocks it;
		// any hint is cleared first.
		if (this.ready && this.pendingHit) {
			this.ready = false;
			this.state = 1;
			this.reset();
			SoundManager.playSound(SoundManager.throwRopeSound);
		}

	}

	public boolean isReady() {
		return this.ready;
	}

	public void enable() {
		this.setPendingHit(true);
	}

	/**
	 * Clearing pendingHit blocks further launches and cancelled makes Rope.tryHook fail; during a
	 * throw stopRope drops any carried catch, otherwise the sprite starts its exit slide and the
	 * Rope is disposed.
	 */
	public void cancel() {
		this.pendingHit = false;
		this.stunned = false;
		this.cancelled = true;
		if (this.state > 0) {
			this.stopRope();
		} else {
			this.returning = true;
			if (this.rope != null) {
				this.rope.dispose();
				this.rope = null;
			}

			if (this.dizzySprite != null) {
				this.dizzySprite.dispose();
				this.dizzySprite = null;
			}
		}

	}

	public int getScore() {
		return this.score;
	}
}
