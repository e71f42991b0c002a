/*
 * Stand-in for the outside account-coin billing and sign-in service of backends 2 and 7 (its
 * client is not part of this program). It keeps the start parameters and answers every purchase
 * with "unpaid".
 */
package com.evrebex.sf.net;

import com.evrebex.sf.midlet.GameMidlet;
import com.brivetor.pay.ui.PayCallback;

import java.util.Vector;

public class CoinPayment implements RankService {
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
	private String resourceUrl;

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

	/**
	 * The service is not here, so a purchase is always refused.
	 */
	public int validate(int price, String item, int count) {
		return 0;
	}

	/**
	 * Not paid: the text is shown to the player as the failure.
	 */
	public String orderProduct(int amount, int mode, String password, PayCallback callback) {
		return "支付服务不可用";
	}

	public Vector getRankList(int count, int pageNo) {
		return null;
	}

	public void init(GameMidlet midlet) {
	}

	public void release() {
	}

	/**
	 * Add-to-favourites failed: -101 is shown as a system error.
	 */
	public int getStatus() {
		return -101;
	}

	/**
	 * No coins held on the server.
	 */
	public int getLimit() {
		return 0;
	}

	public String getInfo() {
		return resourceUrl;
	}

	public String getUserId() {
		return userId;
	}

	public String getResultMessage() {
		return "error#-1#支付服务不可用";
	}

	public void close2() {
	}

	public void reset() {
	}
}
