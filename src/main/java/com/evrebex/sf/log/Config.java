package com.evrebex.sf.log;

/**
 * Centralized configuration for game runtime flags, titles, and options.
 */
public class Config {
	/**
	 * This is public with no accessor, so callers read and write it directly.
	 */
	public static boolean fastMode = false;

	public static int frameSkip = 4;
	private static boolean soundOn = true;
	private static boolean musicOn = true;
	/**
	 * Logger prints only while this is true, so turning it on enables all log output.
	 */
	private static boolean vibrateOn = false;
	/**
	 * When this is true, the GameCanvas loop repaints the whole screen every frame instead of only
	 * the dirty rectangle.
	 */
	private static boolean fullScreen = false;
	private static String version = "5";
	private static String title = "元宝";
	private static boolean showHelp = true;
	private static boolean showAd = true;
	private static boolean netMode = false;
	private static boolean testMode = false;
	/**
	 * GameControl.handlePointer forwards pointer positions only while this is true.
	 */
	private static boolean showLogo = true;
	/**
	 * UnlockState's static block reads this once when that class loads. Changing it later affects
	 * only later setUnlocked calls.
	 */
	private static boolean debugMode = false;

	public static void setVersion(String version) {
		Config.version = version;
	}

	public static void setSoundOn(boolean soundOn) {
		Config.soundOn = soundOn;
	}

	public static boolean isSoundOn() {
		return soundOn;
	}

	public static void setTitle(String title) {
		Config.title = title;
	}

	public static void setMusicOn(boolean musicOn) {
		Config.musicOn = musicOn;
	}

	public static boolean isMusicOn() {
		return musicOn;
	}

	public static void setVibrateOn(boolean vibrateOn) {
		Config.vibrateOn = vibrateOn;
	}

	public static boolean isVibrateOn() {
		return vibrateOn;
	}

	public static void setFullScreen(boolean fullScreen) {
		Config.fullScreen = fullScreen;
	}

	public static boolean isFullScreen() {
		return fullScreen;
	}

	public static String getVersion() {
		return version;
	}

	public static void setShowHelp(boolean showHelp) {
		Config.showHelp = showHelp;
	}

	public static String getTitle() {
		return title;
	}

	public static void setShowAd(boolean showAd) {
		Config.showAd = showAd;
	}

	public static void setNetMode(boolean netMode) {
		Config.netMode = netMode;
	}

	public static boolean isShowHelp() {
		return showHelp;
	}

	public static void setTestMode(boolean testMode) {
		Config.testMode = testMode;
	}

	public static boolean isShowAd() {
		return showAd;
	}

	public static void setShowLogo(boolean showLogo) {
		Config.showLogo = showLogo;
	}

	public static boolean isNetMode() {
		return netMode;
	}

	public static void setDebugMode(boolean debugMode) {
		Config.debugMode = debugMode;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static boolean isShowLogo() {
		return showLogo;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}
}
