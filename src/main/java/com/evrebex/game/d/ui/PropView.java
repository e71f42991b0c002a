/*
 * Builds and runs one HUD prop slot from sprites chosen by type in the constructor. bindTouch
 * attaches a PropTouchListener only when a background exists, so only types 0 to 2 and 6 take
 * touch. A caller drives update once per tick to run three timers: the highlight arrow timeout,
 * the type 3 effect animation, and the exit slide that startExit begins. The exit slide ends by
 * calling release.
 */
package com.evrebex.game.d.ui;

import com.evrebex.game.GameData;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.sprite.AnimatedSprite;
import javax.microedition.gfx.Displayable;

/**
 * HUD slot for a prop. Types 0 to 2 are items with a count and touch input. Type 6 shows the rope
 * count on a mirrored background. Other types have only an icon.
 */
public class PropView {
	byte type;
	private AnimatedSprite background;
	private AnimatedSprite icon;
	private AnimatedSprite effect;
	private AnimatedSprite arrow;
	private AnimatedSprite numberFrame;
	private AnimatedSprite keyIcon;
	private DigitDisplay digits;
	/**
	 * 1 while a highlight arrow is shown; activeTicks counts update calls since then.
	 */
	private int active = 0;
	private int activeTicks = 0;
	/**
	 * 0 idle, 1 sliding in, 2 playing, 3 sliding out; see update.
	 */
	private int effectState = 0;
	private int effectTicks = 0;
	/**
	 * 1 while the slot slides off screen after startExit.
	 */
	private int exiting = 0;

	private int[] position = new int[2];
	private int number;
	boolean pressed = false;

	public PropView(byte type, int x, int y) {
		position[0] = x;
		position[1] = y;

		// Type 6 later overwrites this with GameData.ropes.
		number = GameData.getItemCount(type);
		this.type = type;

		if (this.type <= 2) {
			background = GameSession
					.createImage("/Game/image/UI/UI_Prop_Boart.png");
			background.setFrame(0);
			background.setAnchor(0, background.getHeight() >> 1);
			background.setPosition(position[0], position[1]);
			background.addToLayer(2000);

			icon = GameSession
					.createImage("/Game/image/UI/UI_Prop_01.png", 52, 44);
			icon.setFrame(this.type);
			icon.setAnchor(0, icon.getHeight() >> 1);
			icon.setPosition(this.position[0], this.position[1]);
			icon.addToLayer(2000);

			keyIcon = null;
			// The key hint appears only for screen type 0.
			if (GameData.getScreenType() == 0) {

				keyIcon = GameSession
						.createImage("/Game/image/UI/UI_Prop_Key.png", 52, 20);
				keyIcon.setFrame(this.type);
				keyIcon.setAnchor(keyIcon.getWidth() >> 1,
						keyIcon.getHeight() >> 1);
				keyIcon.setPosition((position[0] + 28),
						position[1] - 25);
				keyIcon.addToLayer(2000);
				
			}

			numberFrame = GameSession.createImage("/Game/image/UI/UI_Num.png",
					14, 18);
			numberFrame.setFrame(11);
			numberFrame.setAnchor(numberFrame.getWidth() >> 1,
					numberFrame.getHeight() >> 1);
			numberFrame.setPosition(
					position[0] + 37,
					position[1] + 17);
			numberFrame.addToLayer(2000);

			digits = new DigitDisplay("/Game/image/UI/UI_Num.png",
					14, 18, 6,
					2000, true);
			// The digits start 12 px right of the number frame's centre.
			digits.setDisplay(number,
					position[0] + 37 + 12,
					position[1] + 17,
					14, false);

			// This also clears any arrow.
			refreshNumber();
		} else if (6 == this.type) {
			background = GameSession
					.createImage("/Game/image/UI/UI_Prop_Boart.png");

			background.setFrame(0);
			background.setTransform(2);
			background.setAnchor(background.getWidth() >> 1,
					background.getHeight() >> 1);
			background.setPosition(position[0], position[1]);
			background.addToLayer(2000);

			icon = GameSession.createImage("/Game/image/UI/UI_prop_shengzi.png");
			icon.setFrame(0);
			icon.setAnchor(icon.getWidth() >> 1, icon.getHeight() >> 1);
			icon.setPosition(position[0] + 3, position[1] - 5);
			icon.addToLayer(2000);

			numberFrame = GameSession.createImage("/Game/image/UI/UI_Num.png",
					14, 18);
			numberFrame.setFrame(11);
			numberFrame.setAnchor(numberFrame.getWidth() >> 1,
					numberFrame.getHeight() >> 1);
			numberFrame.setPosition(position[0] - 3, position[1] + 13);
			numberFrame.addToLayer(2000);

			number = GameData.ropes;

			digits = new DigitDisplay("/Game/image/UI/UI_Num.png",
					14, 18, 6,
					2000, true);
			digits.setDisplay(number, position[0] + 9, position[1] + 13,
					14, false);
		} else {
			icon = GameSession
					.createImage("/Game/image/UI/UI_Prop_2.png", 60, 60);
			// Type 3 gets frame 1 and type 4 gets frame 0.
			icon.setFrame(4 - this.type);
			icon.setAnchor(icon.getWidth() >> 1, icon.getHeight() >> 1);
			icon.setPosition(position[0], position[1]);
			icon.addToLayer(2000);
		}

		bindTouch();
	}

