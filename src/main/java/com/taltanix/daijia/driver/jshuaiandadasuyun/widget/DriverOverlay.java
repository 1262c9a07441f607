/*
 * Computes the map area that fits a list of points plus the driver's own position.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

/**
 * 地图显示范围
 */
public class DriverOverlay {

    /**
     * 包含所有点和司机位置的最小范围
     */
    public static LatLngBounds getBoundsLatLng(List<LatLng> points, LatLng me) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // Included after the loop, so an empty list gives bounds around the driver's position
        // alone.
        builder.include(me);
        return builder.build();
    }
}
