/*
 * Holds game-wide settings as static fields that other classes read and set through paired static
 * getters and setters, so a value set once applies everywhere until it is set again. Nothing is
 * cached from these fields here, so every getter returns the latest value set. Logger prints only
 * while needPrint is true. GameCanvas.run reads paintFullScreen once per frame to choose between a
 * full repaint and a dirty-rectangle repaint.
 */
package com.evrebex.sf.log;

/**
 * Centralized configuration for game runtime flags, titles, and options.
 */
public class Config {
	/**
	 * debugMode and frameSkip are public and have no accessors, so callers read and write them
	 * directly.
	 */
	public static boolean debugMode = false;

	public static int frameSkip = 4;
	private static boolean needNet = true;
	private static boolean needCheckJad = true;
	/**
	 * With the default false, Logger prints nothing until setNeedPrint(true) is called.
	 */
	private static boolean needPrint = false;
	/**
	 * GameCanvas.run checks this on every frame, so a change takes effect on the next frame.
	 */
	private static boolean paintFullScreen = false;
	private static String version = "5";
	private static String coinTokenName = "元宝";
	private static boolean showHelp = true;
	private static boolean showAd = true;
	private static boolean netMode = false;
	private static boolean testMode = false;
	/**
	 * GameControl.showFavoriteMenu shows the menu only while this is true.
	 */
	private static boolean favoriteEnabled = true;
	/**
	 * LocalResources's static block reads this once when that class loads. Changing it later affects
	 * only later setLocal calls.
	 */
	private static boolean android = false;

	/**
	 * The value is stored as given, null included, and getVersion returns it unchanged.
	 */
	public static void setVersion(String version) {
		Config.version = version;
	}

	public static void setNeedNet(boolean needNet) {
		Config.needNet = needNet;
	}

	public static boolean isNeedNet() {
		return needNet;
	}

	public static void setCoinTokenName(String coinTokenName) {
		Config.coinTokenName = coinTokenName;
	}

	public static void setNeedCheckJad(boolean needCheckJad) {
		Config.needCheckJad = needCheckJad;
	}

	public static boolean isNeedCheckJad() {
		return needCheckJad;
	}

	public static void setNeedPrint(boolean needPrint) {
		Config.needPrint = needPrint;
	}

	public static boolean isNeedPrint() {
		return needPrint;
	}

	public static void setPaintFullScreen(boolean paintFullScreen) {
		Config.paintFullScreen = paintFullScreen;
	}

	public static boolean isPaintFullScreen() {
		return paintFullScreen;
	}

	public static String getVersion() {
		return version;
	}

	public static void setShowHelp(boolean showHelp) {
		Config.showHelp = showHelp;
	}

	public static String getCoinTokenName() {
		return coinTokenName;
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

	public static void setFavoriteEnabled(boolean favoriteEnabled) {
		Config.favoriteEnabled = favoriteEnabled;
	}

	public static boolean isNetMode() {
		return netMode;
	}

	public static void setAndroid(boolean android) {
		Config.android = android;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static boolean isFavoriteEnabled() {
		return favoriteEnabled;
	}

	public static boolean isAndroid() {
		return android;
	}
}
