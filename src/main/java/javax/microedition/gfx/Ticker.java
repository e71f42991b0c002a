package javax.microedition.gfx;

/**
 * Holds the ticker border image and padding.
 */
public class Ticker {
    /**
     * The default font height plus 4 pixels.
     */
    static final int TICKER_PADDING = Screen.PADDING + 4;
    /**
     * Loaded when the class is initialized. loadResource decodes no bitmap.
     */
    private static final Image BORDER_IMAGE = ResourceImage.loadResource("ticker_border.png");

}
