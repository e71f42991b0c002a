/*
 * Stand-in for the outside billing and sign-in service of backend 5 (its client is not part of
 * this program). It keeps the start parameters and answers every purchase with "unpaid".
 */
package com.evrebex.sf.net;

import com.evrebex.sf.midlet.GameMidlet;
import com.brivetor.pay.ui.PayCallback;

import java.util.Vector;

public class PayManager implements RankService {
	private static PayManager instance;
	private static String userName;
	private static String userId;
	private static String appId;
	private static String payUrl;
	private static String extraInfo;
	private static String platformExt;
	private static String product;
	private String resourceUrl;

	public static PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	public static void setUserName(String value) {
		userName = value;
	}

	public static void setUserId(String value) {
		userId = value;
	}

	public static void setAppId(String value) {
		appId = value;
	}

	public static void setPayUrl(String value) {
		payUrl = value;
	}

	public static void setExtraInfo(String value) {
		extraInfo = value;
	}

	public static void setPlatformExt(String value) {
		platformExt = value;
	}

	public static void setProduct(String value) {
		product = value;
	}

	public void setSignKey(String url) {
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
