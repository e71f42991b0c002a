// Stands in for the game's operator backends that can't be had here: the servers behind backends 0,
// 3 and 6 (com.evrebex.sf.net.OnlineRankService, PropsRankService, GymRankService) and the backend-0
// pay library (com.brivetor.pay.ui.RequestSender). A small HTTP server on 127.0.0.1 (free port) that
// answers the requests those clients send in the formats they read. It keeps one rank table in memory
// (seeded below). Billing is never granted: every order and payment answers unpaid.
//
// The clients reach it only through app properties (manifest meta-data), base = getBaseUrl():
//   backend 0: platform=0, gameSaveUrl=<base>/SaveGameInfo, hosturl=<base>, userid, code, timeStmp
//              (leave timeStmp out, code set, to have the code fetched from getCode.jsp), feeCode500
//   backend 3: platform=3, userId, requestURL=<base>/props/propsAuth.py,
//              gameServerURL=<base>/MyService/services/game
//   backend 6: platform=6, userId, URL_BSCS_PROPS_ORDER=<base>/GYMITV/iptv/order/order.py,
//              URL_BSCS_RANK_QUERY=<base>/GYMITV/iptv/rank/query.py,
//              URL_BSCS_USER_QUERY=<base>/GYMITV/iptv/account/query.py
// and isAndroid=true on all three, so images and scripts stay local (no resource host is served).
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class StandInServer {
	/** Answer to every pay request: the account holds no points, so nothing is charged. */
	static final int UNPAID = -13;

	private final Map<String, Long> scores = new HashMap<String, Long>();
	private ServerSocket server;
	private Thread thread;

	public StandInServer() {
		scores.put("05710001001", 9800L);
		scores.put("05710001002", 7600L);
		scores.put("05710001003", 5400L);
		scores.put("05710001004", 3200L);
		scores.put("05710001005", 1000L);
	}

	/** For a run by hand: prints the base URL and serves until killed. */
	public static void main(String[] args) throws Exception {
		System.out.println(new StandInServer().start().getBaseUrl());
		Thread.currentThread().join();
	}

	public StandInServer start() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		thread = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					handle(socket);
				} catch (Exception e) {
					if (!server.isClosed()) {
						e.printStackTrace();
					}
				}
			}
		}, "StandInServer");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	/** Closes the socket and waits for the serving thread to end, so no request is answered after. */
	public void stop() throws IOException {
		server.close();
		try {
			thread.join();
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getLocalPort();
	}

	/** Accounts by falling score. */
	private List<String> ranked() {
		List<String> list = new ArrayList<String>(scores.keySet());
		list.sort((a, b) -> Long.compare(scores.get(b), scores.get(a)));
		return list;
	}

	/** One request per connection. */
	private void handle(Socket socket) throws IOException {
		InputStream in = new BufferedInputStream(socket.getInputStream());
		URI uri = URI.create(line(in).split(" ")[1]);
		int length = 0;
		for (String header = line(in); !header.isEmpty(); header = line(in)) {
			if (header.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(header.substring(15).trim());
			}
		}
		byte[] body = in.readNBytes(length);
		OutputStream response = socket.getOutputStream();
		String path = uri.getPath();
		Map<String, String> q = query(uri.getRawQuery());
		List<String> ranked = ranked();
		if (path.endsWith("/getCode.jsp")) {
			// read by OnlineRankService (tokens 2 and 5 of ":<>") and PaymentLib (after "timeStmp:" and "Code:")
			long now = System.currentTimeMillis();
			send(response, "text/plain", ("timeStmp:" + now + "<BR>Code:" + Long.toString(now, 36) + "<BR>").getBytes(StandardCharsets.UTF_8));
		} else if (path.endsWith("/servlet/GetMarkServlet")) {
			StringBuilder sb = new StringBuilder();
			int list = Math.min(Integer.parseInt(q.get("list")), ranked.size());
			for (int i = 0; i < list; i++) {
				String account = ranked.get(i);
				sb.append(account).append(',').append(q.get("gameid")).append(',').append(scores.get(account)).append(',').append(i + 1).append('|');
			}
			String own = q.get("userid");
			sb.append("myMark:").append(ranked.indexOf(own) + 1).append(',').append(scores.getOrDefault(own, 0L));
			byte[] text = sb.toString().getBytes(StandardCharsets.UTF_8);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(littleEndian(text.length));
			out.write(text);
			send(response, "application/octet-stream", out.toByteArray());
		} else if (path.endsWith("/DXScoreServlet")) {
			send(response, "application/octet-stream", littleEndian(0));
		} else if (path.endsWith("/GameBuyServlet")) {
			send(response, "application/octet-stream", littleEndian(UNPAID));
		} else if (path.endsWith("/propsAuth.py") || path.endsWith("/order/order.py")) {
			sendXml(response, "<hret>-1</hret><message>" + esc("未付费：计费服务不可用") + "</message>");
		} else if (path.endsWith("/rank/query.py")) {
			String own = q.get("accountStb");
			StringBuilder sb = new StringBuilder("<hret>1212200</hret><rankOwn>" + (ranked.indexOf(own) + 1) + "</rankOwn><rankPoints>" + scores.getOrDefault(own, 0L) + "</rankPoints><ranks>");
			for (String account : ranked) {
				sb.append("<rankItv>").append(esc(account)).append("</rankItv><rankScore>").append(scores.get(account)).append("</rankScore>");
			}
			sendXml(response, sb.append("</ranks>").toString());
		} else if (path.endsWith("/account/query.py")) {
			String own = q.get("accountStb");
			sendXml(response, "<hret>1212200</hret><accountStb>" + esc(own) + "</accountStb><rankPoints>" + scores.getOrDefault(own, 0L) + "</rankPoints>");
		} else if (path.endsWith("/services/game")) {
			readRank(response, body, ranked);
		} else {
			response.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
		}
	}

	private static String line(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	/** SOAP 1.1 doReadRank: the page goes back as the text of doReadRankResponse/doReadRankResult. */
	private void readRank(OutputStream response, byte[] body, List<String> ranked) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new InputStreamReader(new ByteArrayInputStream(body), StandardCharsets.UTF_8));
			for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e == XmlPullParser.START_TAG && parser.getDepth() == 4) {
					p.put(parser.getName(), parser.nextText());
				}
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		String own = p.get("userid");
		int size = Integer.parseInt(p.get("pagecount"));
		int from = (Integer.parseInt(p.get("pagenum")) - 1) * size;
		StringBuilder sb = new StringBuilder("<Rank><Result>0</Result><MyRankNo>" + (ranked.indexOf(own) + 1) + "</MyRankNo><TotalNum>" + ranked.size() + "</TotalNum><MyScore>" + scores.getOrDefault(own, 0L) + "</MyScore><RankList>");
		for (int i = from; i < Math.min(from + size, ranked.size()); i++) {
			sb.append("<Item><UserID>").append(esc(ranked.get(i))).append("</UserID><RankNo>").append(i + 1).append("</RankNo><Score>").append(scores.get(ranked.get(i))).append("</Score></Item>");
		}
		sb.append("</RankList></Rank>");
		send(response, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><doReadRankResponse xmlns=\"http://webservice.iptv.provider.example\"><doReadRankResult>"
				+ esc(sb.toString()) + "</doReadRankResult></doReadRankResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				q.put(pair.substring(0, eq < 0 ? pair.length() : eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	private static byte[] littleEndian(int n) {
		return new byte[] { (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) };
	}

	/** Escapes markup, and everything past ASCII as a character reference, so any reader charset works. */
	private static String esc(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '<' || c == '>' || c == '&' || c > 126) {
				sb.append("&#").append((int) c).append(';');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static void sendXml(OutputStream response, String body) throws IOException {
		send(response, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>" + body + "</response>").getBytes(StandardCharsets.UTF_8));
	}

	/** The body follows the head a moment later, as it may over a network: a reader has it only once it arrives. */
	private static void send(OutputStream response, String type, byte[] body) throws IOException {
		response.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		response.flush();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		response.write(body);
	}
}
