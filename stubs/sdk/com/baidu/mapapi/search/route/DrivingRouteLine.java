// Stand-in for the Baidu map SDK's DrivingRouteLine: a route as its legs, with length in metres and time in seconds.
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRouteLine {

    private final List<DrivingStep> steps;

    DrivingRouteLine(List<DrivingStep> steps) {
        this.steps = steps;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public int getDistance() {
        int distance = 0;
        for (DrivingStep step : steps) {
            distance += step.getDistance();
        }
        return distance;
    }

    public int getDuration() {
        int duration = 0;
        for (DrivingStep step : steps) {
            duration += step.getDuration();
        }
        return duration;
    }
}
