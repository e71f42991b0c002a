/*
 * Receives posted messages and passes the displayable in obj to DisplayManager.showView; a message
 * with any other what is ignored.
 */
package javax.microedition.gfx;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper, because only the UI thread may replace the activity's content view.
 * Message 0 shows its displayable's view.
 */
class DisplayHandler extends Handler {

	DisplayHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			DisplayManager.showView((Displayable) msg.obj);
		}
	}
}
