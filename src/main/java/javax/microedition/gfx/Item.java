package javax.microedition.gfx;

import android.widget.LinearLayout;

/**
 * Base class of the widgets shown on a screen.
 */
public abstract class Item {
    static final int FLAGS_MASK = 32563;

    /**
     * The default item font.
     */
    static final TextFont DEFAULT_FONT = TextFont.getFont(Screen.FALLBACK_FONT.getFace(), 1, Screen.FALLBACK_FONT.getSize());

    /**
     * Line height based on the font.
     */
    static final int LINE_HEIGHT = DEFAULT_FONT.getHeight() + 2;

    /**
     * Maximum width of an item
     */
    static final int MAX_WIDTH = DisplayManager.defaultWidth - 4 - 4;

    /**
     * The style bits of this item
     */
    int style;

    /**
     * The screen this item belongs to
     */
    Screen screen;

    int[] sizes;

    int cellCount;

    int lockedHeight, lockedWidth;

    /**
     * Returns the width of the item in pixels.
     */
    abstract int measureWidth(int height);

    /**
     * Calculates the height of this item.
     */
    abstract int measureHeight(int width);

    /**
     * Calculates the minimum width possible for this item.
     */
    abstract int getMinWidth();

    /**
     * Handles a key event and marks the item for repainting; returns whether the event was consumed.
     */
    boolean handleKey(int direction, int viewWidth, int viewHeight, int[] visibleBounds) {
        // The base class never consumes a key; subclasses call this first, then decide.
        needsRepaint = true;
        return false;
    }

    void onKeyReleased(int keyCode) {

    }

    /**
     * Returns the screen this item belongs to.
     */
    final Screen getCurrentScreen() {
        return screen;
    }

    /**
     * Attaches the item to a screen; an item can belong to only one screen at a time.
     */
    void setScreen(Screen screen) {
        // Uses the same lock as Gauge.moveCursor.
        synchronized(DisplayManager.screenLock) {
            // Attaching while already attached throws, but detaching with null always succeeds, so
            // moving to another screen needs a null first.
            if(this.screen != null && screen != null) {
                throw new IllegalStateException();
            }
            this.screen = screen;
        }
    }

    /**
     * Whether the style bit that starts a new row before this item is set.
     */
    boolean isNewlineBefore() {
        return (style & 0x200) == 512;
    }

    void onKeyPressed(int keyCode) {

    }

    /**
     * Whether the style bit that starts a new row after this item is set.
     */
    boolean isNewlineAfter() {
        return (style & 0x100) == 256;
    }

    /**
     * Whether the shrink style bit is set: the item may be laid out at its minimum width.
     */
    boolean isShrinkable() {
        return (style & 0x400) == 1024;
    }

    /**
     * Returns the style bits, or 17 when none are set.
     */
    int getLayoutFlags() {
        // A zero style is reported as 17.
        return style == 0 ? 17 : style;
    }

    /**
     * Set when a key was handled, cleared by reset
     */
    boolean needsRepaint;

    boolean sizeChanged;

    /**
     * Whether the expand style bit is set: the item takes a share of the width left in its row.
     */
    boolean isExpandable() {
        return (style & 0x800) == 2048;
    }

    /**
     * Whether the vertical shrink style bit is set: the item may be laid out at its minimum height.
     */
    boolean isHeightShrinkable() {
        return (style & 0x1000) == 4096;
    }

    /**
     * Whether the vertical expand style bit is set: the item takes the full row height.
     */
    boolean isHeightExpandable() {
        return (style & 0x2000) == 8192;
    }

    /**
     * Offset of the item's content; none by default.
     */
    int getItemOffset(int width) {
        return 0;
    }

    /**
     * Receives a rectangle of the item; does nothing by default.
     */
    void setBounds(int x, int y, int width, int height) {

    }

    /**
     * Clears the repaint flag.
     */
    void reset() {
        needsRepaint = false;
    }

    boolean shouldSkipTraverse() {
        return false;
    }

    /**
     * Label cells of this item.
     */
    private TextLabel[] cells;

    /**
     * View of this item
     */
    LinearLayout view;

    TextLabel[] getCells() {
        return cells;
    }

    int getCellCount() {
        return cellCount;
    }

    abstract int getMinHeight();

    /**
     * Returns the width of the item's view, or 0 without a view.
     */
    public int getWidth() {
        // Also 0 while the view has not been laid out.
        return view != null ? view.getWidth() : 0;
    }
}
