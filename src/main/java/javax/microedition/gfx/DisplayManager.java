/*
 * Keeps one DisplayManager per MIDlet and tracks which Displayable is current. Instances live in a
 * static map guarded by screenLock, and getDefault looks one up through the MIDlet stored in
 * DisplayInfo.activity. setCurrent and updateCurrent switch the current screen. A GameCanvas that
 * becomes current is posted to the DisplayHandler as a message. Displayables ask isCurrent before
 * painting, and call assignIndices to number their labels. Display capabilities are copied once
 * from a DisplayConfig into static finals when the class loads.
 */
package javax.microedition.gfx;

import android.os.Message;

import java.util.HashMap;

import javax.microedition.midlet.DisplayInfo;
import javax.microedition.midlet.MIDlet;

public class DisplayManager {
    /**
     * Guards the displays map and the current-screen switch; Displayable and RefreshTask take the
     * same lock around repaint and label work.
     */
    static final Object screenLock = new Object();
    /**
     * Serialises calls into application code (key, pointer and size callbacks) so they never run
     * at the same moment on two threads.
     */
    public static final Object eventLock = new Object();

    /**
     * Keyed by MIDlet, so lookups depend on the MIDlet's equals and hashCode.
     */
    private static HashMap displays = new HashMap();
    private MIDlet midlet;
    private DisplayHandler handler = new DisplayHandler();
    private Displayable currentScreen;

    private boolean hidden;
    private boolean hasCurrent;

    private boolean paused;
    /**
     * These static finals are assigned exactly once, in the static block at the end of the class.
     */
    static final int defaultWidth;
    static final int defaultHeight;
    static final int defaultDepth;
    static final int defaultFlags;
    static final int defaultColors;
    static final boolean hasTouch;
    static final boolean hasKeyboard;
    static final boolean hasPointer;
    static final boolean hasRepeat;
    static final boolean hasFocus;
    static final int noneValue;
    static final int noneValueAlias;
    static final int defaultDisplayFlag;
    static final int maxWidth;
    static final int maxHeight;
    static final int maxDepth;
    static final int maxColors;
    static final int supportLevel;
    static final int supportFlags;
    private static EventQueues sharedQueues;
    // Soft keys keep the usual phone codes; star and pound are the characters InputHandler maps.
    static final int KEY_SOFTKEY_0 = -6;
    static final int KEY_SOFTKEY_1 = -7;
    static final int KEY_STAR = '*';
    static final int KEY_POUND = '#';

    private DisplayManager(MIDlet midlet) {
        this.midlet = midlet;
        initialize(false);
    }

    static int identity(int keycode) {
        return keycode;
    }

    public static DisplayManager getDefault() {
        return getDisplay((MIDlet) DisplayInfo.activity);
    }

    /**
     * Creates the manager lazily on first request and returns the same instance afterwards. The
     * lock stops two threads from each storing their own manager for one MIDlet. A null MIDlet
     * throws IllegalStateException instead of being used as a map key.
     */
    public static DisplayManager getDisplay(MIDlet midlet) {
        synchronized (screenLock) {
            if (midlet == null) {
                throw new IllegalStateException("No display created for given MIDlet");
            } else {
                DisplayManager display;
                if (displays.containsKey(midlet)) {
                    display = (DisplayManager) displays.get(midlet);
                } else {
                    display = new DisplayManager(midlet);
                    displays.put(midlet, display);
                }
                return display;
            }
        }
    }

    static void logError(Throwable th) {
        th.printStackTrace();
    }
    
    private void initialize(boolean resume) {
    }
    
    public static void showView(Displayable newDisplayable)
    {
    	android.view.View view = newDisplayable.getView();
    	// A canvas kept from an activity that finished in this process still hangs in its old window.
    	if (view.getParent() != null) {
    		((android.view.ViewGroup) view.getParent()).removeView(view);
    	}
    	// Android will not add a view that already has a parent, so the detach above must run
    	// before this call.
    	DisplayInfo.activity.setContentView(newDisplayable.getView());
    }
    

    /**
     * A KeyMenuScreen wraps the screen that was showing and becomes current itself. The following
     * updateCurrent call then finds it already current and only sets hasCurrent.
     */
    public void setCurrent(Displayable displayable) {
        synchronized (screenLock) {
            if (displayable instanceof KeyMenuScreen) {
                ((KeyMenuScreen) displayable).setContent(currentScreen);
                currentScreen = displayable;
            }
            updateCurrent(displayable);
        }
    }

    void onPaintRequest(Displayable displayable, int x, int y, int w, int h, Object arg) {
        synchronized (screenLock) {
            if (!hidden && !paused && displayable == currentScreen) {
                // the check has no effect; nothing is painted here
            }
        }
    }

    void attachMenu(Item menu) {
    }

    public Displayable getCurrent() {
        return currentScreen;
    }
    
    /**
     * A null displayable clears hasCurrent but leaves currentScreen as it was. Passing the screen
     * that is already current changes nothing else.
     */
    void updateCurrent(Displayable displayable) {
        hasCurrent = (displayable != null);
        if (!hasCurrent || displayable == currentScreen) {
            return;
        }
        currentScreen = displayable;
        if (displayable instanceof Screen) {
            if (currentScreen instanceof GameCanvas) {
            	((GameCanvas) currentScreen).onShown();
	}
        } else if (displayable instanceof GameCanvas) {
            // The GameCanvas travels to the handler as the message object, tagged with what = 0.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = currentScreen;
            handler.sendMessage(msg);
        }
    }

    /**
     * Requires currentScreen to be non-null, and its label array to hold at least getLabelCount
     * entries.
     */
    void assignIndices() {
        // Labels get positions 0 to count-1, and the first getCellCount menu cells carry on from
        // count. Three labels and two cells give 0-2 and 3-4.
        TextLabel[] labels = currentScreen.getLabels();
        int count = currentScreen.getLabelCount();
        for (int i = 0; i < count; i++) {
            labels[i].setPosition(i);
        }
        Item menu = currentScreen.getMenu();
        if (menu != null) {
            TextLabel[] menuLabels = menu.getCells();
            int menuCount = menu.getCellCount();
            for (int i = 0; i < menuCount; i++) {
                menuLabels[i].setPosition(i + count);
            }
        }
    }

    /**
     * Counts as current only while neither paused nor hidden is set.
     */
    boolean isCurrent(Displayable displayable) {
        return !paused && !hidden && currentScreen == displayable;
    }

	
    static {
        // Runs once per class load, before any manager exists, so every instance sees the same
        // capability values.
        DisplayConfig data = new DisplayConfig();
        defaultWidth = data.defaultWidth;
        defaultHeight = data.defaultHeight;
        defaultDepth = data.defaultDepth;
        defaultFlags = data.defaultFlags;
        defaultColors = data.defaultColors;
        hasTouch = data.hasTouch;
        hasKeyboard = data.hasKeyboard;
        hasPointer = data.hasPointer;
        hasRepeat = data.hasRepeat;
        hasFocus = data.hasFocus;

        noneValue = 0;
        // The alias always holds the same value as noneValue, which is zero.
        noneValueAlias = noneValue;

        defaultDisplayFlag = defaultFlags;
        maxWidth = data.maxWidth;
        maxHeight = data.maxHeight;
        maxDepth = data.maxDepth;
        maxColors = data.maxColors;
        supportLevel = data.supportLevel;
        supportFlags = data.supportFlags;
        sharedQueues = new EventQueues();
    }
}
