package javax.microedition.resource;

/**
 * Adds no members; it exists only as a distinct type over DataConnection.
 */
public interface FullConnection extends DataConnection {
	// No added functionality, only combination
}
