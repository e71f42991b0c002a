package com.evrebex.game;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import javax.microedition.midlet.DisplayInfo;

public class VibrationHelper {
	/**
	 * The fixed pattern plays only when GameData.getVibrationSetting() returns 1. Repeat index 1 loops
	 * from the second entry, while -1 plays once.
	 */
	public static void vibrateTap(long inDuration){

		long[] pattern = {80, 40, 40, 25, 25, 10, 10, 5};
		if(GameData.getVibrationSetting()==1){
			vibratePattern(DisplayInfo.activity, pattern, false);
		}
	}
	
	public static void vibratePattern(Activity activity, long[] pattern, boolean repeat){
		Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
		
		vibrator.vibrate(pattern, repeat?1:-1);
	}
}
