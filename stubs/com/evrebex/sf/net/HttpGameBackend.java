/*
 * Stand-in for the outside billing and sign-in service of backend 1 (its client is not part of
 * this program). It keeps the start parameters and answers every purchase with "unpaid".
 */
package com.evrebex.sf.net;

import com.evrebex.sf.midlet.GameMidlet;
import com.brivetor.pay.ui.PayCallback;

import java.util.Vector;

public class HttpGameBackend implements RankService {
	private static HttpGameBackend instance;
	private static String userLabel;
	private static String gameId;
	private static String cpId;
	private static String authCode;
	private static String serverUrl;
	private static String productId0;
	private static String productId1;
	private static String productId2;
	private static String productId3;
	private String resourceUrl;

	public static HttpGameBackend getInstance() {
		if (instance == null) {
			instance = new HttpGameBackend();
		}
		return instance;
	}

	public static void setUserLabel(String value) {
		userLabel = value;
	}

	public static void setGameId(String value) {
		gameId = value;
	}

	public static void setCpId(String value) {
		cpId = value;
	}

	public static void setAuthCode(String value) {
		authCode = value;
	}

	public static void setServerUrl(String value) {
		serverUrl = value;
	}

	public static void setProductId0(String value) {
		productId0 = value;
	}

	public static void setProductId1(String value) {
		productId1 = value;
	}

	public static void setProductId2(String value) {
		productId2 = value;
	}

	public static void setProductId3(String value) {
		productId3 = value;
	}

	public void setResourceUrl(String url) {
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
		return userLabel;
	}

	public String getResultMessage() {
		return "error#-1#支付服务不可用";
	}

	public void close2() {
	}

	public void reset() {
	}
}
