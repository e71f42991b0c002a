/*
 * Wraps a system service obtained by name as a lazily created singleton. The service is fetched
 * only when RuntimeFlags reports one particular brand string, and setMouseCursorHidden acts only
 * under that same brand. Hiding switches to gesture-only mode and turns the cursor off; showing
 * restores the default mode.
 */
package javax.microedition.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.RemoteController;
import android.util.Log;

@SuppressLint("NewApi")
public class RemoteControlHelper {

	private static RemoteControlHelper instance = null;
	private Activity activity ;
	private RemoteController remoteController = null;

	@SuppressLint("NewApi")
	private RemoteControlHelper(Activity activity) {
		this.activity = activity;
		if (remoteController == null&&RuntimeFlags.getBrand()=="Lenovo")
		{
			remoteController = (RemoteController) this.activity.getSystemService("remotecontroller");
			Log.i("LLJ_","Create mRemoteController");
		}
	}

	// 限制只能有一个实例
	public static RemoteControlHelper getInstance(Activity activity) {
		if (instance == null) {
			// The activity passed in is used only the first time; later calls return the existing
			// instance whatever activity they pass.
			instance = new RemoteControlHelper(activity);
		}
		return instance;
	}

	// 释放，如果要重新激活鼠标，必须调用
	public void release() {
		remoteController=null;
		// The next getInstance call builds a fresh instance and fetches the service again.
		instance = null;
	}
	
	@SuppressLint("NewApi")
	public void setMouseCursorHidden(boolean hide)
	{
		if (hide)
		{
			if (RuntimeFlags.getBrand()=="Lenovo"){
				remoteController.setRcGestureOnly();
				remoteController.displayCursor(false);
				Log.i("LLJ_","Hide Mouse Cursor");
			}			
		}
		else{
			if (RuntimeFlags.getBrand()=="Lenovo"){
				remoteController.setDefaultMode();
				Log.i("LLJ_","Show Mouse Cursor");
			}			
		}
	}

}
