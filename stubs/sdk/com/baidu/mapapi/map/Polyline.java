// Stand-in for the Baidu map SDK's Polyline: a line overlay through its points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {

    private final List<LatLng> points;
    private final int color;
    private final int width;

    Polyline(List<LatLng> points, int color, int width) {
        this.points = points;
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }
}
