/*
 * Static hub that holds the launch parameters, drives the payment dialog and turns server
 * responses into results. initialize must run first. It reads the parameters from application
 * properties, creates the PayScreen and an empty AdTable, starts HttpManager with
 * setUseGet(false), and queues the code and score requests. doPayment then shows the dialog and
 * remembers the current screen. RequestSender routes each response to the parse methods, which
 * update the static fields that PayScreen reads when painting. A payment ends in parsePayResult,
 * which sets the result, shows it and calls the callback; cancelPayment returns to the saved
 * screen.
 */
package com.brivetor.pay.ui;

import com.mobile.client.core.net.HttpManager;
import com.mobile.client.core.util.TagValueParser;
import javax.microedition.gfx.DisplayManager;
import javax.microedition.gfx.Displayable;
import javax.microedition.gfx.Image;
import javax.microedition.midlet.MIDlet;

public class PaymentLib {

	private static PaymentLib instance = null;
	private static MIDlet midlet = null;
	private static Displayable previousScreen = null;
	private static PayScreen screen = null;
	private static AdTable adTable = null;
	private static PayCallback callback = null;

	protected static String hostUrl = "";
	protected static String iptvName = "";
	protected static String userId = "";
	protected static String gameId = "";
	protected static String productId = "";
	protected static String userToken = "";
	protected static String payType = "";
	protected static String billionNoThird = "";
	protected static String spid = "";
	protected static String code = "";
	protected static String timeStamp = "";
	
	protected static boolean debug = false;
	
	protected static int score = 0;
	protected static String errorMsg = "";
	

	/**
	 * 0 while a payment is pending (doPayment resets it), 1 for success and 2 for failure;
	 * PayScreen shows 未知错误 for any other value.
	 */
	private static int result = 0;
	
	private PaymentLib() {
		if (instance == null) {
			instance = this;
		}
	}

	public static PaymentLib getInstance() {
		if (instance == null)
			instance = new PaymentLib();
		return instance;
	}

	/**
	 * 显示支付结果 result 1 成功 2 失败
	 * 
	 * @param r
	 */
	public static void showResult(int r) {
		// The value 5 is PayScreen.STATE_RESULT. screen is only set by initialize, so this needs
		// initialize to have run.
		result = r;
		screen.state = 5;
		screen.repaint();
	}

