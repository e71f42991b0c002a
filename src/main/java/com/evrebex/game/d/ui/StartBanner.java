/*
 * Plays one of six intro banners chosen by kind, each built in init() over a background sprite on
 * layer 2000, or 2005 for kind 5. update() is called once per frame and advances a per-kind phase
 * and counter. When the last phase ends it sets kind to -1, disposes every sprite, runs
 * System.gc() and returns -1. Kind 4 never finishes on its own and only reacts to touch through
 * StartBannerListener.
 */
package com.evrebex.game.d.ui;

import com.evrebex.game.GameData;
import com.evrebex.game.manager.MyMidlet;
import com.evrebex.sf.sprite.AnimatedSprite;

public class StartBanner {
	private AnimatedSprite background;
	private AnimatedSprite[] sprites; // 0 -- 文字 ，1 -- 数字
	private int kind = -1; // 0 -- 第几关 ， 1 -- OT 头像
	private int phase = 0;
	private int counter = 0;
	/**
	 * The number of update calls a timed phase lasts, found by dividing a millisecond figure by
	 * the scene frame delay: 1500 ms at a delay of 50 gives 30.
	 */
	private int frameDelay = 0;

	private final int[] center = { 320, 265 };

	public StartBanner(int kind, int stage, int kindVariant) {
		init(kind, stage, kindVariant);
	}

