/*
 * Answers three device checks from system services: whether a GPS provider exists, whether it is
 * switched on, and whether Wi-Fi is on. Each check returns false when the service is unavailable.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

public class PhoneFunc {

    public static boolean hasGps(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getAllProviders also lists disabled providers, so this reports presence, not on/off
        // state.
        return manager != null && manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }

    public static boolean isGPSEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean checkWifi(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }
}
