package com.evrebex.sf.log;

/**
 * Debug helper for printing log messages when Config.isNeedPrint() is true.
 */
public class Logger {
	/**
	 * Prints message if config debug flag set.
	 */
	public static void print(Object msg) {
		// All output depends on Config.isNeedPrint(). With it false, which is the default, every
		// method here prints nothing.
		if (Config.isNeedPrint()) {
			System.out.println(msg);
		}
	}

	/**
	 * Prints error with stack trace when debug flag set.
	 */
	public static void printError(Object msg) {
		// The Throwable is created before the flag check, so every call pays for it even when
		// nothing is printed.
		Throwable tw = new Throwable();
		if (Config.isNeedPrint()) {
			System.out.println("ERROR: " + msg);
			tw.printStackTrace();
		}
	}

	/**
	 * Prints tagged message if debug flag set.
	 */
	public static void printMessage(Object msg) {
		if (Config.isNeedPrint()) {
			System.out.println("MSG: " + msg);
		}
	}

	/**
	 * Prints tagged log if debug flag set.
	 */
	public static void printLog(Object msg) {
		if (Config.isNeedPrint()) {
			System.out.println("LOG: " + msg);
		}
	}
}
