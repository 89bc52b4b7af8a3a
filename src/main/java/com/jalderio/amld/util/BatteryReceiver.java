/*
 * Caches the battery charge as a percentage in a static field, refreshed on each
 * ACTION_BATTERY_CHANGED broadcast, for other code to read.
 */
package com.jalderio.amld.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryReceiver extends BroadcastReceiver {
	
	public static int curBattery = 0;
	
	@Override
	public void onReceive(Context context, final Intent intent) {
		String action = intent.getAction();
		if(Intent.ACTION_BATTERY_CHANGED.equals(action)){
			int current = intent.getIntExtra("level", 0);// 获得当前电量
			int total = intent.getIntExtra("scale", 100);// 获得总电量
			// Multiplying before dividing avoids integer truncation: level 45, scale 50 gives 4500
			// / 50 = 90.
			int percent = current * 100 / total;
			curBattery = percent;
		}
	}
}
