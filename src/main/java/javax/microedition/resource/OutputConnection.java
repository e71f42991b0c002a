package javax.microedition.resource;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Releasable sink offering both raw and data-typed output streams.
 */
public interface OutputConnection extends Releasable {
	public OutputStream openOutputStream();

	public DataOutputStream openDataOutputStream();
}
