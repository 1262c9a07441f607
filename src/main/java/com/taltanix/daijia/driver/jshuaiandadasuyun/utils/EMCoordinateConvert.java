/*
 * Converts a Baidu location fix into an Android Location. The provider is GPS for GPS fixes and
 * network otherwise. The time string is parsed as "yyyy-MM-dd HH:mm:ss", direction becomes
 * bearing, and radius becomes accuracy.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;

public class EMCoordinateConvert {
    
    public static Location formatToLocation(BDLocation bdLocation) {
        Location target = new Location(getBDLocationProvider(bdLocation));
        target.setTime(TimeUtil.parseTime("yyyy-MM-dd HH:mm:ss", bdLocation.getTime()));
        target.setBearing(bdLocation.getDirection());
        // Speed is kept only for GPS fixes that report one; -1 is set in every other case.
        if (bdLocation.hasSpeed() && bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
            target.setSpeed(bdLocation.getSpeed());
        } else {
            target.setSpeed(-1F);
        }
        target.setAccuracy(bdLocation.getRadius());
        target.setLongitude(bdLocation.getLongitude());
        target.setLatitude(bdLocation.getLatitude());
        target.setAltitude(bdLocation.getAltitude());
        return target;
    }
    
    private static String getBDLocationProvider(BDLocation bdLocation) {
        return bdLocation.getLocType() == BDLocation.TypeGpsLocation ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }
    
}
