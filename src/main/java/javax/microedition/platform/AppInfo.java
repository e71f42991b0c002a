/*
 * Reads package details for the activity held in DisplayInfo. It returns the version name, or a
 * channel string stored in the application's manifest meta-data. Both methods return null instead
 * of throwing when the package lookup fails.
 */
package javax.microedition.platform;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import javax.microedition.midlet.DisplayInfo;

public class AppInfo {


	public static String getVersionName() {
		PackageManager manager = DisplayInfo.activity.getPackageManager();
		String versionName = null;
		try {
			PackageInfo info = manager.getPackageInfo(
					DisplayInfo.activity.getApplicationInfo().packageName, PackageManager.GET_ACTIVITIES);
			// If the lookup throws, the stack trace is printed and null is returned.
			versionName = info.versionName;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;

	}
	
	public static String  getChannelName()
	{
		String channelName = null;
		try {
			Activity act = DisplayInfo.activity;
			ApplicationInfo appInfo = act.getPackageManager()
					.getApplicationInfo(act.getPackageName(),
							PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data, and the key may also be
			// missing. Either way the result stays null, which the log prints as "null".
			if (appInfo.metaData != null) {
				channelName = appInfo.metaData.getString("BaiduMobAd_CHANNEL");
			}
			Log.i("Game_", String.valueOf(channelName));
		} catch (NameNotFoundException e) {
			System.out.println("Get platform error!");
		}
		return channelName;
	}
	

}
