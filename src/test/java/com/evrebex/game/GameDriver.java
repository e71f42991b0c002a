/*
 * Test helper that starts MyMidlet under Robolectric and drives it from the test thread. The game
 * loop runs on its own thread, so every action is followed by waitMs, which sleeps while idling
 * the main looper so posted UI messages run; until and waitFor then poll the game's state. State
 * is read by reflection on private fields of GameCanvas and SceneManager, so renaming those fields
 * breaks these helpers when they run, not when they compile.
 */
package com.evrebex.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evrebex.game.manager.MyMidlet;
import com.evrebex.sf.midlet.GameMidlet;
import com.evrebex.sf.midlet.SceneManager;
import com.evrebex.sf.sprite.GameCanvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.midlet.DisplayInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Drives the game as a person would: MyMidlet launched the way Android launches it, keys and taps
 * dispatched to the activity, and the screen painted the way the GL renderer does (paintFrame(0),
 * then the 640x526 top-left corner of the back buffer).
 */
public final class GameDriver {

	public final ActivityController<MyMidlet> controller;
	public final MyMidlet activity;

	public GameDriver() {
		// Robolectric's media player plays only what a test describes: every sound lasts a second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup runs create, start and resume, so startApp has already run by the next line.
		controller = Robolectric.buildActivity(MyMidlet.class).setup();
		activity = controller.get();
		// Even waitMs(0) idles the looper twice, running whatever startApp posted.
		waitMs(0);
	}

	/** Lets the game loop run for ms milliseconds while the main looper keeps serving messages. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		// The do/while runs its body at least once, so even 0 ms sleeps 20 ms.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
		// A final idle serves messages posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A key as a remote or keyboard gives it: up, down, left, right, fire, back, or a digit. Returns
	 * once the game loop has dispatched its press and its release.
	 */
	public void key(String name) {
		int code;
		switch (name) {
			case "up": code = KeyEvent.KEYCODE_DPAD_UP; break;
			case "down": code = KeyEvent.KEYCODE_DPAD_DOWN; break;
			case "left": code = KeyEvent.KEYCODE_DPAD_LEFT; break;
			case "right": code = KeyEvent.KEYCODE_DPAD_RIGHT; break;
			case "fire": code = KeyEvent.KEYCODE_DPAD_CENTER; break;
			case "back": code = KeyEvent.KEYCODE_BACK; break;
			default:
				if (name.length() != 1 || !Character.isDigit(name.charAt(0))) {
					throw new IllegalArgumentException("unknown key " + name);
				}
				// KEYCODE_0 to KEYCODE_9 are consecutive, so "7" gives KEYCODE_0 + 7.
				code = KeyEvent.KEYCODE_0 + (name.charAt(0) - '0');
		}
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		waitMs(150);
		// Waits until the canvas has taken the press off keyPending; a canvas whose loop is not
		// running never does, so looping() ends the wait instead.
		until(() -> !looping() || !(Boolean) canvasField("keyPending"));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		waitMs(250);
		until(() -> !looping() || !(Boolean) canvasField("releasePending"));
		// the release is taken off before it is dispatched: the frame that takes it ends first
		int frame = (Integer) canvasField("frameCounter");
		until(() -> !looping() || (Integer) canvasField("frameCounter") != frame);
	}

	/** Whether the canvas's game loop runs (a message screen takes its keys without one). */
	private static boolean looping() {
		return (Boolean) canvasField("running");
	}

	/** Polls the running game until the condition holds (30 s at most). */
	public void until(BooleanSupplier condition) {
		// 300 rounds of waitMs(100) make the 30 s. The condition is checked once more after the
		// loop, so the assertion reports the final state.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			waitMs(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** A field of the canvas, such as a key it holds for the loop to dispatch on its next frame. */
	private static Object canvasField(String name) {
		try {
			Field field = GameCanvas.class.getDeclaredField(name);
			field.setAccessible(true);
			// GameMidlet.scene must be set, or field.get throws NullPointerException for an
			// instance field.
			return field.get(GameMidlet.scene);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A tap at logical (x, y) of the 640x526 game screen, sent in device pixels. */
	public void tap(int x, int y) {
		// Example: on a 1280-pixel-wide screen, x 320 becomes 320 * 1280 / 640 = 640.
		float sx = x * (float) DisplayInfo.getScreenWidth() / DisplayInfo.getViewWidth();
		float sy = y * (float) DisplayInfo.getScreenHeight() / DisplayInfo.getViewHeight();
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
		waitMs(100);
		// The up event keeps down time t and is stamped 100 ms later, matching the wait between
		// the two events.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, sx, sy, 0));
		waitMs(300);
	}

	/** The class of the current scene, and of the overlay on it if one is open. */
	public String sceneName() {
		Object scene = staticField(SceneManager.class, "activeScene");
		Object overlay = staticField(SceneManager.class, "overlayScene");
		// Gives "none" before any scene is set, or two simple class names joined by " + " while an
		// overlay is open.
		return (scene == null ? "none" : scene.getClass().getSimpleName())
				+ (overlay == null ? "" : " + " + overlay.getClass().getSimpleName());
	}

	/** Waits (up to 20 s) until the current scene (and overlay) reads as name; returns whether it did. */
	public boolean waitFor(String name) {
		for (int i = 0; i < 100 && !sceneName().equals(name); i++) {
			waitMs(200);
		}
		return sceneName().equals(name);
	}

	public Object scene() {
		return staticField(SceneManager.class, "activeScene");
	}

	public Object overlay() {
		return staticField(SceneManager.class, "overlayScene");
	}

	/** What the screen shows now: the renderer's work done on this thread. */
	public Bitmap frame() {
		GameMidlet.scene.paintFrame(0);
		// Only the top-left 640x526 is copied; createBitmap throws if the back buffer is smaller.
		return Bitmap.createBitmap(GameMidlet.scene.getBackBuffer().getBitmap(), 0, 0,
				DisplayInfo.getViewWidth(), DisplayInfo.getViewHeight());
	}

	public void save(File file) throws Exception {
		// Creates any missing folders; a file with no parent folder gives null here and throws.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static Object staticField(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			// A null instance works only for static fields.
			return field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
