/*
 * Runs the game on one canvas that hosts an active scene, an optional overlay and an optional
 * favorite popup, all held in static fields. Callers queue a scene id with setNextScene, and each
 * updateScene pass applies it in switchScene, which releases the old scene and overlay, clears the
 * image, animation, layer and resource caches, then builds the new scene from the factory or, for
 * -2, GameLaunchScene. Key presses go to the popup first, then the overlay, then the active scene.
 */
package com.evrebex.sf.midlet;

import com.evrebex.sf.cache.ResourceCache;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.listener.ListenerProvider;
import com.evrebex.sf.log.Logger;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.resource.ResourceLoader;
import com.evrebex.sf.sprite.GameCanvas;
import com.evrebex.sf.sprite.LayerManager;
import com.evrebex.sf.sprite.AnimationManager;
import com.evrebex.sf.favorite.FavoriteMenu;
import com.evrebex.sf.quit.QuitDialog;
import com.evrebex.sf.recharge.PurchaseScreen;

/**
 * Single canvas hosting one active scene plus at most one overlay. Scene changes are queued and
 * applied only inside updateScene.
 */
public class SceneManager extends GameCanvas {

	private static SceneManager instance;
	/**
	 * -1 means no change queued, -2 asks for the launch scene, and any other id is passed to the
	 * factory.
	 */
	private static int nextSceneId;
	private static int currentSceneId;
	private static ListenerProvider sceneFactory;
	private static GameListener activeScene;
	private static GameListener overlayScene;
	/**
	 * True when opening the overlay paused the animations itself, so closing it should resume
	 * them.
	 */
	private static boolean resumeAnimations;
	private static FavoriteMenu popup;
	private static boolean idleDialogShown;
	private static int idleCounter;

	// Creating the singleton resets the shared scene state
	private SceneManager() {
		nextSceneId = -1;
		currentSceneId = -1;
		sceneFactory = null;
		activeScene = null;
		overlayScene = null;
		resumeAnimations = true;
		popup = null;
		idleDialogShown = false;
		idleCounter = 0;
	}

	public static void showFavoriteMenu(int x, int y) {
		// Only one popup exists at a time; an open one is disposed before the new one replaces it.
		if (popup != null) {
			popup.dispose();
			popup = null;
		}
		
		popup = new FavoriteMenu(x, y);
	}
	
	public static void setOverlay(GameListener gameListener) {
		setOverlay(gameListener, true);
	}

	/**
	 * Null closes the overlay and resumes the active scene; a non-null listener is ignored while
	 * another overlay is open, so the current one must be cleared first.
	 */
	public static void setOverlay(GameListener listener, boolean pauseAnimations) {
		if (listener == null) {
			if (overlayScene != null) {
				overlayScene.release();
				overlayScene = null;
			}
			// This runs whenever an active scene exists, so a null call with no overlay open still
			// calls onResume.
			if (activeScene != null) {
				activeScene.onResume();
				if (resumeAnimations) {
					AnimationManager.resume();
				}
			}
		} else if (overlayScene == null) {
			if (activeScene != null) {
				activeScene.onPause();
				if (pauseAnimations) {
					// If the animations were already paused, resumeAnimations goes false so closing
					// the overlay won't resume them. With pauseAnimations false, resumeAnimations
					// keeps its previous value.
					if (AnimationManager.isPaused()) {
						resumeAnimations = false;
					} else {
						resumeAnimations = true;
						AnimationManager.pause();
					}
				}
			}
			overlayScene = listener;
		}
	}

	public static void setSceneFactory(ListenerProvider factory) {
		sceneFactory = factory;
	}

	public static SceneManager getInstance() {
		if (instance == null) {
			instance = new SceneManager();
		}
		return instance;
	}

	public static void resetIdleTimer() {
		idleDialogShown = false;
		idleCounter = 0;
	}

	public static int getIdleTicks() {
		return idleCounter;
	}

    public static void setNextScene(int sceneId) {
        nextSceneId = sceneId;
    }

