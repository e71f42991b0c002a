/*
 * Stand-in for the outside billing and sign-in service of backend 5 (its client is not part of
 * this program). It keeps the start parameters and answers every purchase with "unpaid".
 */
package com.evrebex.sf.net;

public class PayManager extends RefusedService {
	private static PayManager instance;
	private static String userName;
	private static String userId;
	private static String appId;
	private static String payUrl;
	private static String extraInfo;
	private static String platformExt;
	private static String product;
	private static String returnUrl;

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

	public static void setReturnUrl(String value) {
		returnUrl = value;
	}

	public void setSignKey(String url) {
		resourceUrl = url;
	}

	public String getUserId() {
		return userId;
	}
}
