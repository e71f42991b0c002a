/*
 * Subclasses supply startApp, and the activity lifecycle drives the rest. onCreate records the
 * activity and display size in DisplayInfo, and onStart calls startApp the first time only. Input
 * events go to InputHandler before Android's own handling, and pause and resume reach a
 * GameCanvas's surface view. getAppProperty, platformRequest and getResourceAsStream serve J2ME
 * calls from the manifest, intents and the class path.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.InputStream;

import javax.microedition.gfx.DisplayManager;
import javax.microedition.gfx.Displayable;
import javax.microedition.gfx.GameCanvas;
import javax.microedition.gfx.GameSurfaceView;
import javax.microedition.resource.ConnectionException;
import javax.microedition.resource.InputHandler;

/**
 * A MIDlet is the Android activity: a full-screen window without title whose content is the
 * current displayable's view. The start hook startApp runs once, after the subclass's
 * onCreate; touches and keys go to InputHandler.
 */
public abstract class MIDlet extends Activity {

	private boolean started;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before any content view is set, or Android throws,
		// so it runs straight after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayInfo.activity = this;
		DisplayInfo.context = this;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		DisplayInfo.screenWidth = metrics.widthPixels;
		DisplayInfo.screenHeight = metrics.heightPixels;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// started is an instance field, so a new activity instance, such as one recreated by
		// Android, runs startApp again.
		if (!started) {
			started = true;
			startApp();
		}
	}

	/**
	 * Builds and shows the first displayable.
	 */
	protected abstract void startApp();

	/**
	 * Ends the activity (not the process).
	 */
	public final void notifyDestroyed() {
		finish();
	}

	/**
	 * The app properties are the manifest meta-data. aapt stores values that read as numbers or
	 * booleans typed, so every value is handed back as its text. Null when absent.
	 */
	public final String getAppProperty(String key) {
		try {
			Bundle meta = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest has no meta-data at all.
			Object value = meta == null ? null : meta.get(key);
			// String.valueOf turns a stored Integer 5 into "5" and a Boolean into "true" or
			// "false".
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Opens the URL in whatever activity views it. Returns false: this MIDlet need not exit first.
	 */
	public final boolean platformRequest(String url) throws ConnectionException {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			throw new ConnectionException(url);
		}
		return false;
	}

	/**
	 * Opens a class-path resource; the name is taken from the root. Null when absent.
	 */
	public static InputStream getResourceAsStream(String name) {
		// "img/a.png" and "/img/a.png" both become the absolute name "/img/a.png"; an empty name
		// throws StringIndexOutOfBoundsException.
		return MIDlet.class.getResourceAsStream(name.charAt(0) == '/' ? name : "/" + name);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When InputHandler returns true, the event is consumed and Activity's default handling is
		// skipped.
		return InputHandler.getInstance(this).onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return InputHandler.getInstance(this).onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return InputHandler.getInstance(this).onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	/**
	 * A GL view must be told when its activity pauses and resumes.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Only a GameCanvas has its view told; other displayables are left alone.
		Displayable current = DisplayManager.getDisplay(this).getCurrent();
		if (current instanceof GameCanvas) {
			((GameSurfaceView) current.getView()).onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Displayable current = DisplayManager.getDisplay(this).getCurrent();
		if (current instanceof GameCanvas) {
			((GameSurfaceView) current.getView()).onResume();
		}
	}
}
