// Stand-in for the Baidu map SDK's Marker: a marker overlay; its position can change.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private LatLng position;
    private final BitmapDescriptor icon;
    private final String title;

    Marker(LatLng position, BitmapDescriptor icon, String title) {
        this.position = position;
        this.icon = icon;
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
