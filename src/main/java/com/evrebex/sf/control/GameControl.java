package com.evrebex.sf.control;

import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.listener.ListenerProvider;
import com.evrebex.sf.listener.Renderable;
import com.evrebex.sf.log.Config;
import com.evrebex.sf.midlet.GameMidlet;
import com.evrebex.sf.midlet.SceneManager;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.sprite.GameCanvas;

/**
 * Static facade over the scene manager and its active canvas.
 */
public class GameControl {
	/**
	 * Starts the loop thread of the active canvas when the midlet shows the scene manager.
	 */
	public static void resumeGame() {
		// If the midlet's scene is not a SceneManager, nothing happens.
		if (GameMidlet.scene instanceof SceneManager) {
			// start checks its running flag, so repeated calls start no extra thread while the
			// loop runs.
			SceneManager.getInstance().start();
		}
	}

	/**
	 * Shows the favourites menu at (x, y) on backend types 0 and 4 when favourites are enabled.
	 */
	public static void showFavoriteMenu(int x, int y) {
		// Nothing is shown on any other backend type, nor whenever
		// Config.isFavoriteEnabled() is false.
		if (BackendDispatcher.backendType == 4
				|| BackendDispatcher.backendType == 0) {
			if (Config.isFavoriteEnabled()) {
				SceneManager.showFavoriteMenu(x, y);
			}
		}
	}

	/**
	 * Sets the loading screen the canvas paints while a scene loads.
	 */
	public static void setLoadingScreen(Renderable screen) {
		SceneManager.getInstance().setLoadingScreen(screen);
	}

	/**
	 * Opens the listener as the overlay scene; null closes the overlay.
	 */
	public static void setOverlay(GameListener listener) {
		// The listener is handed to SceneManager.setOverlay; nothing is kept in this class.
		SceneManager.setOverlay(listener);
	}

	/**
	 * Wires a ListenerProvider into the scene manager.
	 */
	public static void setListenerProvider(ListenerProvider provider) {
		SceneManager.setSceneFactory(provider);
	}

	/**
	 * Returns true when the provided key code matches the digit keys.
	 */
	public static boolean isDigitKey(int keyCode) {
        return GameCanvas.isDigitKey(keyCode);
	}

	/**
	 * Indicates that the game should terminate.
	 */
	public static void exitGame() {
		GameMidlet.exitToPortal();
	}

	/**
	 * Determines whether a keycode should be processed as a function key.
	 */
	public static boolean isFunctionKey(int keyCode) {
        // This is true only for -31, -7, -11, -32 and 48, and 48 is also a digit key.
        return GameCanvas.isFunctionKey(keyCode);
	}

	/**
	 * Returns the width of the active canvas.
	 */
	public static int getWidth() {
		return SceneManager.getInstance().getWidth();
	}

	/**
	 * Maps the requested key through the active canvas.
	 */
	public static int getKeyCode(int keyCode) {
		// Digit keys 48 to 57 come back as 0; all other codes go through the base canvas mapping.
		return SceneManager.getInstance().mapKey(keyCode);
	}

	/**
	 * Returns the height of the active canvas.
	 */
	public static int getHeight() {
		return SceneManager.getInstance().getHeight();
	}

	/**
	 * Passes the given value to the scene manager as the next scene.
	 */
	public static void setNextScene(int sceneId) {
		// The value is passed on as the argument of SceneManager.setNextScene; nothing is stored
		// here.
		SceneManager.setNextScene(sceneId);
	}

	/**
	 * Resets the scene manager's idle timer.
	 */
	public static void resetIdleTimer() {
		SceneManager.resetIdleTimer();
	}

}
