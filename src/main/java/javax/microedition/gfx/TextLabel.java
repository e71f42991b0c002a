/*
 * Holds label text, an optional hint, an alignment, a style and a position.
 * DisplayManager.assignIndices sets the position when labels are numbered.
 */
package javax.microedition.gfx;

public class TextLabel {

    String text;
    String hint;
    int alignment;
    int style;
    private int position;

    public TextLabel(String text, int alignment, int style) {
        this(text, null, alignment, style);
    }

    public TextLabel(String text, String hint, int alignment, int style) {
        setStyle(alignment, style);
        setText(text, hint);
    }

    /**
     * Alignment must lie in 1 to 8; anything else throws IllegalArgumentException.
     */
    private final void setStyle(int alignment, int style) {
        if (alignment < 1 || alignment > 8) {
            throw new IllegalArgumentException();
        }
        this.alignment = alignment;
        this.style = style;
    }

    /**
     * Text must be non-null and throws NullPointerException otherwise; the hint may be null.
     */
    private void setText(String text, String hint) {
        if (text == null) {
            throw new NullPointerException();
        }
        this.text = text;
        this.hint = hint;
    }

    void setPosition(int position) {
        this.position = position;
    }
}
