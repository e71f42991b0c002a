/*
 * Combines input and output streams into one connection type.
 */
package javax.microedition.resource;

public interface DataConnection extends InputConnection, OutputConnection {

}
