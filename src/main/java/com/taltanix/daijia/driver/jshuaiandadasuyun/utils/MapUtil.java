/*
 * Computes the smallest latitude/longitude box that contains a list of points, for fitting a map
 * view.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

public class MapUtil {
    public static LatLngBounds getBoundsLatLng(List<LatLng>  latLngs) {
        // Stays null for a null or empty list.
        LatLngBounds latLngBounds = null;
        if(latLngs!= null && latLngs.size() > 0){

            double maxLat = latLngs.get(0).latitude;
            double minLat = latLngs.get(0).latitude;
            double maxLng = latLngs.get(0).longitude;
            double minLng = latLngs.get(0).longitude;
            // For example, points (30,120) and (31,119) give a box from southwest (30,119) to
            // northeast (31,120).
            for(LatLng l : latLngs){
                maxLat = l.latitude > maxLat ? l.latitude : maxLat;
                minLat = l.latitude < minLat ? l.latitude : minLat;
                maxLng = l.longitude> maxLng ? l.longitude : maxLng;
                minLng = l.longitude< minLng ? l.longitude : minLng;
            }
            LatLng northeast = new LatLng(maxLat,maxLng);
            LatLng southwest = new LatLng(minLat,minLng);
            latLngBounds = new LatLngBounds.Builder().include(northeast).include(southwest).build();

        }
        return latLngBounds;
    }
}
