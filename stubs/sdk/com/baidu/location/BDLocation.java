// Stand-in for the Baidu location SDK's BDLocation: one fix, filled from an Android GPS Location.
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    /** locType of a fix from the GPS receiver. */
    public static final int TypeGpsLocation = 61;

    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final float speed;
    private final boolean hasSpeed;
    private final float direction;
    private final float radius;
    private final String time;
    private final int locType;
    private final int satelliteNumber;

    /** Coordinates are passed on as the Location gives them; no datum conversion is made. */
    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();
        hasSpeed = location.hasSpeed();
        // Kept in m/s: EMCoordinateConvert copies it back into an android Location as it is.
        speed = location.getSpeed();
        direction = location.getBearing();
        radius = location.getAccuracy();
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime()));
        // Always TypeGpsLocation, since only the GPS provider is asked; Baidu's client also
        // reports network fixes and error types.
        locType = TypeGpsLocation;
        satelliteNumber = location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
    }

    /** Satellites used for the fix, as the GPS provider reports them in the fix's extras. */
    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public boolean hasSpeed() {
        return hasSpeed;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public float getRadius() {
        return radius;
    }

    /** The fix time as "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    /** A street needs Baidu's geocoder, which a GPS fix does not give: empty, as an unknown street. */
    public String getStreet() {
        return "";
    }
}
