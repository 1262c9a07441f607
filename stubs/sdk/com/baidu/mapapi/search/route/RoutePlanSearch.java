// Stand-in for the Baidu map SDK's RoutePlanSearch (Baidu's route server): plans a straight line through the plan nodes, with its great-circle length and a time at 30 km/h.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    private static final double EARTH_RADIUS_M = 6371008.8;
    /**
     * Every leg's time comes from a fixed 30 km/h (about 8.33 m/s), where Baidu's route server
     * estimates it from roads and traffic: a 1000 m leg gets round(1000 / 8.333) = 120 seconds.
     */
    private static final double SPEED_M_PER_S = 30 * 1000 / 3600.0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** The result reaches the listener later, on the main looper, as a server's answer would. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = plan(option);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static DrivingRouteResult plan(DrivingRoutePlanOption option) {
        List<PlanNode> nodes = new ArrayList<>();
        nodes.add(option.from);
        nodes.addAll(option.passBy);
        nodes.add(option.to);
        List<DrivingStep> steps = new ArrayList<>();
        for (int i = 0; i + 1 < nodes.size(); i++) {
            PlanNode a = nodes.get(i);
            PlanNode b = nodes.get(i + 1);
            if (a == null || b == null || a.getLocation() == null || b.getLocation() == null) {
                return new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
            }
            double metres = distance(a.getLocation(), b.getLocation());
            steps.add(new DrivingStep(a.getLocation(), b.getLocation(), (int) Math.round(metres),
                    (int) Math.round(metres / SPEED_M_PER_S)));
        }
        return new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR,
                Collections.singletonList(new DrivingRouteLine(steps)));
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
