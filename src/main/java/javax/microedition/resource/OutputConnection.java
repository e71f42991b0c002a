/*
 * A connection that can be written, either as a raw stream or as a DataOutputStream.
 */
package javax.microedition.resource;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public interface OutputConnection extends Releasable {
	public OutputStream openOutputStream() throws IOException;

	public DataOutputStream openDataOutputStream() throws IOException;
}
