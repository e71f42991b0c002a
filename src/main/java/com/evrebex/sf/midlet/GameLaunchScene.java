package com.evrebex.sf.midlet;

import com.evrebex.sf.listener.GameListener;

/**
 * Launch scene for id -2, handed out as a shared instance.
 */
public class GameLaunchScene implements GameListener {

	private static GameListener instance;

	private GameLaunchScene() {
	}

	public static GameListener getInstance() {
		if (instance == null) {
			instance = new GameLaunchScene();
		}
		return instance;
	}

	@Override
	public void onKeyPressed(int keyCode) {
	}

	@Override
	public void release() {
		// Dropping the instance makes the next getInstance build a fresh one.
		instance = null;
	}

	@Override
	public void onKeyReleased(int keyCode) {
	}

	@Override
	public void update() {
		// updateScene calls update on the active scene on every pass, so startGame runs each time
		// until the scene changes.
		GameMidlet.instance.launchGame();
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}
}
