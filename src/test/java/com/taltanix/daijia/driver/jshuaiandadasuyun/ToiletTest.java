/*
 * Drives the nearby-toilet screen, opened from the More menu, against the test backend and checks
 * its list, its map markers, paging, refresh, centring, the hand-off to navigation and what is
 * left on the map after closing. Two helpers read state the screen does not expose: name lays the
 * list out and reads one row's place name, and markers reads the map's private overlay list by
 * reflection. The first test must run in its written order, because each step starts from the list
 * the step before it left: first page, appended second page, pull back to one page, a tap on row
 * 1, then close.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WCActivity;

import org.junit.Test;

import java.util.List;

/** Nearby toilets from the More menu, around the driver's fix. */
public class ToiletTest extends DriverRun {

    /**
     * The position counts the laid-out children rather than adapter positions, so only rows that
     * are currently on screen can be read.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) laidOut(list).getChildAt(position).findViewById(R.id.place_name)).getText().toString();
    }

    /**
     * Reads BaiduMap's private "overlays" field so the marker count can be compared with the list.
     * If that field is renamed, getDeclaredField throws NoSuchFieldException.
     */
    private static List<?> markers(WCActivity wc) throws Exception {
        java.lang.reflect.Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        return (List<?>) overlays.get(((MapView) wc.findViewById(R.id.map_wc)).getMap());
    }

    @Test
    public void nearbyToiletsComeNearestFirstPagedWithAMarkerEachLeadThereByNavigationAndLeaveTheMapOnClose() throws Exception {
        WCActivity wc = open(tap(openMore(work), R.string.more_toilet));
        RecyclerView list = (RecyclerView) wc.findViewById(R.id.place_recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("天府广场公共厕所", name(list, 0));
        assertEquals("顺城街公共厕所", name(list, 1));
        assertEquals(10, markers(wc).size());

        // Reaching the end loads the next page, so the count goes from 10 to 12. Row 0 keeps its
        // name, which shows the page was appended rather than replacing the list, and marker 11
        // sits at row 11's place.
        scrolledToEnd(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("天府广场公共厕所", name(list, 0));
        assertEquals("文殊院公共厕所", name(list, 11));
        assertEquals(12, markers(wc).size());
        assertEquals(new LatLng(30.6720, 104.0700), ((Marker) markers(wc).get(11)).getPosition());

        // Pulling to refresh drops the list back to one page of 10, and the markers drop with it,
        // so markers from the second page must be removed.
        pull((SwipeRefreshLayout) wc.findViewById(R.id.place_refreshLayout));
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, markers(wc).size());

        // Tapping row 1 centres the map on that toilet. A delta of 0 demands a zoom of exactly 18.
        laidOut(list).getChildAt(1).performClick();
        BaiduMap map = ((MapView) wc.findViewById(R.id.map_wc)).getMap();
        assertEquals(new LatLng(30.6600, 104.0640), map.getMapStatus().target);
        assertEquals(18, map.getMapStatus().zoom, 0);

        // The nav button adds a fragment tagged "snai". Its arguments carry the row's toilet as
        // the end point and the driver's fix as the start.
        laidOut(list).getChildAt(1).findViewById(R.id.place_nav).performClick();
        wc.getFragmentManager().executePendingTransactions();
        android.os.Bundle args = wc.getFragmentManager().findFragmentByTag("snai").getArguments();
        assertEquals(30.6600, args.getDouble("endLat"), 1e-9);
        assertEquals(104.0640, args.getDouble("endLng"), 1e-9);
        assertEquals(30.6570, args.getDouble("myLat"), 1e-9);

        // The map was taken before finishing, so after destruction it can still be checked for
        // cleared overlays and location display turned off.
        wc.finish();
        idleUntil(wc::isDestroyed);
        assertTrue(markers(wc).isEmpty());
        java.lang.reflect.Field myLocation = BaiduMap.class.getDeclaredField("myLocationEnabled");
        myLocation.setAccessible(true);
        assertFalse(myLocation.getBoolean(map));
    }

    @Test
    public void searchServerFailingEndsTheSpinner() throws Exception {
        // With the backend down, the test passes only once the spinner stops, so a failed search
        // must still end the refresh.
        backend.setDown(true);
        WCActivity wc = open(tap(openMore(work), R.string.more_toilet));
        idleUntil(() -> !((SwipeRefreshLayout) wc.findViewById(R.id.place_refreshLayout)).isRefreshing());
    }
}
