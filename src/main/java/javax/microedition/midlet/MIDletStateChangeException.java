package javax.microedition.midlet;

/**
 * Thrown when a MIDlet cannot make the asked state change, e.g. from destroyApp.
 */
public class MIDletStateChangeException extends Exception {
}
