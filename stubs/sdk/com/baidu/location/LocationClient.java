// Stand-in for the Baidu location SDK's LocationClient: fixes come from Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager locationManager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Only a span of 0 or less gives a single fix here; Baidu's client also treats spans
            // under 1000 ms as one fix.
            if (option.scanSpan <= 0) {
                stop();
            }
            BDLocation fix = new BDLocation(location);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** Asks the GPS provider for fixes every scan span, delivered on the main thread. */
    public void start() {
        if (started) {
            return;
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    Math.max(option.scanSpan, 0), 0F, gpsListener, Looper.getMainLooper());
            started = true;
        } catch (SecurityException e) {
            // Location permission not granted: no fixes, as with the GPS switched off.
            Log.w("LocationClient", "no location permission", e);
        }
    }

    public void stop() {
        if (started) {
            locationManager.removeUpdates(gpsListener);
            started = false;
        }
    }
}
