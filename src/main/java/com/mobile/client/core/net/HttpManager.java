/*
 * Runs one background loop that sends queued HTTP requests one at a time and hands each status and
 * decoded body to that request's listener. queueRequest appends a seven-element Object[] to a
 * Vector; run takes the head, openConnection unpacks it into the shared listener, requestId,
 * contentType and requestTag fields, and readResponse reads contentType to choose the decoding.
 * The head is removed only after the listener has been called. Call start after queueing; each
 * start spawns another thread on the same instance, and such threads would share the queue and
 * these fields.
 */
package com.mobile.client.core.net;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.resource.ConnectionFactory;
import javax.microedition.resource.ExtendedConnection;
import javax.microedition.gfx.Image;

public final class HttpManager
    implements Runnable {

	/**
	 * The static initializer runs the constructor while instance is still null, so the constructor
	 * stores itself and picks a user agent; getInstance then returns this object.
	 */
	private static HttpManager instance = new HttpManager();
	private ResponseListener listener;

	/**
	 * Copied from the current request by openConnection; contentType 0 means text, 1 an image, 2 a
	 * four-byte integer, and any other value makes readResponse return null.
	 */
	private int requestId, contentType;
	/**
	 * url is the prefix used only in GET mode; lastUrl is updated only in POST mode.
	 */
	private String url = "http://10.0.0.200:80", lastUrl = "", requestTag,
		userAgent = "";

	private boolean useGet = false, cancelled = false;

	/**
	 * Each element is {listener, domain, path, headers, Integer id, Integer contentType, tag}, in
	 * that order, as openConnection casts them.
	 */
	private Vector requests = new Vector();

	private HttpManager() {
		if (instance == null) {
			instance = this;

			String[] ua = {
				"Nokia3250/2.0 (03.24) SymbianOS/9.1 Series60/3.0 Profile/MIDP-2.0 Configuration/CLDC-1.1",
				"Nokia5700/3.28.1 (SymbianOS/9.2; U; Series60/3.1 ; Profile/MIDP-2.0 Configuration/CLDC-1.1) Mozilla/5.0",
				"Nokia6120c/3.83.2 (SymbianOS/9.2; U; Series60/3.1 ; Profile/MIDP-2.0 Configuration/CLDC-1.1 ) Mozilla/5.0",
				"NokiaE50-1/3.0 (07.36.0.20) SymbianOS/9.1 Series60/3.0 Profile/MIDP-2.0 Configuration/CLDC-1.1",
				"NokiaE65-1/3.0 (2.0633.62.03) SymbianOS/9.1 Series60/3.0 Profile/MIDP-2.0 Configuration/CLDC-1.1",
				"NokiaN71-1/4.0626 Series60/3.0 Profile/MIDP-2.0 Configuration/CLDC-1.1",
				"NokiaN73-1/2.0628.0.0.3 Series60/3.0 Profile/MIDP-2.0 Configuration/CLDC-1.1",
				"NokiaN73-1/4.0723.2.0.1 Series60/3.0 Profile/MIDP-2.0 Configuration/CLDC-1.1",
				"NokiaN73-1/4.0808.4.2.2 Series60/3.0 Profile/MIDP-2.0 Configuration/CLDC-1.1",
				"NokiaN73-2/4.0727.2.4.1 Series60/3.0 Profile/MIDP-2.0 Configuration/CLDC-1.1",
				"NokiaN82/1.0 (10.1.046) SymbianOS/9.2 Series60/3.1 Profile/MIDP-2.0 Configuration/CLDC-1.1",
				"NokiaN91/3.0 (3.10.023) SymbianOS/9.1 Series60/3.0 Profile/MIDP-2.0 Configuration/CLDC-1.1",
				"NokiaN93/20.0.058 SymbianOS/9.1 Series60/3.0 Profile/MIDP-2.0 Configuration/CLDC-1.1",
				"NokiaN93i-1/30.0.013 SymbianOS/9.1 Series60/3.0 Profile/MIDP-2.0 Configuration/CLDC-1.1",
				"NokiaN95/1.0 (12.1.007) SymbianOS/9.2 Series60/3.1 Profile/MIDP-2.0 Configuration/CLDC-1.1",};

			// pick a random user agent
			Random rand = new Random();
			int[] indices = { 0,1,2,3,4,5,6,7,8,9,10,11,12,13,14 };
			// The remainder selects one of the 15 agents, e.g. a draw of 37 gives 37 % 15 = 7.
			int index = Math.abs(rand.nextInt()) % indices.length;
			this.userAgent = ua[index];
		}
	}

	public static HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	/**
	 * Returns a String, Image or Integer according to the contentType field, or null for an
	 * unknown type or any exception; the stream is closed in finally either way.
	 */
	private Object readResponse(ExtendedConnection conn) {
		String result = null;
		InputStream istream = null;
		try {
			istream = conn.openInputStream();

			if (contentType == 0) {
				// A missing encoding becomes "" and then "utf-8", so a response without a charset
				// is decoded as UTF-8.
				String charset = conn.getEncoding();
				if (charset == null) {
					charset = "";
				}
				if (charset == null || charset.equals("")) {
					charset = "utf-8";
				}
				int c = 0;
				result = "";
				istream.available();
				// Bytes are gathered as chars (one each, so ISO-8859-1 gives the bytes back) and then
				// reinterpreted in charset; if that fails, the raw char string is returned.
				while ((c = istream.read()) != -1) {
					result += (char) c;
				}
				try {
					// If charset is not supported the exception is swallowed and the Latin-1 char
					// string is returned unchanged.
					result = new String(result.getBytes("ISO-8859-1"), charset);
				}
				catch (Exception e) {
				}
				return result;
			}
			else if (contentType == 1) {
				return Image.createImageFromStream(istream);
			}
			else if (contentType == 2) {
				// The first 4 bytes are read, however few have arrived yet, e.g. 01 02 00 00 gives 513.
				byte[] buffer = new byte[4];
				// readFully blocks until all four bytes arrive or throws EOFException if the
				// stream ends first, which the outer catch turns into a null result.
				new DataInputStream(istream).readFully(buffer);
				// little-endian 32-bit integer
				int b1 = buffer[0] < 0 ? buffer[0] + 256 : (int) buffer[0];
				int b2 = buffer[1] < 0 ? buffer[1] + 256 : (int) buffer[1];
				int b3 = buffer[2] < 0 ? buffer[2] + 256 : (int) buffer[2];
				int b4 = buffer[3] < 0 ? buffer[3] + 256 : (int) buffer[3];
				// A top byte of 128 or more makes the result negative, e.g. FF FF FF FF gives -1.
				return new Integer(b1 + (b2 << 8) + (b3 << 16) + (b4 << 24));
			}

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			try {
				if (istream != null) {
					istream.close();
				}
			}
			catch (Exception ex) {
			}
		}

		return null;
	}

	/**
	 * Sets the shared request fields as a side effect before connecting; returns null if open
	 * throws, or a partly configured connection if a later setParameter throws.
	 */
	private ExtendedConnection openConnection(Object[] req) {

		ExtendedConnection conn = null;
		this.listener = (ResponseListener) req[0];
		String domain = (String) req[1];
		String path = (String) req[2];
		Hashtable headers = (Hashtable) req[3];
		this.requestId = ((Integer) req[4]).intValue();
		this.contentType = ((Integer) req[5]).intValue();
		this.requestTag = (String) req[6];

		System.out.println("connect:" + domain + path);

		try {
			if (useGet) {
				// GET mode connects to the fixed url plus path and names the real domain only in
				// the X-Online-Host header.
				conn = (ExtendedConnection) ConnectionFactory
					.open(this.url + path, ConnectionFactory.READ_WRITE, true);
				conn.setParameter("GET");
				conn.setParameter("GET");
				conn.setParameter("Accept", "*/*");
				conn.setParameter("X-Online-Host", domain);
				conn.setParameter("User-Agent", this.userAgent);
			}
			else {
				this.lastUrl = "http://" + domain + path;
				conn = (ExtendedConnection) ConnectionFactory.open("http://"
					+ domain + path, ConnectionFactory.READ_WRITE, true);
				conn.setParameter("POST");
				conn.setParameter("POST");
				conn.setParameter("Accept", "*/*");
				conn.setParameter("X-Online-Host", domain);
				conn.setParameter("User-Agent", this.userAgent);

			}
			// Caller headers are set after the defaults; keys and values must be Strings or the
			// ClassCastException is swallowed by the catch below.
			if (headers != null && headers.size() > 0) {
				Enumeration enu = headers.keys();
				while (enu.hasMoreElements()) {
					Object key = enu.nextElement();
					Object value = headers.get(key);
					conn.setParameter((String) key, (String) value);
				}
			}
		}
		catch (Exception ex) {
		}
		return conn;
	}

	public final void queueRequest(ResponseListener l, String domain,
		String path, Hashtable headers, int requestId, int contentType,
		String tag) {
		int index = domain.indexOf("http://");
		if (index > -1) {
			domain = domain.substring(index + 7);
		}
		requests.addElement(new Object[] { l, domain, path, headers,
			new Integer(requestId), new Integer(contentType), tag });
	}

	public final void setUseGet(boolean b) {
		useGet = b;
	}

	/**
	 * Each call clears cancelled and starts a further thread on the shared instance.
	 */
	public final void start() {
		cancelled = false;
		Thread t = new Thread(HttpManager.instance);
		t.start();
	}

	public final String getLastUrl() {
		return lastUrl;
	}

	/**
	 * Never returns: polls once a second while the queue is empty and waits 100 ms before each
	 * request.
	 */
	@Override
	public final void run() {
		Object result = null;
		long endTime = 0;
		long lastOpenTime = 0;
		lastOpenTime = System.currentTimeMillis();
		while (true) {
			endTime = System.currentTimeMillis();

			System.gc();

			if (requests.size() == 0) {
				try {
					Thread.sleep(1000);
				}
				catch (Exception ex) {

				}
				lastOpenTime = System.currentTimeMillis();
				continue;
			}

			try {
				Thread.sleep(100);
			}
			catch (Exception e) {
			}

			lastOpenTime = System.currentTimeMillis();
			try {
				if (requests != null && requests.size() > 0) {
					lastOpenTime = System.currentTimeMillis();
				}
				System.out.println("======http run start======"
					+ requests.size());
				Object[] req = (Object[]) requests.firstElement();

				System.out.println("http: urlLists.size-" + requests.size());

				ExtendedConnection conn = this.openConnection(req);

				int statusCode = 0;
				try {
					// If openConnection returned null this throws NullPointerException, which is
					// caught, leaving statusCode at 0.
					statusCode = conn.getResponseCode();
				}
				catch (Exception ex) {

				}

				// The reopened connection is not queried, so statusCode stays 0 and the request is
				// reported as failed.
				if (conn == null) {
					conn = this.openConnection(req);
				}

				// Result code 1 carries the decoded body, which can still be null if decoding
				// failed; any other status gives code 2 with null.
				if (statusCode == 200) {
					result = this.readResponse(conn);
					this.listener.onResult(this.requestId, 1, this.requestTag,
						result);
				}
				else {
					this.listener.onResult(this.requestId, 2, this.requestTag,
						null);
				}
				if (conn != null) {
					conn.release();
				}

				// Removing only after the callback keeps the request at the head while it is in
				// progress.
				if (requests.size() > 0) {
					requests.removeElementAt(0);
				}
				System.out.println("======http run end======" + requests.size());
			}
			catch (Exception ex) {
				ex.printStackTrace();
				// Any exception here, including one thrown by the listener, drops every queued
				// request; result may still hold the previous request's data.
				requests.removeAllElements();
				this.listener.onResult(this.requestId, 2, this.requestTag,
					result);
			}
		}
	}
}