	/**
	 * 解析获取时间戳和code
	 * 
	 * @param obj
	 */
	public static void parseTimeStampCode(Object obj) {
		// Expects a String with a timeStmp segment and then a Code segment, each ending in <BR>,
		// and keeps the text after the first colon of each. Example: "timeStmp:123<BR>Code:ab<BR>"
		// gives timeStamp "123" and code "ab". An exception is printed, and any field already set
		// keeps its new value.
		if (obj != null) {
			try {
				String xml = (String) obj;
				// 获取时间戳
				int index = xml.indexOf("timeStmp");
				int brIndex = xml.indexOf("<BR>");
				if (index > -1) {
					String temp = xml.substring(index, brIndex);
					index = temp.indexOf(":");
					timeStamp = temp.substring(index + 1);
					System.out.println("timeStmp=" + timeStamp);
				}
				// Cuts off the first segment plus the 4-character <BR>, so the Code search only
				// sees the rest.
				xml = xml.substring(brIndex + 4);

				// 获取code
				index = xml.indexOf("Code");
				brIndex = xml.indexOf("<BR>");
				if (index > -1) {
					String temp = xml.substring(index, brIndex);
					index = temp.indexOf(":");
					code = temp.substring(index + 1);
					System.out.println("code=" + code);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("parseTimeStampCode-----end");
	}
	
	
	/**
	 * 解析广告列表
	 * 
	 * @param xml
	 */
	public static void parseAds(String xml) {
		// A null list keeps the old table; otherwise the table is replaced. Each pass cuts the
		// first <ads_item>…</ads_item> block off the string. The fragment keeps the opening tag
		// but stops before the closing one. Items with the same bizId overwrite earlier ones.
		if (xml != null) {
			adTable = new AdTable();
			int length = "</ads_item>".length();
			while (xml.indexOf("<ads_item>") > -1 && xml.indexOf("</ads_item>") > -1) {
				int start = xml.indexOf("<ads_item>");
				int end = xml.indexOf("</ads_item>");
				String temp = xml.substring(start, end);
				xml = xml.substring(end + length);
				AdItem it = new AdItem();
				it.adXml = temp;
				if (it.adXml != null) {
					it.bizId = TagValueParser.extractTagValue(it.adXml,"ads_biz_id");
					it.imageUrl = TagValueParser.extractTagValue(it.adXml,"ads_image_url");
				}	
				adTable.items.put(it.bizId, it);
			}
		}
	}


	/**
	 * 开始支付
	 * 
	 * @param prodId 产品ID
	 * @param payTp 支付类型
	 * @param cb 支付结果回调
	 */
	public static void doPayment(String prodId, String payTp, PayCallback cb) {
		// The static fields screen and midlet used below are only set by initialize.
		if (instance == null) {
			System.out.println("error : lib not initialized");
			return;
		}
		result = 0;
		productId = prodId;
		payType = payTp;
		callback = cb;
		// Saved so that cancelPayment can put it back.
		previousScreen = DisplayManager.getDisplay(midlet).getCurrent();
		screen.state = PayScreen.STATE_DIALOG;
		// Preselects 返回 (index 1), so pressing confirm without moving does not buy.
		screen.selectedButton = 1;
		DisplayManager.getDisplay(midlet).setCurrent(screen);
		System.out.println("lib: doPayment:product_id=" + productId+ " pay_type=" + payType);
		return;
	}

	/**
	 * 设置广告图片
	 * 
	 * @param bizId
	 * @param image
	 */
	public static void setAdImage(String bizId,Image image){
		// Expects parseAds to have already stored an item under this bizId, which arrives as the
		// request tag.
		AdItem item = (AdItem) adTable.items.get(bizId);
		item.image = image;
	}

	public static void initialize(MIDlet md) {
		getInstance();
		midlet = md;
		String tmp = null;
		// 以下参数从应用属性中读取

		tmp = md.getAppProperty("debug");
		// Any debug value containing "true" makes the dialog show the request parameters.
		if (tmp != null && tmp.indexOf("true")>-1) {
			debug = true;
		}
		
		// Only hosturl has a default. Every other missing property becomes an empty string, so the
		// URL and log concatenation never meets null.
		hostUrl = midlet.getAppProperty("hosturl");// 支付平台地址
		if (hostUrl == null) {
			hostUrl = "http://203.0.113.10:8080";// 默认地址
		}

		iptvName = midlet.getAppProperty("iptvname");// 用户名
		if (iptvName == null) {
			iptvName = "";
		}
		userId = midlet.getAppProperty("userid");// 用户帐号
		if (userId == null) {
			userId = "";
		}
		gameId = midlet.getAppProperty("gameid");// 游戏ID
		if (gameId == null) {
			gameId = "";
		}
		productId = midlet.getAppProperty("productID");// 产品ID
		if (productId == null) {
			productId = "";
		}
		userToken = midlet.getAppProperty("zyUserToken");// 用户Token
		if (userToken == null) {
			userToken = "";
		}
		payType = midlet.getAppProperty("payType");// 支付类型
		if (payType == null) {
			payType = "";
		}
		billionNoThird = midlet.getAppProperty("billionNoThird");
		if (billionNoThird == null) {
			billionNoThird = "";
		}
		spid = midlet.getAppProperty("spid");// 服务商ID
		if (spid == null) {
			spid = "";
		}
		code = midlet.getAppProperty("code");// 校验码
		if (code == null) {
			code = "";
		}
		timeStamp = midlet.getAppProperty("timeStmp");// 时间戳
		if (timeStamp == null) {
			timeStamp = "";
		}
		System.out.println("==================itv_lib==============");
		System.out.println("iptvname:\t" + iptvName);
		System.out.println("user_id:\t" + userId);
		System.out.println("game_id:\t" + gameId);
		System.out.println("productID:\t" + productId);
		// 不在日志中输出 Token 明文
		System.out.println("zyUserToken:\t" + (userToken.length() > 0 ? "******" : ""));
		System.out.println("payType:\t" + payType);
		System.out.println("billionNoThird:\t" + billionNoThird);
		System.out.println("spid:\t" + spid);
		System.out.println("code:\t" + code);
		System.out.println("timeStmp:\t" + timeStamp);
		System.out.println("==================itv_lib==============");

		// Both requests are queued back to back. requestScore builds its URL at once, so it uses
		// the code and timeStmp read from properties, not the values getCode returns later.
		screen = new PayScreen();
		adTable = new AdTable();
		HttpManager.getInstance().start();
		HttpManager.getInstance().setUseGet(false);
		RequestSender.getInstance();
		RequestSender.requestCode();
		RequestSender.getInstance();
		RequestSender.requestScore();
	}

	public static int getResult() {
		return result;
	}

	/**
	 * 解析当前积分
	 * 
	 * @param obj
	 */
	public static void parseCoins(Object obj) {
		if (obj != null) {
			try {
				System.out.println("parseCoins:" + obj);
				// The response must be an Integer; anything else is caught and score keeps its old
				// value.
				score = ((Integer) obj).intValue();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("parseCoins-----end");
	}

	/**
	 * 支付结果 非负数成功 负数为错误码
	 * 
	 * @param obj
	 */
	public final void parsePayResult(Object obj) {
		try {
			if (obj != null) {
				System.out.println("parsePayResult:" + obj);
				
				// Non-negative values count as success, and the score is requested again to
				// reflect the purchase. Example: 0 → showResult(1); −13 → showResult(2) with the
				// 电信积分不足 message.
				int temp = ((Integer) obj).intValue();
				if (temp > -1) {
					showResult(1);
					RequestSender.getInstance();
					RequestSender.requestScore();
				} else {
					showResult(2);
					// 根据返回结果显示错误消息，保留错误码
					switch (temp) {
					case -14: //扣费发生未知异常
						errorMsg = "扣费发生未知异常，请重新登录大厅" + "\n错误码：" + temp;
						break;
					case -13: //电信积分不足
						errorMsg = "电信积分不足" + "\n错误码：" + temp;
						break;
					case -12: //系统异常
						errorMsg = "系统异常" + "\n错误码：" + temp;
						break;
					case -11: //超过月消费限额
						errorMsg = "超过月消费限额" + "\n错误码：" + temp;
						break;
					case -10: //验证码不正确
						errorMsg = "验证码不正确" + "\n错误码：" + temp;
						break;
					case -9: //请求超时
						errorMsg = "请求超时" + "\n错误码：" + temp;
						break;
					case -8: //验证码已过期
						errorMsg = "验证码过期" + "\n错误码：" + temp;
						break;
					case -7: //服务商ID不正确
						errorMsg = "服务商ID不正确" + "\n错误码：" + temp;
						break;
					case -6: //支付类型错误
						errorMsg = "支付类型错误" + "\n错误码：" + temp;
						break;
					case -5: //用户验证失败，需要重进游戏
						errorMsg = "用户验证失败，需要重进游戏" + "\n错误码：" + temp;
						break;
					case -4: //产品ID不正确
						errorMsg = "产品ID不正确" + "\n错误码：" + temp;
						break;
					case -3: //游戏ID不正确
						errorMsg = "游戏ID不正确" + "\n错误码：" + temp;
						break;
					case -2:
						errorMsg = "中游ID不正确" + "\n错误码：" + temp;
						break;
					case -1: //用户帐号不正确
						errorMsg = "用户帐号不正确" + "\n错误码：" + temp;
						break;	
					default:
						errorMsg = "未知错误" + "\n错误码：" + temp;
						break;
					}
				}

				
			} else {
				// A null response, which is also used for cancellation, leaves errorMsg unchanged.
				showResult(2);
			}
		} catch (Exception e) {
			errorMsg = "解析异常";
			showResult(2);
			e.printStackTrace();
		}
		// Every path calls showResult first, so the callback always receives 1 or 2.
		if(callback!=null){
			callback.onPayResult(result);			
		}
		System.out.println("parsePayResult-----end");
	}
	



	/**
	 * 取消对话框，恢复显示进入对话框之前的界面
	 */
	public static void cancelPayment() {
		if (instance == null) {
			System.out.println("error : lib not initialized");
			return;
		}
		// Restores whatever was current when doPayment ran.
		DisplayManager.getDisplay(midlet).setCurrent(previousScreen);
	}

}
