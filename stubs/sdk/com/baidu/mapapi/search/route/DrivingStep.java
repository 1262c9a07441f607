// Stand-in for the Baidu map SDK's DrivingStep: one straight leg of a route between two plan nodes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class DrivingStep {

    private final LatLng start;
    private final LatLng end;
    private final int distance;
    private final int duration;

    DrivingStep(LatLng start, LatLng end, int distance, int duration) {
        this.start = start;
        this.end = end;
        this.distance = distance;
        this.duration = duration;
    }

    /** The leg's two ends. */
    public List<LatLng> getWayPoints() {
        return Arrays.asList(start, end);
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }
}
