package com.evrebex.sf.sprite;

import com.evrebex.sf.font.FontSet;
import com.evrebex.sf.listener.Renderable;
import com.evrebex.sf.log.Config;
import com.evrebex.sf.log.Logger;
import com.evrebex.sf.net.BackendDispatcher;

import javax.microedition.gfx.TextFont;
import javax.microedition.gfx.Graphics;

/**
 * Abstract base canvas with a frame loop, dirty-rectangle repainting, a loading screen
 * and deferred key handling.
 */
public abstract class GameCanvas extends javax.microedition.gfx.GameCanvas implements Runnable {
	/**
	 * Clip rectangle left bound applied when painting all layers; -1 means unset.
	 */
	private static int clipX1 = -1;
	/**
	 * Clip rectangle right bound; -1 means unset.
	 */
	private static int clipX2 = -1;
	/**
	 * Clip rectangle top bound; -1 means unset.
	 */
	private static int clipY1 = -1;
	/**
	 * Clip rectangle bottom bound; -1 means unset.
	 */
	private static int clipY2 = -1;
 	/**
	 * Dirty rect left bound recorded by updateMinX.
	 */
	private static int dirtyX1 = -1;
	/**
	 * Dirty rect right bound recorded by updateMaxX.
	 */
	private static int dirtyX2 = -1;
	/**
	 * Dirty rect top bound recorded by updateMinY.
	 */
	private static int dirtyY1 = -1;
	/**
	 * Dirty rect bottom bound recorded by updateMaxY.
	 */
	private static int dirtyY2 = -1;
	/**
	 * Draw origin offset to keep canvas at (0,0).
	 */
	private static int originX = 0;
	/**
	 * Draw origin offset to keep canvas at (0,0).
	 */
	private static int originY = 0; // 清空屏幕偏移
	/**
	 * Flag indicating the primary paint pass is in loading mode.
	 */
	private boolean loading;
	/**
	 * Loading stage used to select which loading screen to render.
	 */
	private int loadingStage;
	/**
	 * Width of the loading progress bar.
	 */
	private int loadingBarWidth;
	/**
	 * Sprite rendered while loading.
	 */
	private AnimatedSprite loadingSprite;
	/**
	 * Font used for texts drawn inside the canvas (defaults to large).
	 */
	private TextFont font;
	/**
	 * Loading screen painted while the loading overlay is visible.
	 */
	private Renderable loadingScreen;
	/**
	 * Frame counter, reset after 12000 frames.
	 */
	private int frameCounter = 0;
	/**
	 * Set by start and cleared by stop; keeps the loop thread running.
	 */
	private volatile boolean running = false;
	/**
	 * True when the loop thread is paused but should remain ready.
	 */
	private boolean paused = false;
	/**
	 * Sleep delay between frames in milliseconds (approximating ~15 fps).
	 */
	private long frameDelay = 65;

	/**
	 * This sprite is made on the first showMessage and reused after that. Later calls change only
	 * its text and place, so the first call's color stays.
	 */
	private TextSprite messageSprite = null;
	/**
	 * Correlates to the latest key code recorded in onKeyDown(int).
	 */
	private int pendingKey;
	/**
	 * Key code recorded by onKeyUp(int).
	 */
	private int pendingRelease;
	/**
	 * Set when pendingRelease waits to be dispatched on the next frame.
	 */
	private boolean releasePending;
	/**
	 * Guards against dispatching the same key event twice.
	 */
	protected boolean keyPending = false;

	/**
	 * Initializes canvas state, keeping origin at (0,0) and font selection.
	 */
	public GameCanvas() {
		this.font = FontSet.DEFAULT_FONT_LARGE;
		originX = 0;
		originY = 0;
		setSuspended(true);
	}

	/**
	 * This is true for -31, -7, -11, -32 and 48. onKeyDown(int) passes every other key through mapKey(int)
	 * first.
	 */
	public static boolean isFunctionKey(int keyCode) {
		return (keyCode == -31 || keyCode == -7
				|| keyCode == -11 || keyCode == -32 || keyCode == 48);
	}

