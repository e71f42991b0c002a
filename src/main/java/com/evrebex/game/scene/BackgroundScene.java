package com.evrebex.game.scene;

import com.evrebex.game.HudFactory;
import com.evrebex.game.loading.LoadingScreen;
import com.evrebex.game.manager.MyMidlet;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.AnimationLoader;
import com.evrebex.sf.sprite.GameCanvas;
import com.evrebex.sf.listener.GameListener;

/**
 * Lazily created single scene that shows the activity background and info bar. Any key leaves it
 * through a LoadingScreen.
 */
public class BackgroundScene implements GameListener{

	private  AnimatedSprite background;
	private AnimatedSprite infoBar;
	private static BackgroundScene instance = null;

	public BackgroundScene() {
			// The animation script is loaded before the background and info bar sprites are
			// created below.
			AnimationLoader.load("/Activity/script/activity.anim");

			initBackground();

			infoBar = HudFactory.createInfoBar(true);
	}

	/**
	 * release clears instance, so the next call here builds a new scene and loads the script again.
	 */
	public static BackgroundScene getInstance() {
		if (instance == null) {
			instance = new BackgroundScene();
		}
		return instance;
	}

	@Override
	public void release() {
		if (background != null) {
			background.dispose();
			background = null;
		}
		if (infoBar != null) {
			infoBar.dispose();
			infoBar = null;
		}
		instance = null;
	}

	@Override
	public void update() {
	}

	@Override
	public void onKeyPressed(int key) {
		// Allowed keys always go to the menu. Other keys only act when their mapped action is 8.
		if (GameCanvas.isFunctionKey(key)) {
			enterMenu();
		} else {
			int action = MyMidlet.scene.mapKey(key);
			switch (action) {
			// action 8 also leaves the activity screen
			case 8:
				confirmLeave();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onKeyReleased(int key) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	private void enterScene(int sceneId) {
		// The LoadingScreen is set before the scene id is passed through setNextScene. The menu and
		// confirm paths both pass 2.
		GameControl.setLoadingScreen(new LoadingScreen());
		GameControl.setNextScene(sceneId);
	}

	private void initBackground() {
		background = AnimatedSprite.load("BG");
		background.addToLayer(0);
	}

	private void enterMenu() {
		enterScene(2);
	}

	private void confirmLeave() {
		enterScene(2);
	}

}
