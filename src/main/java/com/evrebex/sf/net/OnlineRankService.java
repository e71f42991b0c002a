/*
 * Implements RankService against an HTTP server and a payment library. Static setters fill shared
 * configuration fields: server URL, user, game and SP ids, and product ids. getRankList and
 * fetchCode send their queries through postRequest, which buffers the whole reply and decodes it
 * according to a type number. The timestamp and code pair comes from the server when setCode or
 * setTimeStamp gets null, so the configuration should be set before getRankList is called.
 * orderProduct maps an order number to a configured product id and hands it to PaymentLib.
 */
package com.evrebex.sf.net;

import com.evrebex.sf.font.RankEntry;
import com.evrebex.sf.log.Logger;
import com.evrebex.sf.midlet.GameMidlet;
import java.util.StringTokenizer;
import com.brivetor.pay.ui.PayCallback;
import com.brivetor.pay.ui.PaymentLib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class OnlineRankService implements RankService {
	private static OnlineRankService instance;

	/**
	 * orderProduct reads entries 0 to 3 of this array, and setProductId0 to setProductId3
	 * overwrite them with non-null values.
	 */
	private static String[] productIds = { "productIDa3000000000000000216897",
			"productIDa3000000000000000216898",
			"productIDa3000000000000000216904",
			"productIDa3000000000000000216905" };

	/**
	 * These fields are static, so every caller shares them. Each stays null until its setter runs,
	 * and getRankList then puts the text "null" into its query.
	 */
	private static String iptvName = null;
	private static String userId = null;
	private static String gameId = null;
	private static String spId = null;
	private static String code = null;
	private static String timeStamp = null;
	private static String baseUrl = null;
	private static String resourceUrl = ServerConfig.defaultResourceUrl;
	private static String serverUrl = "http://203.0.113.10:8080/SaveGameInfo";

	/**
	 * Reads a little-endian 32-bit int starting at index i.
	 */
	private static int bytes2int(byte[] b, int i) {
		// The array needs at least i + 4 bytes. Bytes widen with sign extension, so adding 256
		// maps -1 to 255 and keeps each byte in the range 0 to 255.
		int first = b[i];
		if (first < 0) {
			first = 256 + first;
		}
		int second = b[i + 1];
		if (second < 0) {
			second = 256 + second;
		}
		int third = b[i + 2];
		if (third < 0) {
			third = 256 + third;
		}
		int fourth = b[i + 3];
		if (fourth < 0) {
			fourth = 256 + fourth;
		}
		int tmp = first;
		tmp += (second << 8);
		tmp += (third << 16);
		tmp += (fourth << 24);
		return tmp;
	}

	private OnlineRankService() {

	}

	public static OnlineRankService getInstance() {
		if (instance == null)
			instance = new OnlineRankService();
		return instance;
	}

	/**
	 * Sends a POST request and interprets the response by type: 2 and 4 read
	 * a length-prefixed UTF-8 string, 9 reads two fields joined by ":",
	 * 5 returns the raw text, anything else returns the leading int.
	 */
	private static String postRequest(int type, String url) {
		javax.microedition.resource.ExtendedConnection connection = null;
		InputStream is = null;
		ByteArrayOutputStream output = null;
		String result = null;
		try {
			// A connection or stream that fails to open returns "-10", the same result an
			// IOException gives.
			connection = (javax.microedition.resource.ExtendedConnection) javax.microedition.resource.ConnectionFactory.open(url);
			if (connection == null) {
				return "-10";
			}
			connection.setParameter("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setParameter("POST");

			is = connection.openInputStream();
			if (is == null) {
				return "-10";
			}

			output = new ByteArrayOutputStream();
			if (output == null) {
				return "-10";
			}

			// The whole body is read into the buffer, one byte at a time, before any decoding.
			while (true) {
				int inputData = is.read();
				if (inputData == -1) {
					break;
				}
				output.write(inputData);
			}

			byte[] buffer = output.toByteArray();

			Logger.printLog("outbufferLength=" + buffer.length);

			// The first four bytes give a length L, and result starts as L in decimal. Only when L
			// > 0 are bytes 4 to 4 + L decoded as UTF-8: a header of 5 followed by "hello" returns
			// "hello". If decoding throws, the number stays as the result.
			if (type == 4 || type == 2) {
				result = String.valueOf(bytes2int(buffer, 0));
				if (bytes2int(buffer, 0) > 0) {
					try {
						return new String(buffer, 4,
								bytes2int(buffer, 0), "UTF-8");
					} catch (Exception e) {
						// keep the length value as the result
					}
				}
				if (output != null) {
					output.close();
				}
				if (is != null) {
					is.close();
				}
				if (connection != null) {
					connection.release();
				}

			} else if (type == 9) {

				// The text is split on ':', '<' and '>', and the second and fifth tokens are kept,
				// so "a:b:c:d:e" becomes "b:e". With fewer than five tokens,
				// NoSuchElementException escapes, because only IOException is caught.
				StringTokenizer tz = new StringTokenizer(new String(buffer),
						":<>");
				tz.nextToken();
				result = tz.nextToken();
				tz.nextToken();
				tz.nextToken();
				result = result + ":" + tz.nextToken();

			} else if (type == 5) {
				result = new String(buffer);
			} else {
				result = String.valueOf(bytes2int(buffer, 0));
				if (output != null) {
					output.close();
				}
				if (is != null) {
					is.close();
				}
				if (connection != null) {
					connection.release();
				}

				return result;
			}

		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException fails like a missing connection or stream.
			result = "-10";
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (is != null) {
					is.close();
				}
				if (connection != null) {
					connection.release();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * A non-null value sets only code. Null fetches both timestamp and code, but only while
	 * timeStamp is unset, so later null calls reuse the first successful pair; setTimeStamp
	 * behaves the same way.
	 */
	public static void setCode(String param) {
		if (param != null)
			code = param;
		else {
			if (timeStamp == null) {
				StringTokenizer tz = new StringTokenizer(fetchCode(), ":");
				// A failed fetch ("-10") leaves both unset.
				if (tz.countTokens() > 1) {
					timeStamp = tz.nextToken();
					code = tz.nextToken();
				}
			}
		}

	}

	/**
	 * These setters replace null with a fixed default, while the product id setters ignore null.
	 */
	public static void setGameId(String param) {
		if (param != null)
			gameId = param;
		else
			gameId = "1016";

	}

	public static void setServerUrl(String param) {
		if (param != null)
			serverUrl = param;
		else
			serverUrl = "http://203.0.113.10:8080/SaveGameInfo";
	}

	public static void setSpId(String param) {
		if (param != null)
			spId = param;
		else
			spId = "100004";
	}

	public static void setTimeStamp(String param) {
		if (param != null)
			timeStamp = param;
		else {
			if (timeStamp == null) {
				StringTokenizer tz = new StringTokenizer(fetchCode(), ":");
				// A failed fetch ("-10") leaves both unset.
				if (tz.countTokens() > 1) {
					timeStamp = tz.nextToken();
					code = tz.nextToken();
				}
			}
		}
	}

	public static void setUserId(String param) {
		if (param != null)
			userId = param;
		else
			userId = "99999";
	}

	public static void setProductId0(String param) {
		if (param != null)
			productIds[0] = param;
	}

	public static void setProductId1(String param) {
		if (param != null)
			productIds[1] = param;
	}

	public static void setProductId2(String param) {
		if (param != null)
			productIds[2] = param;
	}

	public static void setProductId3(String param) {
		if (param != null)
			productIds[3] = param;
	}

	public static void setIptvName(String param) {
		if (param != null)
			iptvName = param;
		else
			iptvName = "test0001";
	}

	public static void setBaseUrl(String param) {
		if (param != null)
			if (!param.startsWith("http://"))
				baseUrl = "http://" + param;
			else
				baseUrl = param;
		else
			baseUrl = "http://203.0.113.10:8080";
	}

	/**
	 * Requests the "timestamp:code" pair from the server.
	 */
	private static String fetchCode() {
		// Type 9 yields "timestamp:code" on success, or "-10" on an I/O failure.
		String result = postRequest(9,
				serverUrl + "/getCode.jsp?spid=" + spId);

		Logger.printLog("getCode result = " + result);
		return result;
	}

	public int validate(int op, String key, int authType) {
		return 0;
	}

	public String orderProduct(int prodId, int payMode, String userId,
			PayCallback callback) {
		String product = null;
		// Only 1, 2, 5 and 10 select a product, and any other prodId passes null to PaymentLib.
		// The payMode and userId arguments are not used.
		switch (prodId) {
		case 1:
			product = productIds[0];
			break;
		case 2:
			product = productIds[1];
			break;
		case 5:
			product = productIds[2];
			break;
		case 10:
			product = productIds[3];
			break;
		default:
			break;
		}

		PaymentLib.doPayment(product, "2", callback);
		return "waitting...";

	}

	public Vector getRankList(int count, int pageNo) {
		// The query asks for count * pageNo entries from the top; count 10 and pageNo 3 sends
		// list=30, and the earlier pages are skipped below.
		String url = serverUrl + "/servlet/GetMarkServlet?" + "iptvname="
				+ iptvName + "&userid=" + userId + "&gameid=" + gameId
				+ "&spid=" + spId + "&code=" + code + "&timeStmp=" + timeStamp
				+ "&list=" + (count * pageNo) + "&queryType=2";

		String result = postRequest(2, url);

		// Records are separated by '|'. A failed request returns "-10", which is a single token.
		StringTokenizer leaderboards = new StringTokenizer(result, "|");

		// 分页请求
		int pageTotal = leaderboards.countTokens();

		// Null is returned when the page's first index is not below the token count minus one.
		// Count 10, pageNo 3 and 21 tokens give 20 >= 20, so the result is null. A one-token
		// failure reply always returns null.
		int listIndex = (pageNo - 1) * count;
		if (listIndex >= pageTotal - 1) {
			return null;
		}

		Vector ranks = new Vector();
		int index = 0;
		while (leaderboards.hasMoreTokens()) {
			String leaderboard = leaderboards.nextToken();
			index++;
			// The loop stops at the first myMark record, so records after it are ignored. A
			// malformed number throws NumberFormatException out of this method.
			if (leaderboard.startsWith("myMark")) {
				// format string: ":" or ",", skip the first chunk.
				StringTokenizer parser = new StringTokenizer(leaderboard,
						":, ");
				parser.nextToken();
				int rank = Integer.parseInt(parser.nextToken());
				long score = Long.parseLong(parser.nextToken());

				// The player's own entry goes to position 0, ahead of the page, and its rank also
				// serves as its name.
				ranks.insertElementAt(new RankEntry(rank, String
						.valueOf(rank), "", score), 0);
				break;
			} else {
				// 选择当前页起始点
				if (index <= (pageNo - 1) * count)
					continue;

				// Entries up to (pageNo - 1) * count were skipped above; fields are device, an
				// unused field, score, then rank.
				StringTokenizer parser = new StringTokenizer(leaderboard, ", ");
				String device = parser.nextToken();
				parser.nextToken();
				long score = Long.parseLong(parser.nextToken());
				int rank = Integer.parseInt(parser.nextToken());

				ranks.addElement(new RankEntry(rank, device, "", score));

			}
		}

		Logger.printLog("get rank = " + result);

		return ranks;
	}

	public void init(GameMidlet midlet) {
		PaymentLib.initialize(midlet);

	}

	public void release() {

	}

	public int getStatus() {
		return 0;
	}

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

		return "error#0#Unknown Exception";
	}

	/**
	 * This instance method writes the shared static field. A given value gets
	 * ServerConfig.defaultResourceDir appended, null restores ServerConfig.defaultResourceUrl, and
	 * getInfo returns the result.
	 */
	public void setResourceUrl(String value) {
		if (value != null) {
			resourceUrl = value + ServerConfig.defaultResourceDir;
		} else {
			resourceUrl = ServerConfig.defaultResourceUrl;
		}
	}

	public void close2() {

	}

	public void reset() {

	}

}
