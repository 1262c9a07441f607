// Stand-in for the Baidu map SDK's DrivingRouteResult: the planned route lines, or an error.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {

    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
        this.error = error;
        this.routeLines = routeLines;
    }

    /** Null when the search failed. */
    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
