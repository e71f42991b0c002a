/*
 * Implements the same rank service against a second backend. Orders are sent as HTTP query strings
 * through getRankingList and come back as parsed XML. The rank list is fetched by a ksoap2 SOAP
 * call in callService, whose string response is parsed again into an XmlElement. Static setters
 * hold the account, game id and URLs with defaults on null, while the return URL and jumpToReturn
 * are only stored and read back through static getters. Both request paths give null on failure,
 * and callers pass that straight on as a null result.
 */
package com.evrebex.sf.net;

import com.evrebex.sf.font.RankEntry;
import com.evrebex.sf.log.Logger;
import com.evrebex.sf.midlet.GameMidlet;
import com.evrebex.sf.xml.XmlElement;
import com.brivetor.pay.ui.PayCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Vector;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransport;
import org.xmlpull.v1.XmlPullParserException;

public class PropsRankService implements RankService {
	private static PropsRankService instance;
	/**
	 * Indexed by the item argument of orderProduct, so item must be 0 to 3; for example item 1
	 * gives feeCode "50".
	 */
	private static String[] feeCodes = { "100", "50", "20", "10" };
	private static String account = null;
	private static String gameId = null;
	private static String resourceUrl = ServerConfig.defaultResourceUrl;
	/**
	 * Both endpoints start with built-in values, so requests work before any setter;
	 * setOrderUrl(null) installs a different endpoint from this initial one.
	 */
	private static String orderUrl = "http://203.0.113.10:8080/SaveGameInfo";
	private static String rankUrl = "http://203.0.113.20:29850/MyService/services/game";
	private static String returnUrl = null;
	private static String jumpToReturn = "0";
	private static String productCode = "P10067";

	public static PropsRankService getInstance() {
		if (instance == null) {
			instance = new PropsRankService();
		}
		return instance;
	}