	private void init(int bannerKind, int stage, int kindVariant) {
		kind = bannerKind;
		phase = 1;
		counter = 0;

		if (kind == 0) // 第几关
		{
			frameDelay = (int) (1500 / MyMidlet.scene.getFrameDelay());
			final int count = 3;
			int i = 0;
			sprites = new AnimatedSprite[count];

			// 背景图
			i = 0;
			background = GameSession.createImage("/Game/image/UI/UI_OT_Borat.png");
			background.setFrame(0);
			background.setAnchor(background.getWidth() >> 1, background.getHeight() >> 1);
			background.setPosition(center[0], center[1]);
			background.addToLayer(2000);

			// 第
			sprites[i++] = GameSession.createImage("/Game/image/UI/UI_start_Zhan.png");

			sprites[i - 1].setFrame(0);
			sprites[i - 1].setAnchor(sprites[i - 1].getWidth() >> 1, sprites[i - 1].getHeight() >> 1);
			// Text and digits start 320 px left of their final spot, and phase 1 moves them 32 px
			// a frame for 10 frames.
			sprites[i - 1].setPosition(center[0] - 320, center[1]);
			sprites[i - 1].addToLayer(2000);

			// number
			sprites[i++] = GameSession.createImage("/Game/image/UI/UI_start_Zhan_Num.png", 47, 48);

			sprites[i - 1].setFrame(stage % 10);
			sprites[i - 1].setAnchor(sprites[i - 1].getWidth() >> 1, sprites[i - 1].getHeight() >> 1);
			sprites[i - 1].setPosition(center[0] - 320, center[1]);
			sprites[i - 1].addToLayer(2000);

			// Two-digit stages reuse sprites[1] for the tens digit, moved 30 px left, and add
			// sprites[2] 17 px right for the ones digit, so stage 12 shows 1 then 2. A one-digit
			// stage leaves sprites[2] null.
			if (stage > 9) {
				sprites[i - 1].setPosition(center[0] - 30 - 320, center[1]);
				sprites[1].setFrame(stage / 10);

				sprites[i] = GameSession.createImage("/Game/image/UI/UI_start_Zhan_Num.png", 47, 48);

				sprites[i].setFrame(stage % 10);
				sprites[i].setAnchor(sprites[i].getWidth() >> 1, sprites[i].getHeight() >> 1);
				sprites[i].setPosition(center[0] + 17 - 320, center[1]);
				sprites[i].addToLayer(2000);

			}
		}
		// ot 头像
		else if (kind == 1) {
			frameDelay = (int) (500 / MyMidlet.scene.getFrameDelay());
			final int count = 2;
			int i = 0;
			sprites = new AnimatedSprite[count];

			// 背景图
			i = 0;
			background = GameSession.createImage("/Game/image/UI/UI_OT_Borat.png");
			background.setFrame(0);
			background.setAnchor(background.getWidth() >> 1, background.getHeight() >> 1);
			background.setPosition(center[0], center[1]);
			background.addToLayer(2000);

			// 准备
			i = 0;
			sprites[i++] = AnimatedSprite.load("UI_start_OT");

			// The two animated sprites start 308 px from their resting spots on opposite sides,
			// which phase 1 covers in 7 moves of 44 px.
			sprites[i - 1].setAnimation("prepair", 0);
			sprites[i - 1].setPosition(center[0] - 40 - 308, center[1]);
			sprites[i - 1].addToLayer(2000);

			// 开始
			sprites[i++] = AnimatedSprite.load("UI_start_OT");

			sprites[i - 1].setAnimation("start", 0);
			sprites[i - 1].setAnchor(sprites[i - 1].getWidth() >> 1, sprites[i - 1].getHeight() >> 1);
			sprites[i - 1].setPosition(center[0] + 40 + 308, center[1]);
			sprites[i - 1].addToLayer(2000);
		}
		// 关卡奖励大头
		else if (kind == 2) {
			frameDelay = (int) (1500 / MyMidlet.scene.getFrameDelay());
			final int count = 2;
			int i = 0;
			sprites = new AnimatedSprite[count];

			// 背景图
			i = 0;
			background = GameSession.createImage("/Game/image/UI/UI_OT_Borat.png");
			background.setFrame(0);
			background.setAnchor(background.getWidth() >> 1, background.getHeight() >> 1);
			background.setPosition(center[0], center[1]);
			background.addToLayer(2000);

			i = 0;
			sprites[i++] = GameSession.createImage("/Game/image/UI/UI_Class_OT_panda.png");

			sprites[i - 1].setFrame(0);
			sprites[i - 1].setAnchor(sprites[i - 1].getWidth() >> 1, sprites[i - 1].getHeight() >> 1);
			sprites[i - 1].setPosition(center[0], center[1]);
			sprites[i - 1].addToLayer(2000);
		}
		// 关卡BOSS大头
		else if (kind == 3) {
			frameDelay = (int) (1500 / MyMidlet.scene.getFrameDelay());
			final int count = 2;
			int i = 0;
			sprites = new AnimatedSprite[count];

			// 背景图
			i = 0;
			background = GameSession.createImage("/Game/image/UI/UI_OT_Borat.png");
			background.setFrame(0);
			background.setAnchor(background.getWidth() >> 1, background.getHeight() >> 1);
			background.setPosition(center[0], center[1]);
			background.addToLayer(2000);

			i = 0;
			sprites[i++] = GameSession.createImage("/Game/image/UI/OT_Boss.png");

			sprites[i - 1].setFrame(0);
			sprites[i - 1].setAnchor(sprites[i - 1].getWidth() >> 1, sprites[i - 1].getHeight() >> 1);
			sprites[i - 1].setPosition(center[0], center[1]);
			sprites[i - 1].addToLayer(2000);
		}
		// 挑战文本
		else if (kind == 4) {
			// No sprites array is made and update() has no kind-4 branch, so this banner stays
			// until dispose() is called; the listener on the background handles touches.
			frameDelay = (int) (1500 / MyMidlet.scene.getFrameDelay());

			// 挑战图
			if (GameData.getScreenType() == 1) {
				background = new AnimatedSprite("/About/image/Game_Tiaozhan_OT_Touch.png");
			} else {
				background = new AnimatedSprite("/About/image/Game_Tiaozhan_OT.png");
			}
			background.setFrame(0);
			background.setAnchor(background.getWidth() >> 1, background.getHeight() >> 1);
			background.setPosition(center[0], center[1]);
			background.addToLayer(2000);

			attachListener();
		}
		// 奖励鸡蛋
		else if (kind == 5) {
			// Each of the egg's four steps lasts this many updates, so the whole sequence runs
			// four times frameDelay.
			frameDelay = (int) (2000 / MyMidlet.scene.getFrameDelay());

			background = GameSession.createImage("/Game/image/UI/UI_Tishi_JD.png", 72, 60);
			background.setFrame(3);
			background.setAnchor(background.getWidth() >> 1, background.getHeight() >> 1);
			// x follows getMarkerX(0) and y is fixed at 63. Z-order 2005 draws it above the 2000
			// used by the other kinds.
			background.setPosition(GameSession.getInstance().getMarkerX(0) - 5, 63);
			background.addToLayer(2005);
		}

	}

	/**
	 * Called only at the end of a sequence, right after kind is set to -1, so later update() calls
	 * match no branch and return 0.
	 */
	private void cleanup() {
		dispose();
		System.gc();
	}

	private void attachListener() {
		if (background != null) {
			background.setListener(new StartBannerListener(this));
		}
	}

