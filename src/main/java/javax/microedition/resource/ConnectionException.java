/*
 * An IOException subtype thrown by ConnectionFactory, for example for an unsupported protocol.
 */
package javax.microedition.resource;

import java.io.IOException;

public class ConnectionException extends IOException {
	public ConnectionException() {
		super();
	}

	public ConnectionException(String message) {
		super(message);
	}

}
