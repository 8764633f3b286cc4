/*
 * Stores the battery state from each broadcast in static fields that any code can read. The level
 * stays -1 until a broadcast arrives with a valid level and scale.
 */
package com.u8.peranyo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the latest battery state from ACTION_BATTERY_CHANGED: the level in percent and whether
 * the device is charging.
 */
public final class BatteryReceiver extends BroadcastReceiver {
    public static int level = -1;
    public static boolean charging;

    @Override
    public void onReceive(Context context, Intent intent) {
        int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (raw >= 0 && scale > 0) {
            // Integer division truncates: a raw level of 123 on a scale of 200 gives 61.
            level = raw * 100 / scale;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A missing status reads as -1, so charging turns false; a full battery counts as
        // charging.
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