	public static boolean isDigitKey(int keyCode) {
		return (keyCode == 48 || keyCode == 49
				|| keyCode == 50 || keyCode == 51
				|| keyCode == 52 || keyCode == 53
				|| keyCode == 54 || keyCode == 55
				|| keyCode == 56 || keyCode == 57);
	}

	/**
	 * Expands the dirty rectangle's minimum X bound when a sprite reports smaller x.
	 */
	public static boolean updateMinX(int targetX) {
		// -1 means no bound yet, so the first report always sets it. After that only a smaller
		// value replaces it, and true means the bound changed. A real coordinate of -1 reads as
		// unset.
		if (dirtyX1 != -1 && targetX >= dirtyX1) {
			return false;
		}
		dirtyX1 = targetX;
		return true;
	}

	/**
	 * Expands the dirty rectangle's maximum X bound when a sprite reports larger x.
	 */
	public static boolean updateMaxX(int targetX) {
		// Same rule as updateMinX, but here a larger value wins.
		if (dirtyX2 != -1 && targetX <= dirtyX2) {
			return false;
		}
		dirtyX2 = targetX;
		return true;
	}

	/**
	 * Expands the dirty rectangle's minimum Y bound when a sprite reports smaller y.
	 */
	public static boolean updateMinY(int targetY) {
		if (dirtyY1 != -1 && targetY >= dirtyY1) {
			return false;
		}
		dirtyY1 = targetY;
		return true;
	}

	/**
	 * Expands the dirty rectangle's maximum Y bound when a sprite reports larger y.
	 */
	public static boolean updateMaxY(int targetY) {
		if (dirtyY2 != -1 && targetY <= dirtyY2) {
			return false;
		}
		dirtyY2 = targetY;
		return true;
	}

	/**
	 * Forwards deferred key events to the upstream canvas and onPress/onRelease helpers.
	 */
	private void dispatchKeys() {
		// This runs on the loop thread at the start of each frame, so handlers run between frames
		// rather than inside the input callbacks.
		try {
			// The press is sent before the release, so a press and release recorded in the same
			// frame reach the handlers in that order.
			if (keyPending) {
				super.onKeyDown(pendingKey);
				onPressKey(pendingKey);
				keyPending = false;
			}
			if (releasePending) {
				// Cleared first, so a release recorded while this one is dispatched waits for the
				// next frame.
				releasePending = false;
				super.onKeyUp(pendingRelease);
				onReleaseKey(pendingRelease);
			}
		} catch (Exception e) {
			// On any exception both pending events are discarded, so a failing handler is not
			// called again on every frame.
			releasePending = false;
			keyPending = false;
			e.printStackTrace();
			Logger.printError("KEY ERROR!");
		}
	}

	/**
	 * Sets the Renderable loading screen to draw while still loading.
	 */
	public void setLoadingScreen(Renderable screen) {
		this.loadingScreen = screen;
	}

	/**
	 * Shows a version-prefixed message at the given position.
	 */
	public void showMessage(String message, int x, int y, int anchor, int color) {
		// The text is uppercased first, so a lowercase v also counts. With backendType 3, "v1.2"
		// becomes "V3.1.2" and "beta" becomes "V3.BETA". A null message throws.
		message = message.toUpperCase();
		if (message.startsWith("V")) {
			message = "V" + BackendDispatcher.backendType + "."
					+ message.substring(1);
		} else {
			message = "V" + BackendDispatcher.backendType + "." + message;
		}

		if (messageSprite == null) {
			messageSprite = new TextSprite(message, TextFont.getFont(0, 0, 8),
					color);
		} else {
			messageSprite.setText(message);
		}
		messageSprite.placeAt(x, y, anchor);
		// addToLayer ignores calls once the sprite is added, so the message keeps the layer of its
		// first call.
		messageSprite.addToLayer(10000);
	}

