/*
 * Empty final class with no members, usable only as a type token.
 */
package javax.microedition;

public final class ApplicationMarker {
}
