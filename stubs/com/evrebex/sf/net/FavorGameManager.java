/*
 * Stand-in for the outside telecom-points, favourites and billing service of backend 4 (its
 * client is not part of this program). It keeps the start parameters and the points count
 * (myDXScore, also used by backend 0) and answers every purchase with "unpaid".
 */
package com.evrebex.sf.net;

public class FavorGameManager extends RefusedService {
	private static FavorGameManager instance;
	private static String count;
	private static String code;
	private static String baseUrl2;
	private static String enterUrl;
	private static String zyUserToken;
	private static String stbType;
	private static String timeStamp;
	private static String serverUrl;

	public static FavorGameManager getInstance2() {
		if (instance == null) {
			instance = new FavorGameManager();
		}
		return instance;
	}

	public static void setCount(String value) {
		count = value;
	}

	public static void mask(String value) {
		code = value;
	}

	public static void setBaseUrl2(String value) {
		baseUrl2 = value;
	}

	public static void setEnterUrl(String value) {
		enterUrl = value;
	}

	public static void setZyUserToken(String value) {
		zyUserToken = value;
	}

	public static void setStbType(String value) {
		stbType = value;
	}

	public static void setTimeStamp(String value) {
		timeStamp = value;
	}

	public static void setServerUrl(String value) {
		serverUrl = value;
	}

	public void setResourceUrl(String url) {
		resourceUrl = url;
	}

	/**
	 * Telecom points; 0 when the parameter is absent or not a number.
	 */
	public static int getCount() {
		try {
			return Integer.parseInt(count);
		} catch (Exception e) {
			return 0;
		}
	}

	public String getUserId() {
		return CoinPayment.getInstance().getUserId();
	}
}
