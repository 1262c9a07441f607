// Stand-in for the Baidu map SDK's BikingRouteResult: named by the listener only; the stand-in plans driving routes alone.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Empty in this stub, while the SDK's class carries route lines.
 */
public class BikingRouteResult extends SearchResult {
}
