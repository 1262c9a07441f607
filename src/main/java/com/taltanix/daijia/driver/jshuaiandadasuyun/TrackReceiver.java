/*
 * Keeps the location service's static wake lock held while the screen is off and releases it when
 * the screen turns on. Each step is skipped if the lock is absent or already in the wanted state.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.jshuaiandadasuyun.service.LocService;

public class TrackReceiver extends BroadcastReceiver {

    @Override
    @SuppressLint("Wakelock")
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            System.out.println("screen off,acquire wake lock!");
            // The isHeld check avoids acquiring the lock twice, which would need two releases if
            // the lock counts references.
            if (null != LocService.wakeLock && !LocService.wakeLock.isHeld()) {
                LocService.wakeLock.acquire();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            System.out.println("screen on,release wake lock!");
            // Releasing an unheld reference-counted WakeLock throws, which is why release runs
            // only when isHeld is true.
            if (null != LocService.wakeLock && LocService.wakeLock.isHeld()) {
                LocService.wakeLock.release();
            }
        }
    }
}
