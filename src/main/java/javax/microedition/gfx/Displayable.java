/*
 * Base for everything that can be shown. Each instance keeps its area as a four-int bounds array,
 * a title, and an optional ticker that a shared timer repaints. Repaints go through forwardPaint
 * to the owning DisplayManager, and subclasses may redirect them. Pointer events are not tied to
 * one screen: they go to a static listener list under eventLock. Suspension resets the layout,
 * renumbers labels, repaints and starts or stops the ticker refresh.
 */
package javax.microedition.gfx;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Displayable {
    /**
     * Every displayable shares these listeners. Add and remove take eventLock, the same lock the
     * dispatch loops hold, so other threads wait until a dispatch has ended.
     */
    public static List globalListeners = new CopyOnWriteArrayList();
	Displayable	self;
    /**
     * One Timer thread runs the RefreshTask of every displayable in the process.
     */
    private static final Timer refreshTimer = new Timer();

    private String title;
    private Ticker ticker;
    private RefreshTask refreshTask;
    DisplayManager display;
    TextLabel[] labels;
    int labelCount;
    /**
     * Holds x, y, width and height, in that order, as repaintBounds reads them.
     */
    int[] bounds;
    boolean suspended;
    private int scrollX = 0;
    private int scrollLimit = 100;

    /**
     * Set by updateRepaintFlag; true whenever this displayable is not current on an attached
     * display.
     */
    boolean skipPaint;

    Displayable() {
        resetBounds();
        initState();
        self = this;
    }

    public static void addListener(PointerListener listener) {
        synchronized (DisplayManager.eventLock) {
        	globalListeners.add(listener);
        }
    }
    
    public static void removeListener(PointerListener listener) {
        synchronized (DisplayManager.eventLock) {
        	globalListeners.remove(listener);
        }
    }

    /**
     * Reuses the array once it exists. The height depends on suspended: defaultHeight while
     * suspended, defaultDepth otherwise.
     */
    private void resetBounds() {
        if (bounds == null) {
            bounds = new int[4];
        }
        bounds[0] = 0;
        bounds[1] = 0;
        bounds[2] = DisplayManager.defaultWidth;
        bounds[3] = suspended ? DisplayManager.defaultHeight : DisplayManager.defaultDepth;
    }

    private void initState() {
    }

    private void onTitleChanged() {
    }

    /**
     * Runs only with a ticker and while not suspended. The old task is cancelled first, so each
     * displayable has at most one task, firing at once and then every 250 ms.
     */
    private void startRefresh() {
        if (ticker != null && !suspended) {
            stopRefresh();
            refreshTask = new RefreshTask(this);
            refreshTimer.schedule(refreshTask, 0, 250);
        }
    }

    /**
     * A second call does nothing, because the field is cleared after the cancel.
     */
    private void stopRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Repaints only the ticker strip: it starts at y = 2, is as wide as the bounds and
     * Screen.PADDING high, and the ticker is passed along as the argument.
     */
    void notifyRepaint() {
        if (display != null && display.isCurrent(self)) {
            display.onPaintRequest(self, 0, 2, bounds[2], Screen.PADDING, ticker);
        }
    }

    void reset() {
        resetBounds();
        initState();
    }

    public void onKeyPressed(int keycode) {
        // default implementation does nothing
    }

    void forwardPaint(int x, int y, int w, int h, Object arg) {
        if (display != null) {
            display.onPaintRequest(self, x, y, w, h, arg);
        }
    }

    public void dispatchPointerDown(int x, int y, MotionEvent arg) {
        synchronized (DisplayManager.eventLock) {
            try {
            	// If one listener throws, the rest of the list misses that event.
            	// Each loop walks the list as it was, so a listener may add or remove regions; one
            	// removed meanwhile is skipped.
            	for (Object o : globalListeners) {
            		if (globalListeners.contains(o))
            			((PointerListener)o).onPointerPressed(x, y, arg);
            	}
            } catch (Throwable th) {
                DisplayManager.logError(th);
            }
        }
    }
    
    /**
     * Same locking, contains check and error handling as dispatchPointerDown, but it calls
     * onPointerDragged.
     */
    public void dispatchPointerDrag(int x, int y, MotionEvent arg) {
        synchronized (DisplayManager.eventLock) {
            try {
            	for (Object o : globalListeners) {
            		if (globalListeners.contains(o))
            			((PointerListener)o).onPointerDragged(x, y, arg);
            	}
            } catch (Throwable th) {
                DisplayManager.logError(th);
            }
        }
    }

    /**
     * Same pattern again, calling onPointerReleased.
     */
    public void dispatchPointerUp(int x, int y, MotionEvent arg) {
        synchronized (DisplayManager.eventLock) {
            try {
            	for (Object o : globalListeners) {
            		if (globalListeners.contains(o))
            			((PointerListener)o).onPointerReleased(x, y, arg);
            	}
            } catch (Throwable th) {
                DisplayManager.logError(th);
            }
        }
    }


    void setTitle(String title) {
        // Does nothing when the reference is the same or the strings are equal. A change from null
        // to text, or from text to null, resets and repaints everything, since the layout may
        // shift. A change from "A" to "B" only calls onTitleChanged. While suspended, only the
        // field is updated.
        if (this.title != title && (this.title == null || !this.title.equals(title))) {
            String oldTitle = this.title;
            this.title = title;
            if (!suspended) {
                if ((oldTitle != null && this.title == null) || (oldTitle == null && this.title != null)) {
                    reset();
                    updateRepaintFlag(bounds[2], bounds[3]);
                    repaintAll();
                } else {
                    onTitleChanged();
                }
            }
        }
    }

    void setMenu(Item menu) {
        if (display != null) {
            display.attachMenu(menu);
        }
    }

    public  abstract View getView();

	public void onKeyRepeated(int keycode) {

	}
    protected void onSizeChanged(int width, int height)
    {
    }

    /**
     * The size arguments are ignored here; GameCanvas uses them in its override.
     */
    void updateRepaintFlag(int width, int height) {
        boolean skip;
        if (display == null || !display.isCurrent(this)) {
            skip = true;
        } else {
            skip = false;
        }

        skipPaint = skip;
    }

	public abstract int getWidth();

	public abstract int getHeight();

    /**
     * Does nothing if the state does not change. reset runs before label numbering and repaint so
     * both see the fresh bounds. Suspending stops the ticker timer, and resuming restarts it.
     */
    void applySuspended(boolean suspended) {
        if (this.suspended != suspended) {
            this.suspended = suspended;
            reset();
            assignLabelIndices();
            updateRepaintFlag(bounds[2], bounds[3]);
            repaintAll();
            if (this.suspended) {
                stopRefresh();
            } else {
                startRefresh();
            }
        }
    }

    void onSuspendChanged(boolean suspended) {}

    public void onKeyReleased(int keycode) {
        // default implementation does nothing
    }

    /**
     * Covers everything from the origin to the far edge. For bounds {10, 0, 240, 320}, that is 0,
     * 0, 250, 320.
     */
    final void repaintAll() {
    	forwardPaint(0, 0, bounds[0] + bounds[2], bounds[1] + bounds[3], null);
    }

    final void repaintBounds() {
    	forwardPaint(bounds[0], bounds[1], bounds[2], bounds[3], null);
    }

    TextLabel[] getLabels() {
        return labels;
    }

    int getLabelCount() {
        return labelCount;
    }

    /**
     * Returns null here, so assignIndices numbers only labels unless a subclass supplies a menu.
     */
    Item getMenu() {
        return null;
    }

    /**
     * Numbers labels only while this displayable is current, holding screenLock like the other
     * screen-state changes.
     */
    void assignLabelIndices() {
        synchronized (DisplayManager.screenLock) {
        	if (display != null && display.isCurrent(this)) {
        		display.assignIndices();
        	}
        }
    }
}