	private void bindTouch() {
		if (background != null)
			background.setListener(new PropTouchListener(this));
	}

	private void unregisterTouch() {
		Displayable.removeListener(background);
	}

	public void playEffect() {
		// Only type 3 plays the effect, never during exit and never while one is already running.
		if ((type == 3) && (exiting == 0) && (effect == null)) {
			effect = AnimatedSprite.load("EF_Dalishen");

			effect.setAnimation("EF_Dalishen", 0);
			effect.setPosition(683, 88);
			effect.addToLayer(2000);

			effectState = 1;
			effectTicks = 0;
		}
	}

	public void setHighlight(boolean isHighlighted) {
		// Only types 0 to 3 react. The arrow is built once and later calls only restart its timer.
		if (type <= 3)
			if (!isHighlighted) {
				int x = 0;
				int y = 0;

				if (type == 3) {
					x = 0;
					y = 0;
				} else {
					// This places the arrow 128 px right of and 38 px above the background's
					// left-mid anchor.
					x = this.background.getX() + 128;
					y = this.background.getY() - 38;
				}

				if (arrow == null) {
					// Screen type 1 uses the touch variant of the hint image.
					if (GameData.getScreenType() == 1) {
						arrow = 
								GameSession.createImage("/Game/image/UI/UI_Class_OT_Prop_Touch.png",
										144, 92);
					}else {
						arrow = 
								GameSession.createImage("/Game/image/UI/UI_Class_OT_Prop.png",
										144, 92);
					}

					arrow.setFrame(type);
					arrow.setAnchor(arrow.getWidth() >> 1,
							arrow.getHeight() >> 1);
					arrow.setPosition(x, y);
					arrow.addToLayer(2000);
				}

				active = 1;
				activeTicks = 0;
			} else {
				// As above, type 3 has no background, so its arrow is placed from 0, 0.
				int x = (type == 3) ? 0 : this.background.getX();
				int y = (type == 3) ? 0 : this.background.getY();
				int width = (type == 3) ? 0 : this.background.getWidth();

				if (arrow == null) {
					// The arrow sits 20 px past the background's right edge, at its vertical
					// centre.
					arrow = AnimatedSprite.load("Arrow_Boss");
					arrow.play("Arrow_Boss");
					arrow.setTransform(7);
					arrow.setPosition(
							x + width + 20,
							y);
					arrow.addToLayer(2000);
				}

				active = 1;
				activeTicks = 0;
			}
	}

	public void clearArrow() {
		if (arrow != null) {
			arrow.dispose();
			arrow = null;
		}

		active = 0;
		activeTicks = 0;
	}

	/**
	 * Stopping the effect resets its state, so update no longer moves it. The sprite stays until
	 * release.
	 */
	public void startExit() {
		exiting = 1;

		if (effectState != 0) {
			effect.stop();

			effectState = 0;
		}
	}

