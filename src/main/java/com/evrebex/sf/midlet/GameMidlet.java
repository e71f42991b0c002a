package com.evrebex.sf.midlet;

import com.evrebex.sf.log.Config;
import com.evrebex.sf.log.Logger;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.net.PropsRankService;
import com.evrebex.sf.sprite.GameCanvas;

import java.io.InputStream;

import javax.microedition.resource.ConnectionException;
import javax.microedition.gfx.DisplayManager;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Base MIDlet that holds the running instance and the current canvas in statics, so other classes
 * reach them without a reference.
 */
public abstract class GameMidlet extends MIDlet {

	public static GameMidlet instance;
	public static GameCanvas scene;
	
	private static DisplayManager display;
	private static String startupError;

	protected GameMidlet() {
		startupError = "ok";
		initEnv();
		System.out.println("=====调试开关状态: " + Config.debugMode + "======");
		// instance is set only after initEnv returns, so openResource called from initEnv throws
		// NullPointerException.
		instance = this;
		display = DisplayManager.getDisplay(this);
	}

	/**
	 * Adds a leading '/' so the name resolves from the resource root, e.g. "a.png" becomes
	 * "/a.png". An empty name throws at charAt(0).
	 */
	public static InputStream openResource(String filename) {
		if (filename.charAt(0) != '/') {
			filename = '/' + filename;
		}
		if (instance == null) {
			throw new NullPointerException("you must get a midlet");
		}
		return instance.getClass().getResourceAsStream(filename);
	}

	/**
	 * Waits 500 ms, tears down the scene, may hand the return URL to platformRequest, then calls notifyDestroyed().
	 * destroyApp needs scene to be set.
	 */
	public static final void exitToPortal() {
		try {
			Thread.sleep(500L);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		try {
			instance.destroyApp(true);
		} catch (MIDletStateChangeException ex) {
			ex.printStackTrace();
		}
		// Backends 3 and 6 may jump back to a return URL on exit
		if (PropsRankService.getJumpToReturn().equals("1") && PropsRankService.getReturnUrl() != null && (BackendDispatcher.backendType==3||BackendDispatcher.backendType==6)) {
			try {
				instance.platformRequest(PropsRankService.getReturnUrl());
			} catch (ConnectionException ex) {
				ex.printStackTrace();
				Logger.printError("instance.platformRequest error: " + ex);
			}
		}
		instance.notifyDestroyed();
	}

	/**
	 * A missing required key doesn't stop loading. Only the last missing key stays in
	 * startupError, and null is still returned.
	 */
	public String getParam(String key, boolean required) {
		String value = super.getAppProperty(key);
		if (required && value == null) {
			startupError = new StringBuffer("缺少启动参数：").append(key).toString();
		}
		return value;
	}

	protected abstract void startGame();

	/**
	 * Calls release on the current scene to release its resources. A MessageScene cannot be
	 * released twice.
	 */
	protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		BackendDispatcher.onExit();
		scene.stop();
		scene.release();
	}

	protected abstract void initEnv();

	@Override
	protected final void startApp() {
		ParamLoader.loadParams(this);
		BackendDispatcher.init(this);
		BackendDispatcher.login();
		
		// The error screen appears only when isNeedCheckJad is set, which ParamLoader reads from
		// the property of that name. Otherwise a missing parameter is ignored and the scene manager starts.
		if(Config.isNeedCheckJad() && !startupError.equals("ok")) {
			scene = new MessageScene(startupError);
		} else {
			scene = SceneManager.getInstance();
		}
		display.setCurrent(scene);
		// The launch scene is queued even when the error screen is current. SceneManager builds -2
		// without a factory.
		SceneManager.setNextScene(-2);
		scene.start();
	}

	/**
	 * Package-private; GameLaunchScene reaches the subclass's startGame through this.
	 */
	void launchGame() {
		startGame();
	}
}
