/*
 * A timer task that, on each tick, has its owner repaint its ticker strip under screenLock.
 */
package javax.microedition.gfx;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

    final Displayable owner;

    RefreshTask(Displayable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        synchronized (DisplayManager.screenLock) {
            owner.notifyRepaint();
        }
    }
}
