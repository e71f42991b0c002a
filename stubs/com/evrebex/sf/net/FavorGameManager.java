/*
 * Stand-in for the outside telecom-points, favourites and billing service of backend 4 (its
 * client is not part of this program). It keeps the start parameters and the points count
 * (myDXScore, also used by backend 0) and answers every purchase with "unpaid".
 */
package com.evrebex.sf.net;

import com.evrebex.sf.midlet.GameMidlet;
import com.brivetor.pay.ui.PayCallback;

import java.util.Vector;

public class FavorGameManager implements RankService {
	private static FavorGameManager instance;
	private static String count;
	private static String code;
	private static String baseUrl2;
	private static String enterUrl;
	private static String zyUserToken;
	private static String stbType;
	private static String timeStamp;
	private static String serverUrl;
	private String resourceUrl;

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
		return CoinPayment.getInstance().getUserId();
	}

	public String getResultMessage() {
		return "error#-1#支付服务不可用";
	}

	public void close2() {
	}

	public void reset() {
	}
}
