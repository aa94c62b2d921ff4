/*
 * Holds one static wake lock that turns the screen on; acquire swaps any held lock for a new one,
 * and release frees it.
 */
package com.ed.home.dhmaza;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker {
	
    private static PowerManager.WakeLock wakeLock;
 
    public static void acquire(Context context) {
        if (wakeLock != null) wakeLock.release();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | 
     PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,"WakeLock");
        wakeLock.acquire();
    }
 
    public static void release() {
        // The field is cleared even when no lock was held.
        if (wakeLock != null) wakeLock.release(); wakeLock = null;
    }
}