	private static void switchScene() {
		if (nextSceneId == -1) {
			return;
		}

		// -2 is the launch scene, which needs no factory
		if (sceneFactory == null) {
			if (nextSceneId != -2) {
				Logger.printError("sceneManager is null!!");
				return;
			}
		}
		
		// A discarded scene gets release.
		if (activeScene != null) {
			activeScene.release();
			activeScene = null;
		}
		if (overlayScene != null) {
			overlayScene.release();
			overlayScene = null;
			// Unlike setOverlay, animations resume here regardless of resumeAnimations.
			AnimationManager.resume();
		}

		// These checks only log leftovers; the caches are cleared below either way.
		if(!ResourceLoader.isCacheEmpty())
		    Logger.printMessage("SFImageManager is not empty!!");
		if(!AnimationManager.isEmpty())
		    Logger.printMessage("SFAnimationManager is not empty!!");
		if(!LayerManager.isEmpty())
		    Logger.printMessage("SFMyLayerManager is not empty!!");
		
		ResourceLoader.clearCache();
		AnimationManager.clear();
		LayerManager.clear();
		ResourceCache.clear();
		System.gc();
		
		if(nextSceneId == -2){
			activeScene = GameLaunchScene.getInstance();
		} else {
			activeScene = sceneFactory.getListener(nextSceneId);
		}
		currentSceneId = nextSceneId;
		nextSceneId = -1;
		// instance must already exist, which getInstance ensures.
		instance.keyPending = false;
		
		// Backends 3 and 6 reset the purchase screen's repeat state on every scene change.
		if(BackendDispatcher.backendType==3||BackendDispatcher.backendType==6)
			PurchaseScreen.resetRepeat();
	}

	@Override
	public void onPausedChanged(boolean isSuspend) {
		if (isSuspend) {
			if (activeScene != null) {
				activeScene.onPause();
			}
		} else if (activeScene != null) {
			activeScene.onResume();
		}
	}

	@Override
	protected void updateScene() {
		if (nextSceneId != -1) {
			// startApp queues -2: the first pass sees currentSceneId -1 and calls beginLoading(0),
			// then builds the launch scene; a scene queued while -2 is current gets
			// beginLoading(1).
			if (currentSceneId == -2) {
				beginLoading(1);
			} else {
				beginLoading(0);
			}
		}
		switchScene();
		if (popup != null) {
			popup.update();
		}
		// While an overlay is open, only it gets update; the active scene is not updated.
		if (overlayScene != null) {
			overlayScene.update();
		} else if (activeScene != null) {
			activeScene.update();
		}
		// endLoading runs on every pass, including passes with no queued scene and no
		// beginLoading.
		endLoading();
	}

	@Override
	public void release() {
		if (activeScene != null) {
			activeScene.release();
			activeScene = null;
		}
		// Overlay teardown resumes animations here as in switchScene; release runs through
		// destroyApp on exit.
		if (overlayScene != null) {
			overlayScene.release();
			overlayScene = null;
			AnimationManager.resume();
		}
		if (popup != null) {
			popup.dispose();
			popup = null;
		}
	}

	@Override
	protected void onPressKey(int keyCode) {
		// While the popup shows a prompt it swallows every key, and only confirm in state 3 hides
		// it.
		if(popup != null) {
			if(popup.isPromptShowing()) {
				// 8 is the mapped confirm key
				if (mapKey(keyCode) == 8 && popup.getState() == 3) {
					popup.hidePrompt();
				}
				return;
			}
			// 51 is the '3' key
			if(keyCode == 51) {
				popup.showSaving();
				return;
			}
		}
		
		if (overlayScene != null) {
			overlayScene.onKeyPressed(keyCode);
		} else {
			// The quit dialog opens only after idleDialogShown is set; setOverlay pauses the
			// active scene, yet this same key still reaches it below, and later keys go to the
			// dialog.
			if (idleDialogShown && isFunctionKey(keyCode) && (popup==null||!popup.isPromptShowing())) {
				setOverlay(QuitDialog.getInstance());
			}
			if (activeScene != null) {
				activeScene.onKeyPressed(keyCode);
			}
		}
	}

	@Override
	protected void onReleaseKey(int keyCode) {
		// Releases skip the popup and go to the overlay if one is open, otherwise to the active
		// scene.
		if (overlayScene != null) {
			overlayScene.onKeyReleased(keyCode);
		} else if (activeScene != null) {
			activeScene.onKeyReleased(keyCode);
		}
	}
}