	/**
	 * Types other than 0 to 2 and 6 are left unchanged.
	 */
	public void refreshNumber() {
		if (this.type <= 2) {
			number = GameData.getItemCount(this.type);
			digits.setValue(number);

			clearArrow();
		} else if (6 == type) {
			number = GameData.ropes;
			digits.setValue(number);
		}
	}

	public void release() {
		// The listener is removed before the background is disposed, since it is keyed on that
		// sprite.
		unregisterTouch();

		if (background != null) {
			background.dispose();
			background = null;
		}

		if (icon != null) {
			icon.dispose();
			icon = null;
		}

		if (numberFrame != null) {
			numberFrame.dispose();
			numberFrame = null;
		}

		if (keyIcon != null) {
			keyIcon.dispose();
			keyIcon = null;
		}

		if (digits != null) {
			digits.dispose();
			digits = null;
		}

		if (effect != null) {
			effect.dispose();
			effect = null;
		}

		clearArrow();
	}

	/**
	 * Returns -1 on every call once a highlight has lasted 60 ticks, until clearArrow resets it.
	 * That early return skips the effect and exit steps for the call. Otherwise it returns 0.
	 */
	public int update() {
		int returnValue = 0;

		if (active == 1) {
			activeTicks += 1;

			if (activeTicks >= 60) {
				return -1;
			}
		}

		// State 1 slides the effect 20 px left per tick for 5 ticks (100 px), then starts the
		// animation.
		if (this.effectState == 1) {
			this.effectTicks += 1;

			this.effect.translate(-20, 0);

			if (this.effectTicks >= 5) {
				this.effect.play("EF_Dalishen");
				this.effectState = 2;
				this.effectTicks = 0;
			}
		} else if (this.effectState == 2) {
			// Waiting counts only after the animation has stopped. It must reach exactly 10 before
			// the slide back starts.
			if (!this.effect.isPlaying()) {
				this.effectTicks += 1;

				if (this.effectTicks == 10) {
					this.effectState = 3;
					this.effectTicks = 0;
				}
			}
		} else if (this.effectState == 3) {
			// This slides back the same 100 px, then disposes the effect and returns to idle.
			this.effectTicks += 1;

			this.effect.translate(20, 0);

			if (this.effectTicks >= 5) {
				this.effectState = 0;
				this.effectTicks = 0;

				this.effect.dispose();
				this.effect = null;
			}
		}

		// exiting is cleared before release, so later updates skip this block once the sprites are
		// gone.
		if (exiting == 1) {
			if (this.type <= 2) {
				if (background != null) {
					background.translate(-20, 0);
				}

				if (icon != null) {
					icon.translate(-20, 0);
				}

				if (numberFrame != null) {
					numberFrame.translate(-20, 0);
				}

				if (keyIcon != null) {
					keyIcon.translate(-20, 0);
				}

				if (digits != null) {
					digits.translate(-20, 0);
				}

				// With a left anchor, this ends once the whole background is past the left edge,
				// e.g. width 120 ends when x is below -120.
				if (background.getX() < -this.background.getWidth()) {
					exiting = 0;

					release();
				}
			} else if ((type == 3) || (type == 4)) {
				if (icon != null) {
					icon.translate(20, 0);
				}

				if (effect != null) {
					effect.translate(20, 0);
				}

				// Slides right until the icon passes its own width plus GameControl.getWidth().
				if (icon.getX() > icon.getWidth()
						+ (GameControl.getWidth())) {
					exiting = 0;

					release();
				}
			} else if (type == 6) {
				if (background != null) {
					background.translate(20, 0);
				}

				if (icon != null) {
					icon.translate(20, 0);
				}

				if (numberFrame != null) {
					numberFrame.translate(20, 0);
				}

				if (digits != null) {
					digits.translate(20, 0);
				}

				// Type 6 is centre anchored and slides right until it is past the screen width
				// plus its own width.
				if (background.getX() > this.background.getWidth()
						+ (GameControl.getWidth())) {
					exiting = 0;

					release();
				}
			}
		}

		return returnValue;
	}
}
