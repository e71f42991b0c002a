/*
 * Lays out an optional header image and a gauge body and lets keys 1 and 6 scroll them. reset
 * centres the body horizontally and, when everything fits, vertically too. margins[1] serves as
 * the scroll offset, and margins[3] is set to the total content height. setCurrent hands the
 * previous screen in as the wrapped content.
 */
package javax.microedition.gfx;

import android.view.View;

public class KeyMenuScreen extends Screen {

    public static final TextLabel EMPTY_LABEL = new TextLabel("", 4, 0);
    private static final TextLabel OK_LABEL = new TextLabel("OK", 4, 0);
    private static final int SCROLL_STEP = 40;
    private Image header;
    private Gauge body;
    private Displayable content;
    private int contentHeight;

    public KeyMenuScreen() {
    }

    @Override
    void reset() {
        super.reset();
        // Each block is followed by a 6-pixel gap. Example: width 240, height 320, header 40 high,
        // body 200x100. contentHeight becomes 46, the body is placed at left 20 and top 46, and
        // contentHeight grows to 152. Since 152 < 320, the top moves down by 84 to 130.
        contentHeight = header != null ? header.getHeight() + 6 : 0;

        if (body != null) {
            if (body.sizes == null) {
                body.sizes = new int[4];
            }
            int w = body.measureWidth(-1);
            int h = body.measureHeight(-1);
            int left = (bounds[2] - w) / 2;

            // A body wider than the bounds is pinned to the left edge instead of getting a
            // negative x.
            body.sizes[0] = left < 0 ? 0 : left;
            body.sizes[1] = contentHeight;
            body.sizes[2] = w;
            body.sizes[3] = h;
            contentHeight += h + 6;
        }

        if (body != null && contentHeight < bounds[3]) {
            body.sizes[1] += (bounds[3] - contentHeight) / 2;
        }

        margins[3] = contentHeight;
    }

    @Override
    public void onKeyPressed(int keycode) {
        // 1 scrolls up, 6 scrolls down
        switch (DisplayManager.identity(keycode)) {
            case 1:
            case 6:
                // Repaints only when the offset actually moved.
                if (scrollIfPossible(DisplayManager.identity(keycode))) {
                    repaintBounds();
                }
                break;
        }
    }

    @Override
    public void onKeyRepeated(int keycode) {
        // Only a press scrolls; a repeat leaves the content where the press put it.
        super.onKeyRepeated(keycode);
    }

    /**
     * Null content becomes an empty ItemList, so content is never null after this call.
     */
    void setContent(Displayable displayable) {
        if (displayable != null) {
            content = displayable;
        } else {
            content = new ItemList("");
        }
    }

    /**
     * Each step is 40 pixels. With height 320 and content 400, going down takes the offset 0, 40,
     * 80 and then stops, since 80 + 320 is not below 400. Going up stops once the offset reaches
     * 0.
     */
    boolean scrollIfPossible(int keyCode) {
        boolean scrolled = true;
        if (keyCode == 6 && margins[1] + bounds[3] < contentHeight) {
            margins[1] += SCROLL_STEP;
        } else if (keyCode == 1 && margins[1] > 0) {
            margins[1] -= SCROLL_STEP;
        } else {
            scrolled = false;
        }
        return scrolled;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }
}
