/*
 * Shows a level as a gauge item on a screen. clampLevel keeps the level inside the range that
 * maxLevel allows. The first key handled after reset only arms the gauge. After that, keys 2 and 5
 * step a continuous gauge down or up through moveCursor. moveCursor changes the level under
 * DisplayManager.screenLock and passes the rectangles of the affected 8-pixel cells to setBounds.
 * When the level really changed, it notifies the owning screen after leaving the lock.
 */
package javax.microedition.gfx;

import java.util.Timer;

import javax.microedition.gfx.model.TiledSprite;

/**
 * A Gauge displays a level between 0 and a maximum value.
 */
public class Gauge extends Item {
    private static final int[] SEGMENT_CODES =  { 0x04 };
    private static final int[] ARROW_STATES =   {  0x0, 0x01, 0x02, 0x03 };
    private static Timer timer = new Timer();
    private static final Image leftArrowImage = ResourceImage.loadResource("gauge_leftarrow.png");
    private static final Image rightArrowImage = ResourceImage.loadResource("gauge_rightarrow.png");
    private static final Image continuousStripImage = ResourceImage.loadResource("continuous_strip.png");
    private static final Image incrementalStripImage = ResourceImage.loadResource("incremental_strip.png");
    private int currentLevel;
    private int cellWidth;
    private TiledSprite model;
    private int stepSize;
    private int maxLevel;
    private int cellCount;
    private int stripX;
    private boolean continuous;
    private boolean initialized;

    /**
     * With maxLevel -1, only 0 to 3 are valid, and anything else falls back to 0 rather than to
     * the nearest bound. For example, level 4 becomes 0. Otherwise the level is pinned to
     * 0..maxLevel, so with maxLevel 10 a level of 11 becomes 10.
     */
    private void clampLevel() {
        if(maxLevel == -1) {
            if(currentLevel < 0 || currentLevel > 3) {
                currentLevel = 0;
            }
        } else {
            if(currentLevel < 0) {
                currentLevel = 0;
            } else if(currentLevel > maxLevel) {
                currentLevel = maxLevel;
            }
        }
    }

    int measureWidth(int height) {
        return 78;
    }

    boolean isNewlineBefore() {
        // True when the base newline-before bit is set or when style bit 0x4000 is clear.
        return super.isNewlineBefore() || (style & 0x4000) != 16384;
    }

    boolean isNewlineAfter() {
        return super.isNewlineAfter() || (style & 0x4000) != 16384;
    }

    /**
     * The base call sets needsRepaint. The first call after reset consumes the key without moving.
     * Later calls move only continuous gauges; keys 1, 6 and all others return false.
     */
    boolean handleKey(int direction, int viewWidth, int viewHeight, int[] visibleBounds) {
        super.handleKey(direction, viewWidth, viewHeight, visibleBounds);
        if(!initialized) {
            initialized = true;
            return true;
        }
        if(continuous) {
            switch(direction) {
                case 1:
                case 6:
                    return false;
                case 2:
                    moveCursor(2);
                    return true;
                case 5:
                    moveCursor(5);
                    return true;
            }
        }
        return false;
    }

    int measureHeight(int width) {
        if(maxLevel == -1) {
            return model.getHeight() + getItemOffset(width);
        } else {
            // 25 is the cell height and 2 is extra space, together the 27 that moveCursor uses for
            // a cell's bounds.
            return getItemOffset(width) + 25 + 2;
        }
    }

    int getMinWidth() {
        return 78;
    }

    void moveCursor(int direction) {
        ItemList form = null;
        synchronized(DisplayManager.screenLock) {
            // Stays -1, meaning no cell needs new bounds, unless the level sits on a multiple of
            // stepSize or on maxLevel. stepSize must be nonzero, because it is used as a divisor.
            int stepIndex = -1;
            int oldLevel = currentLevel;

            // direction 2 lowers the level, any other value raises it
            if(direction == 2) {
                // The index is taken before lowering. With stepSize 5, going from 10 to 9 gives
                // 10/5-1 = 1.
                if(currentLevel % stepSize == 0) {
                    stepIndex = currentLevel / stepSize - 1;
                } else if(currentLevel == maxLevel) {
                    stepIndex = cellCount - 1;
                }
                currentLevel--;
            } else {
                // The index is taken after raising, so going from 9 to 10 with stepSize 5 also
                // gives cell 1.
                currentLevel++;
                if(currentLevel % stepSize == 0) {
                    stepIndex = currentLevel / stepSize - 1;
                } else if(currentLevel == maxLevel) {
                    stepIndex = cellCount - 1;
                }
            }

            // Clamping comes before the change check, so lowering from 0 ends back at 0 and sends
            // no notification.
            clampLevel();
            int offset = getItemOffset(sizes[2]);
            if(stepIndex >= 0 && stepIndex < cellCount) {
                // Cells are 8 pixels wide from stripX. With stripX 10, cell 1 spans x 18 to 26.
                setBounds(stripX + stepIndex * 8, offset, 8, 27);
            }
            // At the low end (the first cell) the area starting at x 2 also gets new bounds, and at
            // the high end the area past the last cell does.
            if(stepIndex == 0) {
                setBounds(2, offset, cellWidth, 25);
            }
            if(stepIndex >= cellCount - 1) {
                setBounds(stripX + cellCount * 8, offset, cellWidth, 25);
            }

            // Only the screen is captured inside the lock; notifyItemChanged runs after the lock
            // is released.
            if(currentLevel != oldLevel) {
                form = (ItemList)getCurrentScreen();
            }
        }
        if(form != null) {
            form.notifyItemChanged(this);
        }
    }

    int getMinHeight() {
        return measureHeight(-1);
    }

    /**
     * Clearing initialized makes the next handleKey swallow its key again.
     */
    void reset() {
        super.reset();
        initialized = false;
    }
}
