/*
 * Asks Baidu's route planner for a driving route and reports its time and distance through a
 * callback. The constructor starts the search at once, and the result arrives later in
 * onGetDrivingRouteResult. That method passes the first route's duration in whole minutes and its
 * distance in kilometres with one decimal to getTimeKm, together with the order. After reporting,
 * it destroys the search, so each instance serves one query.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.BaseOrder;

import java.text.DecimalFormat;
import java.util.List;

public class GetDistanceFromBaidu implements OnGetRoutePlanResultListener {
    private RoutePlanSearch mSearch;
    private PlanNode startNode;
    private PlanNode endNode;
    private onGetDrivingRouteLinsenter linsenter;
    private BaseOrder order;

    public GetDistanceFromBaidu(PlanNode startNode, PlanNode endNode,onGetDrivingRouteLinsenter linsenter,BaseOrder order) {
        this.mSearch = RoutePlanSearch.newInstance();
        this.startNode = startNode;
        this.endNode = endNode;
        mSearch.setOnGetRoutePlanResultListener(this);
        DrivingRoutePlanOption option = new DrivingRoutePlanOption().from(startNode).to(endNode);
        mSearch.drivingSearch(option);
        this.linsenter = linsenter;
        this.order = order;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult == null ||
                drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            // On an error or a null result, both values are reported as "未知".
            linsenter.getTimeKm("未知","未知",order);
        } else {
            List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
            if (routeLines != null && routeLines.size() != 0) {
                if (routeLines.size() > 0) {
                    DecimalFormat df = new DecimalFormat("0.0");
                    DrivingRouteLine drivingRouteLine = routeLines.get(0);
                    // For example, 12345 m becomes "12.3" and 1530 s becomes "25", because the
                    // seconds are divided as integers.
                    String km = df.format(drivingRouteLine.getDistance() / 1000.0);
                    String min = String.valueOf(drivingRouteLine.getDuration() / 60);
                    linsenter.getTimeKm(min,km,order);
                }
            }else{
                // A result with no route lines is reported the same way as an error.
                linsenter.getTimeKm("未知","未知",order);
            }
        }
        // Runs on every path, so the search object cannot be used again after the first result.
        mSearch.destroy();
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * time comes first and km second, both as strings.
     */
    public interface onGetDrivingRouteLinsenter{
        void getTimeKm(String time,String km,BaseOrder order);
    }
}
