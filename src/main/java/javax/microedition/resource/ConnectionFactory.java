package javax.microedition.resource;

import java.io.IOException;

public class ConnectionFactory {

	public static final int READ_WRITE = 3;

	static private String platformName;
	/**
	 * This starts as true, so the property check below never changes it.
	 */
	static private boolean configured = true;
	static private String protocolPath;

	static {
		if (System.getProperty("microedition.configuration") != null)
			configured = true;

		platformName = System.getProperty("microedition.platform");

		protocolPath = System
				.getProperty("javax.microedition.io.Connector.protocolpath");

		// Falls back to a default package name when the property is unset.
		if (protocolPath == null)
			protocolPath = "com.sun.cldc.io";
	}

	/**
	 * READ_WRITE is the default mode, and every overload ends in the three-argument form.
	 */
	public static Releasable open(String name) throws ConnectionException {
		return open(name, READ_WRITE);
	}

	public static Releasable open(String name, int mode)
			throws ConnectionException {
		return open(name, mode, false);
	}

	/**
	 * http: and https: names open an HTTP connection (nothing is sent before its streams or
	 * response code are asked for); any other protocol throws with the name in the message.
	 */
	public static Releasable open(String name, int mode, boolean timeouts)
			throws ConnectionException {
		if (name.startsWith("http:") || name.startsWith("https:")) {
			try {
				return new HttpDataConnection(name);
			} catch (IOException e) {
				throw new ConnectionException(e.toString());
			}
		}
		throw new ConnectionException("The requested protocol does not exist "
				+ name);
	}

}