	/**
	 * Runs a .NET-style SOAP call against rankUrl, with the namespace plus methodName as the SOAP
	 * action. Errors from the call are printed, and getResponse is still tried afterwards. Any
	 * other exception is caught inside, so rs stays null and the caller sees null.
	 */
	private static XmlElement callService(String methodName,
			SoapObject rpc) {
		HttpTransport ht = null;
		SoapSerializationEnvelope se = null;
		InputStream in = null;
		OutputStream os = null;
		javax.microedition.resource.Releasable connection = null;
		XmlElement responseXML = new XmlElement();
		XmlElement rs = null;
		try {
			try {
				se = new SoapSerializationEnvelope(110);// 得到SoapSerializationEnvelope类
				se.bodyOut = rpc;
				se.dotNet = true;
				se.setOutputSoapObject(rpc);// 设定调用出的参数
				ht = new HttpTransport(rankUrl);// 得到HttpTransport类
				try {
					// 调用URL地址对应的Web服务
					ht.call("http://webservice.iptv.provider.example/"
							+ methodName, se);

				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
				Object result = se.getResponse();// 得到返回结果
				if (result != null) {
					Logger.printLog(result.toString());
					// The response text is turned back into bytes with the platform default
					// charset and then parsed as XML.
					String str = se.getResponse().toString();
					InputStream inputStream = new ByteArrayInputStream(
							str.getBytes());
					InputStreamReader reader = new InputStreamReader(inputStream);
					responseXML.parse(reader);
					rs = responseXML;
				} else {
					Logger.printError("null");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (ClassCastException uriEx) {
			throw new IllegalArgumentException("Not an HTTP URL");
		} finally {
			try {
				if (in != null)
					in.close();
				if (os != null)
					os.close();
				if (connection != null)
					connection.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rs;
	}

	public static void setGameId(String value) {
		if (value != null) {
			gameId = value;
		} else {
			gameId = "1007";
		}
	}

	public static void setRankUrl(String value) {
		if (value != null) {
			rankUrl = value;
		} else {
			rankUrl = "http://203.0.113.20:29850/MyService/services/game";
		}
	}

	public static void setOrderUrl(String orderUrl2) {
		if (orderUrl2 != null) {
			orderUrl = orderUrl2;
		} else {
			orderUrl = "http://203.0.113.30/props/propsAuth.py";
		}
	}

	public static void setAccount(String account2) {
		if (account2 != null) {
			account = account2;
		} else {
			account = "0571000241";
		}
	}
	
	/**
	 * Null is stored as given, so getReturnUrl may return null.
	 */
	public static void setReturnUrl(String value){
		if (value != null) {
			returnUrl = value;
		} else {
			returnUrl = null;
		}
	}
	
	public static void setJumpToReturn(String value){
		if (value != null) {
			jumpToReturn = value;
		} else {
			jumpToReturn = "0";
		}
	}

	// 隐藏账号中间部分，只保留首尾各4位
	private static String maskAccount(String src) {
		StringBuffer sb = new StringBuffer(src);
		int length = src.length();
		for (int i = 4; i < length - 4; i++) {
			sb.setCharAt(i, '*');
		}
		return sb.toString();
	}

	private static XmlElement getRankingList(String path) {
		InputStream in = null;
		byte[] next = new byte[4];
		XmlElement rs = new XmlElement();
		javax.microedition.resource.Releasable connection = null;
		try {
			connection = (javax.microedition.resource.ExtendedConnection) javax.microedition.resource.ConnectionFactory.open(path);
			if (connection == null) {
				return rs;
			}
			((javax.microedition.resource.ExtendedConnection) connection).setParameter("Content-Type",
					"application/x-www-form-urlencoded");
			((javax.microedition.resource.ExtendedConnection) connection).setParameter("POST");
			in = ((javax.microedition.resource.ExtendedConnection) connection).openInputStream();
			if (in != null) {
				// Unlike the UTF-8 reader in the other service, this reader uses the platform
				// default charset.
				InputStreamReader reader = new InputStreamReader(in);
				rs.parse(reader);
				in.close();
				connection.release();
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logger.printError(e);
			// no answer: callers see null, not an empty reply
			rs = null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.release();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rs;
	}

	public static String getReturnUrl(){
		return returnUrl;
	}
	public static String getJumpToReturn(){
		return jumpToReturn;
	}
	@Override
	public int validate(int userid, String gameid, int proccode) {

		return 0;
	}

	@Override
	public String orderProduct(int item, int recordId, String orderId,
			PayCallback cb) {

		// msgType, transactionId, version and payMode are fixed; item picks feeCode and orderId is
		// sent as propsCode.
		String pUserOrderRequest = orderUrl + "?msgType=QueryOrderPropsResp" + "&transactionId="
				+ "123456789012345678901234567890" + "&version=itv_01_kd_E3" + "&account=" + account + "&prodCode=" + productCode
				+ "&propsCode=" + orderId + "&feeCode=" + feeCodes[item]
						+ "&payMode=0";
		
		XmlElement responseXML = getRankingList(pUserOrderRequest);
		Logger.printLog(responseXML);
		if (responseXML == null) {
			return "网络连接失败！";
		}
		
		String hret = responseXML.getChild("hret").getText();
		String message ;
		// Codes are matched exactly; any other code returns hret followed by the message, so hret
		// "X" with message "Y" gives "XY".
		if (hret.equals("1212200")) {
			message = "success";
		} else if (hret.equals("1212306")) {
			message = "limit"+responseXML.getChild("message").getText(); 
		} else {
			message = hret+responseXML.getChild("message").getText();		
		}

		return message;
	}

	@Override
	public Vector getRankList(int pageSize, int pageNum) {
		
		// The same method name is used for the SOAP body and for the action in callService; paging
		// is done by the server through pagenum and pagecount.
		String rpcName = "doReadRank";
		
		SoapObject rpc = new SoapObject("http://webservice.iptv.provider.example",
				rpcName);
		rpc.addProperty("msgtype", "GetRankList");
		rpc.addProperty("userid", account);
		rpc.addProperty("gameid", gameId);
		rpc.addProperty("rankid", String.valueOf(1));
		rpc.addProperty("ranktype", "0");
		rpc.addProperty("pagenum", String.valueOf(pageNum));
		rpc.addProperty("pagecount", String.valueOf(pageSize));
		Logger.printLog(rpc);
		XmlElement responseXML = callService(rpcName, rpc);
		if (responseXML == null){
			Logger.printLog("get rank = null");
			return null;
		}
		Logger.printLog("get rank = "+responseXML);
		int result = Integer.parseInt(responseXML.getChild("Result").getText());
		// Any Result other than 0 returns null, the same as a failed call.
		if (result != 0) {
			return null;
		}

		Vector ranks = new Vector();
		RankEntry own = null;
		// Only page 1 carries the player's own rank and score; later pages get rank 0 and score 0
		// but still TotalNum, so the first element is always this summary.
		if (pageNum == 1) {
			own = new RankEntry(
					Integer.parseInt(responseXML.getChild("MyRankNo").getText()),
					responseXML.getChild("TotalNum").getText(), "",
					Integer.parseInt(responseXML.getChild("MyScore").getText()));
		} else {
			own = new RankEntry(0, responseXML.getChild("TotalNum").getText(), "", 0);
		}
		ranks.addElement(own);
		// This check runs after the summary is built, so a reply without RankList discards it and
		// returns null.
		if (responseXML.getChild("RankList") == null) {
			return null;
		}
		Vector rows = responseXML.getChild("RankList").getChildren();
		int count = rows.size();
		for (int i = 0; i < count; i++) {
			XmlElement row = (XmlElement) rows.elementAt(i);
			String userid = row.getChild("UserID").getText();
			userid = maskAccount(userid);
			// Rank numbers come from the server's RankNo rather than from the row's position, and
			// user ids are masked before storing.
			RankEntry entry = new RankEntry(Integer.parseInt(row
					.getChild("RankNo").getText()), userid, "", Long.parseLong(row
					.getChild("Score").getText()));
			ranks.addElement(entry);
		}
		return ranks;
	}

	@Override
	public void init(GameMidlet pm) {
		
	}

	@Override
	public void release() {
		
	}

	@Override
	public int getStatus() {
		
		return 0;
	}

	@Override
	public void reset() {

	}


	@Override
	public int getLimit() {
		return 0;
	}

	@Override
	public String getInfo() {		
		return resourceUrl;
	}

	@Override
	public String getUserId() {
		// Null until setAccount has run.
		return account;
	}

	@Override
	public String getResultMessage() {
		return "error#0#Unknown Exception";
	}

	public void setResourceUrl(String value) {
		if (value != null) {
			resourceUrl = value;
		}else {
			resourceUrl = ServerConfig.defaultResourceUrl;
		}
	}
	@Override
	public void close2() {
	}
}
