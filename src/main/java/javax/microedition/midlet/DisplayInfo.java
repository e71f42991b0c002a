/*
 * Static state only. The view size is fixed, while the screen size is looked up on each call, so
 * it follows the window once the window has been laid out.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The running MIDlet and the two sizes the layer converts between: the logical game screen (view)
 * and the device pixels the game view covers (screen), in which touches arrive. MIDlet.onCreate
 * sets every field.
 */
public final class DisplayInfo {

	public static Activity activity;
	public static Context context;
	// device pixels from DisplayMetrics, used until the content view has been laid out
	static int screenWidth;
	static int screenHeight;

	/**
	 * The game draws 640x526 logical pixels at the top-left of its back buffer.
	 */
	public static int getViewWidth() {
		return 640;
	}

	public static int getViewHeight() {
		return 526;
	}

	/**
	 * The window's laid-out size (the full-screen window holds only the game view); before layout,
	 * the display size. peekDecorView creates nothing, so any thread may ask.
	 */
	public static int getScreenWidth() {
		// Before onCreate sets activity, this throws NullPointerException.
		View view = activity.getWindow().peekDecorView();
		// A width of 0 means not laid out yet, so the size from the display metrics is used
		// instead.
		return view != null && view.getWidth() > 0 ? view.getWidth() : screenWidth;
	}

	public static int getScreenHeight() {
		View view = activity.getWindow().peekDecorView();
		return view != null && view.getHeight() > 0 ? view.getHeight() : screenHeight;
	}
}
