/*
 * The base of every connection type here; release ends the connection's use.
 */
package javax.microedition.resource;

public interface Releasable {
    public void release();

}
