/*
 * Builds request URLs from PaymentLib's parameters, queues them on HttpManager with itself as the
 * listener, and routes each response to PaymentLib by request id. This class sends ids 0, 1 and 3.
 * onResult also accepts ids 4 and 5 for the ad list and ad images. getInstance must be called
 * before the static senders, because sendRequest passes the instance field as the listener.
 */
package com.brivetor.pay.ui;

import com.mobile.client.core.net.HttpManager;
import com.mobile.client.core.net.ResponseListener;
import javax.microedition.gfx.Image;

public final class RequestSender implements ResponseListener {

	private static RequestSender instance = null;

	private RequestSender() {
		instance = this;
	}

	public static RequestSender getInstance() {
		if (instance == null) {
			instance = new RequestSender();
		}
		return instance;
	}

	/**
	 * instance stays null until getInstance has run, which is why each caller calls getInstance()
	 * just before a sender.
	 */
	private static void sendRequest(String host_url, String resource,
			int request_id, int contentType, String tag) {
		HttpManager.getInstance().queueRequest(instance,host_url, resource, null, request_id, contentType,tag);
	}

	public static void requestScore() {
		String host_url = PaymentLib.hostUrl;
		String user = PaymentLib.iptvName;

		String resource = "/IPTV_Advance/DXScoreServlet";
		resource += "?user=" + user;
		resource += "&zyUserToken=" + PaymentLib.userToken;
		resource += "&spid=" + PaymentLib.spid;
		resource += "&code=" + PaymentLib.code;
		resource += "&timeStmp=" + PaymentLib.timeStamp;
		// Score and buy requests use content type 2, while requestCode uses 0. The handlers cast
		// id 0 responses to String and id 1 and 3 responses to Integer.
		int contentType = 2;
		sendRequest(host_url, resource, 1, contentType, null);
	}

	public static void requestBuy() {
		String host_url = PaymentLib.hostUrl;

		String resource = "/IPTV_Advance/GameBuyServlet";
		resource += "?user=" + PaymentLib.iptvName;
		resource += "&userID=" + PaymentLib.userId;
		resource += "&gameID=" + PaymentLib.gameId;
		resource += "&productID=" + PaymentLib.productId;
		resource += "&zyUserToken=" + PaymentLib.userToken;
		resource += "&payType=" + PaymentLib.payType;
		resource += "&billionNoThird=" + PaymentLib.billionNoThird;
		resource += "&spid=" + PaymentLib.spid;
		resource += "&code=" + PaymentLib.code;
		resource += "&timeStmp=" + PaymentLib.timeStamp;
		int contentType = 2;
		sendRequest(host_url, resource, 3, contentType, null);
	}


	public static void requestCode() {
		String host_url = PaymentLib.hostUrl;
		String spid = PaymentLib.spid;
		String resource = "/SaveGameInfo/getCode.jsp";
		resource += "?spid=" + spid;
		int contentType = 0;
		sendRequest(host_url, resource, 0, contentType, null);
	}


	/*
	 * request_id：0 获取时间戳和code，1 积分查询，3 购买，4 广告列表，5 广告图片
	 */
	@Override
	public final void onResult(int r_id, int r_code, String tag, Object obj) {
		// Only ids 4 and 5 check for r_code 1. Ids 0, 1 and 3 are parsed whatever the code, and
		// each parser handles null itself. Exceptions from the handlers, such as a missing ad
		// item, are printed and swallowed here.
		try {
			System.out.println("========onConnectResult========" + r_code);
			if (r_id == 0) {
				// 获取时间戳和code
				PaymentLib.getInstance().parseTimeStampCode(obj);
			} else if (r_id == 1) {
				// 根据返回资料解析得到当前的积分数；
				PaymentLib.getInstance().parseCoins(obj);
			} else if (r_id == 2) {
				// 不处理
			} else if (r_id == 3) {
				// 解析支付结果
				PaymentLib.getInstance().parsePayResult(obj);
			} else if (r_id == 4) {
				// 获取广告列表
				if(r_code==1){
					PaymentLib.getInstance().parseAds((String)obj);
				}
			} else if (r_id == 5) {
				//根据url获取图片
				if(r_code==1){
					PaymentLib.getInstance().setAdImage(tag,(Image)obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
