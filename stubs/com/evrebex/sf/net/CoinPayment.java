/*
 * Stand-in for the outside account-coin billing and sign-in service of backends 2 and 7 (its
 * client is not part of this program). It keeps the start parameters and answers every purchase
 * with "unpaid".
 */
package com.evrebex.sf.net;

public class CoinPayment extends RefusedService {
	private static CoinPayment instance;
	private static String userName;
	private static String userId;
	private static String userToken;
	private static String appId;
	private static String spId;
	private static String productName;
	private static String secretKey;
	private static String saveUrl;
	private static String baseUrl;

	public static CoinPayment getInstance() {
		if (instance == null) {
			instance = new CoinPayment();
		}
		return instance;
	}

	public static void setUserName(String value) {
		userName = value;
	}

	public static void setUserId(String value) {
		userId = value;
	}

	public static void setUserToken(String value) {
		userToken = value;
	}

	public static void setAppId(String value) {
		appId = value;
	}

	public static void setSpId(String value) {
		spId = value;
	}

	public static void setProductName(String value) {
		productName = value;
	}

	public static void setSecretKey(String value) {
		secretKey = value;
	}

	public static void setSaveUrl(String value) {
		saveUrl = value;
	}

	public static void setBaseUrl(String value) {
		baseUrl = value;
	}

	public void setGameUrl(String url) {
		resourceUrl = url;
	}

	public String getUserId() {
		return userId;
	}
}
