/*
 * Persists the save buffer as a hex string under one key in app-private SharedPreferences. load
 * decodes it back, or returns null when the key is absent, which GameData.loadGame treats as no
 * save.
 */
package com.evrebex.game;

import android.app.Activity;
import android.content.SharedPreferences;

import com.evrebex.sf.codec.HexCodec;

import javax.microedition.midlet.DisplayInfo;

public class SaveManager {
	public static String prefsName = "com.evrebex.game.crazycowboy";
	public static String saveKey = "game_data";

	public static void save(byte[] data) {
		SharedPreferences.Editor editor = DisplayInfo.activity.getSharedPreferences(prefsName, Activity.MODE_PRIVATE).edit();
		editor.putString(saveKey, HexCodec.toHex(data));
		// commit writes to storage before it returns.
		editor.commit();
	}
	
	public static byte[] load() {
		SharedPreferences preferences = DisplayInfo.activity.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		if (preferences.contains(saveKey)) {
			String content = preferences.getString(saveKey, "");
			return HexCodec.fromHex(content);
		}
		return null;
	}
}
