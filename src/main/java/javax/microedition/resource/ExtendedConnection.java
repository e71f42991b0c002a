package javax.microedition.resource;

import java.io.IOException;

/**
 * A named connection with request parameters and a numeric response code.
 */
public interface ExtendedConnection extends NamedConnection {
	public void setParameter(String name) throws IOException;

	public void setParameter(String name, String value);

	public int getResponseCode() throws IOException;

	/**
	 * The content encoding the reply names, or null.
	 */
	public String getEncoding();
}
