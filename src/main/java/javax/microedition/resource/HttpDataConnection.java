/*
 * Wraps one HttpURLConnection opened in the constructor. setParameter calls must come before any
 * stream or the response code is asked for, since HttpURLConnection rejects method and header
 * changes once connected. release disconnects it.
 */
package javax.microedition.resource;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP connection over HttpURLConnection: parameters are the request method and headers; the
 * request goes out when a stream or the response code is first asked for.
 */
class HttpDataConnection implements ExtendedConnection {

	private final String url;
	private final HttpURLConnection connection;

	HttpDataConnection(String url) throws IOException {
		this.url = url;
		// openConnection only creates the connection object; nothing is sent yet.
		this.connection = (HttpURLConnection) new URL(url).openConnection();
	}

	@Override
	public void setParameter(String method) throws IOException {
		connection.setRequestMethod(method);
	}

	@Override
	public void setParameter(String name, String value) {
		connection.setRequestProperty(name, value);
	}

	@Override
	public int getResponseCode() throws IOException {
		return connection.getResponseCode();
	}

	@Override
	public String getEncoding() {
		// The Content-Encoding header, or null when the response has none.
		return connection.getContentEncoding();
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * An error status (400 and up) has its body in the error stream, which may be null.
	 */
	@Override
	public InputStream openInputStream() throws IOException {
		// getResponseCode sends the request if it has not gone yet, so a request body must be
		// written before the input stream is opened.
		return connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
	}

	@Override
	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		// setDoOutput must come before getOutputStream, which otherwise throws ProtocolException.
		connection.setDoOutput(true);
		return connection.getOutputStream();
	}

	@Override
	public DataOutputStream openDataOutputStream() throws IOException {
		return new DataOutputStream(openOutputStream());
	}

	@Override
	public void release() {
		connection.disconnect();
	}
}
