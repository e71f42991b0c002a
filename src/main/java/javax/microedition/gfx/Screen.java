package javax.microedition.gfx;

/**
 * Base class of the screens that hold items.
 */
public abstract class Screen extends Displayable {
    static final TextFont FALLBACK_FONT = TextFont.getDefault();
    static final int PADDING = FALLBACK_FONT.getHeight();
    int[] margins;
    int borderWidth;
    boolean enabled;

    Screen() {
        this(null);
    }

    /**
     * Creates a screen with the specified title.
     */
    Screen(String title) {
        // Screens start enabled, with all four margins zero.
        this.enabled = true;
        this.margins = new int[4];
        this.margins[0] = 0;
        this.margins[1] = 0;
        this.margins[2] = 0;
        this.margins[3] = 0;
        super.setTitle(title);
    }

    // shrinks the bounds by the border when there is one
    private void resetBounds() {
        // Any non-zero border shrinks the bounds by the same fixed amount whatever its value: the
        // first two entries grow by 4 and the last two shrink by 8.
        if(borderWidth != 0) {
            bounds[0] += 4;
            bounds[1] += 4;
            bounds[2] -= 8;
            bounds[3]  -=8;
        }
    }

    void reset() {
        super.reset();
        resetBounds();
    }
}