	@Override
	protected void paint(Graphics g) {
		g.translate(originX, originY); // 将画笔按照要求进行偏移，保证始终在（0,0）点起画

		try {
			// 刷新前，先把整个屏幕刷成黑色
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());

			if (loading) { // 如果正在加载，绘制加载信息
				if (loadingScreen == null) { // 绘制加载画面 logo + 文字
					// The logo and progress bar appear only on backend types 0 and 4, at stage 1,
					// with no loading screen set. Every other case shows the plain text.
					if ((BackendDispatcher.getBackendType() != 0
							&& BackendDispatcher.getBackendType() != 4)
							|| loadingStage != 1) {
						g.setColor(0xffffff);

						g.setFont(font);
						g.drawString("数据加载中...请稍候 ^_^", 320, 250, 17);
					} else {
						g.setColor(0xC7A774);
						g.fillRect(0, 0, getWidth(), getHeight());
						if (loadingSprite != null) {
							loadingSprite.draw(g);
						}

						g.setColor(0xbdce);
						g.fillRect(0, 480, loadingBarWidth, font.getHeight());

						g.setColor(0xffffff);
						g.setFont(font);

						g.drawString("游戏加载中，请稍候...", 320, 480, 17);
						// The bar starts at 32 and grows by 32 on each paint up to 640, which it
						// reaches after 19 paints.
						loadingBarWidth = loadingBarWidth + 32;
						if (loadingBarWidth > 640) {
							loadingBarWidth = 640;
						}
						try {
							// This branch sleeps 200 ms inside paint every time it draws.
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						repaint();

					}

				} else { // 如果有 scene，绘制 scene
					loadingScreen.paint(g);

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					repaint();
				}
			} else { // 无加载信息，直接绘制所有层
				// The clip applies only when all four bounds are set. Any -1 leaves drawing
				// unclipped.
				if (!(clipY2 == -1 || clipX1 == -1 || clipX2 == -1 || clipY1 == -1)) {
					g.clipRect(this.clipX1, this.clipY1, this.clipX2
							- this.clipX1, this.clipY2 - this.clipY1);
				}
				LayerManager.paintAll(g); // 渲染全部
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.printError("PAINT ERROR!");
		}
	}

	/**
	 * Initializes per-frame state before updateAll executes.
	 */
	protected abstract void updateScene();

	/**
	 * Responds to paused state changes broadcasted by setPaused.
	 */
	public abstract void onPausedChanged(boolean paused);

	/**
	 * Starts the worker thread responsible for the main loop.
	 */
	public void start() {
		// Only one loop thread runs: calls made while running is true do nothing.
		if (!running) {
			running = true;
			Thread t = new Thread(this);
			t.start();
		}
	}

	@Override
	protected void onKeyDown(int keyCode) {
		// Keys outside the function set go through mapKey(int) first. If that throws, the key is
		// dropped.
		if (!isFunctionKey(keyCode)) {
			try {
				mapKey(keyCode);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}

		// Only one press is held at a time, so presses that arrive before the next frame
		// dispatches it are ignored, not queued.
		if (!keyPending) {
			pendingKey = keyCode;
			keyPending = true;
		}
	}

	public void setPaused(boolean p) {
		// onPausedChanged is called even when the value does not change.
		paused = p;
		onPausedChanged(p);
	}

	/**
	 * Frees what the canvas shows; the midlet calls it when it is destroyed.
	 */
	public abstract void release();

	/**
	 * Stops the background loop thread.
	 */
	public void stop() {
		// This only clears the flag. The thread finishes its current frame, including its sleep,
		// before it exits.
		running = false;
	}

	/**
	 * Returns the delay used between frames.
	 */
	public long getFrameDelay() {
		return frameDelay;
	}

	/**
	 * Sets whether a key event should be processed.
	 */
	public void setKeyPending(boolean p) {
		// Setting this true makes onKeyDown(int) ignore new presses, and the next frame dispatches the
		// stored pendingKey again.
		keyPending = p;
	}

	/**
	 * Returns whether key events are currently pending processing.
	 */
	public boolean isKeyPending() {
		return keyPending;
	}

	/**
	 * Returns the key code currently stored in pendingKey.
	 */
	public int getPendingKey() {
		return pendingKey;
	}

	/**
	 * Starts the loading overlay with the given stage id.
	 */
	public void beginLoading(int staging) {
		// Calls made while loading are ignored, even with a different stage.
		if (!loading) {

			loadingStage = staging;
			// The logo is made only if no loading screen is set at this moment. A
			// setLoadingScreen call after this still makes paint draw it.
			if (this.loadingScreen == null
					&& (BackendDispatcher.getBackendType() == 0 || BackendDispatcher
							.getBackendType() == 4) && loadingStage == 1) { // 使用默认加载信息
				loadingSprite = new AnimatedSprite("/sys/loading/loadingLogo.png", true);
				// The anchor is half the logo's size: a 100x60 logo gets (50,30).
				loadingSprite.setAnchor(loadingSprite.getWidth() >> 1,
						loadingSprite.getHeight() >> 1);
				loadingSprite.setPosition((getWidth() >> 1),
						(getHeight() >> 1));
			}
			loading = true;
			// The progress bar restarts at 32 for every loading run.
			loadingBarWidth = 32;
			repaint();
		}
	}

	protected abstract void onPressKey(int keyCode); // 按下键时，需要进行画面或者逻辑处理

	protected abstract void onReleaseKey(int keyCode); // 按下键后释放，如果有重复动作，对其进行处理

	/**
	 * Ends the loading overlay and clears associated resources.
	 */
	public void endLoading() {
		if (loading) {
			// The loading screen's update() runs once here, only if one was set, before the
			// reference is dropped.
			if (this.loadingScreen != null) {
				loadingScreen.update();
				this.loadingScreen = null;
			}
			if (loadingSprite != null) {
				loadingSprite.dispose();
				loadingSprite = null;
			}
			loading = false; // 结束加载
			repaint(); // 刷新画面
		}
	}

	/**
	 * Maps digit keys to 0 and other keys through the base canvas.
	 */
	@Override
	public int mapKey(int keyCode) {
		// Every digit key from 48 to 57 maps to 0 before the base mapping is used.
		if(isDigitKey(keyCode)){
			return 0;
		}
		return super.mapKey(keyCode);
	}

	/**
	 * Removes the message sprite from its layer.
	 */
	public void hideMessage() {
		if (messageSprite != null) {
			messageSprite.removeFromLayer();
		}
	}

	@Override
	protected void onKeyUp(int keyCode) {
		// Only the latest release is kept. An earlier one not yet dispatched is overwritten.
		pendingRelease = keyCode;
		releasePending = true;
	}

	/**
	 * Core loop that paints frames, updates state, repaints rectangles, and sleeps.
	 */
	@Override
	public void run() {
		try {
			while (running) {
				long startTimeMillis = System.currentTimeMillis();
				frameCounter++;
				// Every 12000 frames, which is at least 780 s at the 65 ms pace,
				// BackendDispatcher.release() runs and the count restarts.
				if (frameCounter > 12000) {
					frameCounter = 0;
					BackendDispatcher.release();
				}
				// Keys are dispatched even while paused; only the state updates stop.
				dispatchKeys(); // key event trigger
				if (!paused) {
					updateScene();
					AnimationManager.updateAll(); // 更新精灵状态
				}
				if (Config.isPaintFullScreen()) { // 如果需要快速状态，全屏更新
					repaint();
				} else {
					// Only a rectangle with positive width and height is repainted. Otherwise the
					// bounds stay and keep growing into later frames.
					if (dirtyX2 - dirtyX1 > 0 && dirtyY2 - dirtyY1 > 0) {
						repaintRect(dirtyX1, dirtyY1, dirtyX2 - dirtyX1,
								dirtyY2 - dirtyY1);
						dirtyX1 = dirtyY1 = dirtyX2 = dirtyY2 = -1;
					}
				}
				long endTimeMillis = System.currentTimeMillis();
				// A frame of 65 ms or longer runs into the next with no sleep. 20 ms of work
				// sleeps for 45 ms.
				if (endTimeMillis - startTimeMillis < frameDelay) {
					try { // 不够期望值，休眠剩余时间，满足刷新时长
						Thread.sleep(frameDelay
								- (endTimeMillis - startTimeMillis));
					} catch (Exception e) {
						e.printStackTrace();
						Logger.printError("InterruptedException" + e);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.printError("LOOP ERROR!");
		}
	}
}
