/*
 * Queries a rank and order backend over HTTP for one set-top-box account. Static setters fill in
 * the account, status and endpoint URLs, and most of them replace null with a fixed default; the
 * instance methods then build query strings from that shared static state. Every request goes
 * through getRankingList, which opens a connection, parses the reply as XML and gives null when
 * I/O fails. The URL fields start out null, so the setters must run before any request, or the
 * text "null" ends up in the request.
 */
package com.evrebex.sf.net;

import com.evrebex.sf.font.RankEntry;
import com.evrebex.sf.log.Logger;
import com.evrebex.sf.midlet.GameMidlet;
import com.evrebex.sf.xml.XmlElement;
import com.brivetor.pay.ui.PayCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class GymRankService implements RankService {

	/**
	 * Created on the first getInstance call; all other state is static, so every caller shares it.
	 */
	private static GymRankService instance;
	
	private static String accountStb = null;
	private static String resourceUrl = ServerConfig.defaultResourceUrl;
	private static String appId = null;
	private static String status = "0";

	/**
	 * Sent as productCode with every order, rank and account request.
	 */
	private static String productCode = "P10067";
	
	/**
	 * Each endpoint stays null until its setter runs; the setters never leave it null.
	 */
	private static String orderUrl = null;
	private static String rankQueryUrl = null;
	private static String rankUpdateUrl = null;
	private static String internalQueryUrl = null;
	private static String internalSaveUrl = null;
	private static String accountQueryUrl = null;
	private static String extra = "";
	
	public static GymRankService getInstance() {
		if (instance == null) {
			instance = new GymRankService();
		}
		return instance;
	}
	
	/**
	 * A null account selects a fixed fallback, so after any call getUserId and every request carry
	 * some account.
	 */
	public static void setAccountStb(String account2) {
		if (account2 != null) {
			accountStb = account2;
		} else {
			accountStb = "0571000241";
		}
	}
	
	/**
	 * Both branches store the argument, so passing null clears the id.
	 */
	public static void setAppId(String value) {
		if (value != null) {
			appId = value;
		} else {
			appId = null;
		}
	}
	
	public static void setStatus(String value){
		if (value != null) {
			status = value;
		} else {
			status = "0";
		}
	}
	
	/**
	 * A null argument installs a built-in endpoint rather than leaving the URL unset; the other
	 * URL setters below follow the same rule.
	 */
	public static void setOrderUrl(String orderUrl2) {
		if (orderUrl2 != null) {
			orderUrl = orderUrl2;
		} else {
			orderUrl = "http://203.0.113.40:8080/GYMITV/iptv/order/order.py";
		}
	}
	public static void setRankQueryUrl(String value) {
		if (value != null) {
			rankQueryUrl = value;
		} else {
			rankQueryUrl = "http://203.0.113.40:8080/GYMITV/iptv/rank/query.py";
		}
	}
	public static void setRankUpdateUrl(String value) {
		if (value != null) {
			rankUpdateUrl = value;
		} else {
			rankUpdateUrl = "http://203.0.113.40:8080/GYMITV/iptv/rank/rankSaveOrUpdate.py";
		}
	}
	public static void setInternalQueryUrl(String value) {
		if (value != null) {
			internalQueryUrl = value;
		} else {
			internalQueryUrl = "http://203.0.113.40:8080/GYMITV/iptv/internal/query.py";
		}
	}
	public static void setInternalSaveUrl(String value) {
		if (value != null) {
			internalSaveUrl = value;
		} else {
			internalSaveUrl = "http://203.0.113.40:8080/GYMITV/iptv/internal/saveOrUpdate.py";
		}
	}
	public static void setAccountQueryUrl(String value) {
		if (value != null) {
			accountQueryUrl = value;
		} else {
			accountQueryUrl = "http://203.0.113.40:8080/GYMITV/iptv/account/query.py";
		}
	}

	/*隐藏账号中间部分，只保留首尾各4位*/
	private static String maskAccount(String src)
	{
		// For an 11-character account "12345678901", positions 4 to 6 become '*', giving
		// "1234***8901"; strings of 8 characters or fewer come back unchanged because the loop
		// never runs.
		StringBuffer sb = new StringBuffer(src);
		int length = src.length();
		for (int i = 4; i < length - 4; i++) {
			sb.setCharAt(i, '*');
		}
		return sb.toString();
	}

	/**
	 * The request data travels in the query string of path. A null connection from the factory
	 * returns an empty XmlElement, not null, so callers cannot tell it from an empty reply.
	 */
	private static XmlElement getRankingList(String path) {
		InputStream in = null;
		byte[] next = new byte[4];
		XmlElement rs = new XmlElement();
		javax.microedition.resource.Releasable connection = null;
		InputStreamReader reader = null;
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
				// The reply is decoded as UTF-8 before XML parsing.
				reader = new InputStreamReader(in, "UTF-8");
				rs.parse(reader);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logger.printError(e);
			// no answer: callers see null, not an empty reply
			rs = null;
		} finally {
			// Resources close in reverse order of opening; a failure while closing is only printed
			// and does not change the result.
			try {
				if (reader != null) {
					reader.close();
				}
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

	@Override
	public int validate(int userid, String gameid, int proccode) {
		
		return 0;
	}

	@Override
	public String orderProduct(int authResultID ,int recordId, String orderId, PayCallback cb) {
		
		// Of the arguments, only orderId reaches the request, where it is sent as propsCode.
		String pUserOrderRequest = orderUrl + "?accountStb=" + accountStb +"&productCode=" + productCode+ "&propsCode=" + orderId;
		XmlElement responseXML = getRankingList(pUserOrderRequest);
		Logger.printLog("payMoney: " + responseXML);
		if (responseXML == null) {
			return "网络连接失败！";
		}
		String hret = responseXML.getChild("hret").getText();
		String message = responseXML.getChild("message").getText();
		// Codes are matched by prefix; for example hret "1212306" with message "x" returns
		// "limitx", and any other code returns the server message unchanged.
		if (hret.startsWith("1212200")) {
			message = "success";
		} else if (hret.startsWith("1212306")) {
			message = "limit"+message; 
		} 
		
		return message;
	}

	@Override
	public Vector getRankList(int pageSize, int pageNum) {
		Vector ranks = null;
		
		// No paging values are sent; paging is applied locally by capping the row count below.
		String request = rankQueryUrl + "?accountStb=" + accountStb+"&productCode="+productCode;
		XmlElement responseXML = getRankingList(request );
		if (responseXML == null){
			Logger.printLog("get rank = null");
			return null;
		}
		Logger.printLog("getRankingList: " + responseXML);
		// A non-numeric hret throws NumberFormatException out of this method.
		int result = Integer.parseInt(responseXML.getChild("hret").getText());
		if (result != 1212200) {
			Logger.printLog("get rank = null1");
			return null;
		}
		if (responseXML.getChild("ranks") == null) {
			Logger.printLog("get rank = null2");
			return null;
		}
		
		ranks = new Vector();
		RankEntry own = null;
		// The first element is always the player's own entry, built from rankOwn and rankPoints,
		// so the result holds one more element than the ranked rows.
		own = new RankEntry(
				Integer.parseInt(responseXML.getChild("rankOwn").getText()),
				"100000", "10000",
				Integer.parseInt(responseXML.getChild("rankPoints").getText()));
		
		ranks.addElement(own);
		Vector rows = responseXML.getChild("ranks").getChildren();
		
		int count = rows.size();
		// Children alternate account and score, so 2*pageSize children yield pageSize entries; for
		// example 30 children with pageSize 10 give count 20 and 10 entries.
		count = Math.min(count, 2*pageSize);
		// 账号与分数两两成对出现，每次处理一对
		for (int i = 0; i < count; i++) {
        	
        	String account;
        	String score;
            XmlElement item = (XmlElement) rows.elementAt(i);
            // Either element of a pair may come first; the one named rankItv is the account, which
            // is masked, and its partner is the score.
            if ( item.getName().equals("rankItv")) {
                account = maskAccount(item.getText());
                XmlElement next =  (XmlElement) rows.elementAt(i +1);             
                score = next.getText();
            }else {
            	score = item.getText();
                XmlElement next =  (XmlElement) rows.elementAt(i +1);             
                account = maskAccount(next.getText());	
            }
            
            System.out.println("rankid: "+account);
            System.out.println("ranksc: "+score);
            
        	
        	// i/2+1 turns the pair index into a rank: i=0 gives 1, i=2 gives 2.
        	RankEntry entry = new RankEntry(
        			i/2+1, account, "", Long.parseLong(score));
 		    ranks.addElement(entry);   
		    // Together with the loop's own increment, this skips over the second element of the
		    // pair.
		    i++;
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
	public int getLimit() {
		return 0;
	}

	public void setResourceUrl(String value) {
		if (value != null) {
			resourceUrl = value;
		}else {
			resourceUrl = ServerConfig.defaultResourceUrl;
		}
	}
	
	@Override
	public String getInfo() {
		return resourceUrl;
	}

	@Override
	public String getUserId() {
		return accountStb;
	}

	@Override
	public String getResultMessage() {
		return "error#0#Unknown Exception";
	}

	@Override
	public void close2() {
	}

	@Override
	public void reset() {
	
		// Sends an account query with an action parameter; the reply is only logged and nothing is
		// stored.
		String request = accountQueryUrl + "?accountStb=" + accountStb+"&productCode="+productCode+"&action="+"ActionResponse";		
		XmlElement responseXML = getRankingList(request );
		Logger.printLog("user query: " + responseXML);
	}
	
	
}
