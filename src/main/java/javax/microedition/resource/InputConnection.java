/*
 * A connection that can be read, either as a raw stream or as a DataInputStream.
 */
package javax.microedition.resource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public interface InputConnection extends Releasable {
	public InputStream openInputStream() throws IOException;

	public DataInputStream openDataInputStream() throws IOException;
}
