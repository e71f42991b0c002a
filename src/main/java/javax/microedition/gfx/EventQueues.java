/*
 * Holds two growable vectors, each starting at capacity 5 and growing by 5.
 */
package javax.microedition.gfx;

import java.util.Vector;

class EventQueues {

    private Vector pendingEvents = new Vector(5, 5);
    private Vector deferredEvents = new Vector(5, 5);

    EventQueues() {
    }
}
