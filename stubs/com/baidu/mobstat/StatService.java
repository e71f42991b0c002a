// Stands in for the statistics SDK (Baidu Mobile Statistics): it does nothing but may log.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	public static void onEvent(Context context, String eventId, String label) {
		Log.d("StatService", eventId + " " + label);
	}
}
