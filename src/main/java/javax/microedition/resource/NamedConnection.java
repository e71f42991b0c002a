/*
 * A two-way data connection that also reports its URL.
 */
package javax.microedition.resource;

public interface NamedConnection extends DataConnection {
	public String getUrl();
}
