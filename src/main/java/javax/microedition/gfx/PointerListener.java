package javax.microedition.gfx;

import android.view.MotionEvent;

/**
 * Receives pointer events.
 */
public interface PointerListener {
    /**
     * Invoked when the pointer is pressed at coordinate (x, y).
     */
    void onPointerPressed(int x, int y, MotionEvent event);

    /**
     * Invoked when the pointer is dragged at coordinate (x, y).
     */
    void onPointerDragged(int x, int y, MotionEvent event);

    /**
     * Invoked when the pointer is released at coordinate (x, y).
     */
    void onPointerReleased(int x, int y, MotionEvent event);
}
