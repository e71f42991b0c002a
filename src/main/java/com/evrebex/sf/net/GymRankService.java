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

	private static GymRankService instance;
	
	private static String accountStb = null;
	private static String channel = ServerConfig.defaultResourceUrl;
	private static String appId = null;
	private static String status = "0";

	private static String productCode = "P10067";
	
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
	
	public static void setAccountStb(String account2) {
		if (account2 != null) {
			accountStb = account2;
		} else {
			accountStb = "0571000241";
		}
	}
	
	public static void setAppId(String appid2) {
		if (appid2 != null) {
			appId = appid2;
		} else {
			appId = null;
		}
	}
	
	public static void setStatus(String status2){
		if (status2 != null) {
			status = status2;
		} else {
			status = "0";
		}
	}
	
	public static void setOrderUrl(String orderUrl2) {
		if (orderUrl2 != null) {
			orderUrl = orderUrl2;
		} else {
			orderUrl = "http://203.0.113.40:8080/GYMITV/iptv/order/order.py";
		}
	}
	public static void setRankQueryUrl(String queryUrl2) {
		if (queryUrl2 != null) {
			rankQueryUrl = queryUrl2;
		} else {
			rankQueryUrl = "http://203.0.113.40:8080/GYMITV/iptv/rank/query.py";
		}
	}
	public static void setRankUpdateUrl(String updateUrl2) {
		if (updateUrl2 != null) {
			rankUpdateUrl = updateUrl2;
		} else {
			rankUpdateUrl = "http://203.0.113.40:8080/GYMITV/iptv/rank/rankSaveOrUpdate.py";
		}
	}
	public static void setInternalQueryUrl(String internalQueryUrl2) {
		if (internalQueryUrl2 != null) {
			internalQueryUrl = internalQueryUrl2;
		} else {
			internalQueryUrl = "http://203.0.113.40:8080/GYMITV/iptv/internal/query.py";
		}
	}
	public static void setInternalSaveUrl(String internalSaveUrl2) {
		if (internalSaveUrl2 != null) {
			internalSaveUrl = internalSaveUrl2;
		} else {
			internalSaveUrl = "http://203.0.113.40:8080/GYMITV/iptv/internal/saveOrUpdate.py";
		}
	}
	public static void setAccountQueryUrl(String accountQueryUrl2) {
		if (accountQueryUrl2 != null) {
			accountQueryUrl = accountQueryUrl2;
		} else {
			accountQueryUrl = "http://203.0.113.40:8080/GYMITV/iptv/account/query.py";
		}
	}

	/*隐藏账号中间部分，只保留首尾各4位*/
	private static String maskAccount(String src)
	{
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
				reader = new InputStreamReader(in, "UTF-8");
				rs.parse(reader);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logger.printError(e);
			// no answer: callers see null, not an empty reply
			rs = null;
		} finally {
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
		
		String pUserOrderRequest = orderUrl + "?accountStb=" + accountStb +"&productCode=" + productCode+ "&propsCode=" + orderId;
		XmlElement responseXML = getRankingList(pUserOrderRequest);
		Logger.printLog("payMoney: " + responseXML);
		if (responseXML == null) {
			return "网络连接失败！";
		}
		String hret = responseXML.getChild("hret").getText();
		String message = responseXML.getChild("message").getText();
		if (hret.startsWith("1212200")) {
			message = "success";
		} else if (hret.startsWith("1212306")) {
			message = "limit"+message; 
		} 
		
		return message;
	}

	@Override
	public Vector getRankList(int recordId, int pageNum) {
		Vector v = null;
		
		String pUserOrderRequest = rankQueryUrl + "?accountStb=" + accountStb+"&productCode="+productCode;
		XmlElement responseXML = getRankingList(pUserOrderRequest );
		if (responseXML == null){
			Logger.printLog("get rank = null");
			return null;
		}
		Logger.printLog("getRankingList: " + responseXML);
		int result = Integer.parseInt(responseXML.getChild("hret").getText());
		if (result != 1212200) {
			Logger.printLog("get rank = null1");
			return null;
		}
		if (responseXML.getChild("ranks") == null) {
			Logger.printLog("get rank = null2");
			return null;
		}
		
		v = new Vector();
		RankEntry re2 = null;
		re2 = new RankEntry(
				Integer.parseInt(responseXML.getChild("rankOwn").getText()),
				"100000", "10000",
				Integer.parseInt(responseXML.getChild("rankPoints").getText()));
		
		v.addElement(re2);
		Vector rank = responseXML.getChild("ranks").getChildren();
		
		int count = rank.size();
		count = Math.min(count, 2*recordId);
		// 账号与分数两两成对出现，每次处理一对
		for (int i = 0; i < count; i++) {
        	
        	String rankid;
        	String ranksc;
            XmlElement response = (XmlElement) rank.elementAt(i);
            if ( response.getName().equals("rankItv")) {
                rankid = maskAccount(response.getText());
                XmlElement response1 =  (XmlElement) rank.elementAt(i +1);             
                ranksc = response1.getText();
            }else {
            	ranksc = response.getText();
                XmlElement response1 =  (XmlElement) rank.elementAt(i +1);             
                rankid = maskAccount(response1.getText());	
            }
            
            System.out.println("rankid: "+rankid);
            System.out.println("ranksc: "+ranksc);
            
        	
        	RankEntry re = new RankEntry(
        			i/2+1, rankid, "", Long.parseLong(ranksc));
 		    v.addElement(re);   
		    i++;
        }
		
		return v;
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

	public void setChannel(String channel2) {
		if (channel2 != null) {
			channel = channel2;
		}else {
			channel = ServerConfig.defaultResourceUrl;
		}
	}
	
	@Override
	public String getInfo() {
		return channel;
	}

	@Override
	public String getUserId() {
		return accountStb;
	}

	@Override
	public String getResultMessage() {
		String infomesg = "error#0#Unknown Exception";
		return infomesg;
	}

	@Override
	public void close2() {
	}

	@Override
	public void reset() {
	
		String pUserOrderRequest = accountQueryUrl + "?accountStb=" + accountStb+"&productCode="+productCode+"&action="+"ActionResponse";		
		XmlElement responseXML = getRankingList(pUserOrderRequest );
		Logger.printLog("user query: " + responseXML);
	}
	
	
}
