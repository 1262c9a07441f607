// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: builds the map status changes the app asks for.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(LatLng target) {
        return target == null ? null : new MapStatusUpdate(target, Float.NaN);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return target == null ? null : new MapStatusUpdate(target, zoom);
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return status == null ? null : new MapStatusUpdate(status.target, status.zoom);
    }

    /** Centres on the bounds; with no view size to fit them to, the zoom stays. Null bounds give null. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return bounds == null ? null : new MapStatusUpdate(bounds.getCenter(), Float.NaN);
    }
}