	private void detachSprite() {
		javax.microedition.gfx.Displayable.removeListener(background);
	}

	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// -1 -- 播放结束
	// 0 -- 播放中
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	public int update() {
		// Holds -1 for the finishing returns; every other path returns 0.
		int result = -1; // 播放结束

		if (kind == 0) {
			++counter;

			if (phase == 1) {
				if (sprites != null) {
					int len = sprites.length;

					for (int i = 0; i < len; i++) {
						if (sprites[i] != null) {
							sprites[i].translate(32, 0);
						}
					}
				}

				// Ten moves of 32 px carry the sprites exactly the 320 px to their resting place.
				if (counter == 10) {
					// 移动过程结束
					++phase;
					counter = 0;
				}
			} else if (phase == 2) {
				// counter was already raised above, so here it climbs by 2 per update and phase 2
				// lasts 10 updates.
				++counter;

				if (counter == 20) {
					// 停止过程结束
					++phase;
					counter = 0;
				}
			} else if (phase == 3) {
				if (sprites != null) {
					int len = sprites.length;

					for (int i = 0; i < len; i++) {
						if (sprites[i] != null) {
							sprites[i].translate(32, 0);

							// Phase 3 slides another 320 px right and hides each sprite on the
							// tenth move, before disposal.
							if (counter == 10) {
								sprites[i].setVisible(false);
							}
						}
					}
				}

				if (counter == 10) {
					// 退出过程结束
					phase = 0;
					counter = 0;

					kind = -1;
					cleanup();

					return result;
				}
			}
		}
		// OT 头像
		else if (kind == 1) {
			++counter;

			if (phase == 1) {
				sprites[0].translate(44, 0);
				sprites[1].translate(-44, 0);

				if (counter == 7) {
					// Snapping to centre minus and plus 40 fixes the resting spots; the 7 moves of
					// 44 px cover the 308 px offset.
					sprites[0].setPosition(center[0] - 40, center[1]);
					sprites[1].setPosition(center[0] + 40, center[1]);

					++phase;
					counter = 0;
				}
			} else if (phase == 2) {
				// Phase 2 lasts a single update and only resets the counter for the wait in phase
				// 3.
				++phase;
				counter = 0;
			}

			// 准备
			else if (phase == 3) {
				// counter is already 1 at the first check, so this waits frameDelay updates and
				// needs a frameDelay of at least 1 to ever pass.
				if (counter == frameDelay) {

					sprites[0].play("prepair");
					sprites[1].play("start");

					counter = 0;
					++phase;
				}
			} else if (phase == 4) {
				// Phase 4 waits for the prepair animation to stop playing; the start sprite is not
				// checked.
				if (!sprites[0].isPlaying()) {
					++phase;
					counter = 0;
				}
			}

			// 停顿
			else if (phase == 5) {
				if (counter == frameDelay) {
					++phase;
					counter = 0;
				}
			}

			// 退场
			else if (phase == 6) {

				// The exit reverses phase 1: 7 moves of 44 px back outward, then both sprites are
				// hidden.
				sprites[0].translate(-44, 0);
				sprites[1].translate(44, 0);

				if (counter == 7) {

					sprites[0].setVisible(false);
					sprites[1].setVisible(false);

					phase = 0;
					counter = 0;

					kind = -1;
					cleanup();

					return result;
				}
			}
		}
		// 关卡奖励
		else if ((kind == 2) || (kind == 3)) {
			// 闪现超时
			if (phase == 1) {
				// Kinds 2 and 3 just show their image for frameDelay updates, 1500 ms worth, then
				// finish.
				counter++;

				if (counter == frameDelay) {
					phase = 0;
					counter = 0;

					kind = -1;
					cleanup();

					return result;
				}
			}
		}
		// 奖励鸡蛋
		else if (kind == 5) {
			// 闪现和移动
			if (phase > 0) {
				++counter;

				// At each frameDelay boundary the egg's frame counts down 3, 2, 1, 0 across phases
				// 1 to 4, and reaching phase 5 ends the banner.
				if (counter == frameDelay) {
					counter = 0;
					++phase;

					if (phase == 2) {
						background.setFrame(2);
					} else if (phase == 3) {
						background.setFrame(1);
						// Later steps move to getMarkerX(1) and getMarkerX(2) plus 2 px, while the
						// first step used getMarkerX(0) minus 5.
						background.setPosition(GameSession.getInstance().getMarkerX(1) + 2, 63);
					} else if (phase == 4) {
						background.setFrame(0);
						background.setPosition(GameSession.getInstance().getMarkerX(2) + 2, 63);
					} else if (phase == 5) {
						phase = 0;
						counter = 0;

						kind = -1;
						cleanup();

						return result;
					}
				}
			}
		}

		return 0;
	}

	public void dispose() {
		// The listener is detached before the sprites are freed, and sprites and background are
		// nulled so a repeated call skips them.
		detachSprite();

		if (sprites != null) {
			int len = sprites.length;

			for (int i = 0; i < len; i++) {
				if (sprites[i] != null) {
					sprites[i].dispose();
					sprites[i] = null;
				}
			}

			sprites = null;
		}

		if (background != null) {
			background.dispose();
			background = null;
		}
	}
}
