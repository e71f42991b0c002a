package javax.microedition.resource;

/**
 * A named connection with request parameters and a numeric response code.
 */
public interface ExtendedConnection extends NamedConnection {
	public void setParameter(String name);

	public void setParameter(String name, String value);

	public int getResponseCode();
}
