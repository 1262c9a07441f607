/*
 * Checks the work screen for one logged-in driver against the test backend. It covers going on and
 * off duty, the drawer's details, the first-run guide, logout, an expired token and the map. Each
 * test starts from a fresh backend, logged-in driver and launched WorkActivity built in start, and
 * the backend is stopped afterwards.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.LoginActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WorkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import backend.Backend;

/**
 * This class does not extend DriverRun, so it builds its own backend, driver and screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkTest {
    private Backend backend;
    /**
     * Kept so tests can look up the locally stored driver by id and expire that driver's token.
     */
    private DriverInfo info;
    private WorkActivity work;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        info = loggedIn(backend, "10001");
        work = launch();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private String text(int id) {
        return ((TextView) work.findViewById(id)).getText().toString();
    }

    @Test
    public void goesOnAndOffDuty() throws Exception {
        work.findViewById(R.id.work_start).performClick();
        // Duty status must reach both the backend and the local DriverInfo before the button label
        // changes, and likewise on the way back to 0.
        idleUntil(() -> backend.driver("10001").status == 1 && DriverInfo.findByID(info.id).status == 1);
        idleUntil(() -> text(R.id.work_start).equals("下班"));
        work.findViewById(R.id.work_start).performClick();
        idleUntil(() -> backend.driver("10001").status == 0 && DriverInfo.findByID(info.id).status == 0);
        idleUntil(() -> text(R.id.work_start).equals("上班"));
    }

    @Test
    public void drawerShowsDriverCompanyCarAndBalance() throws Exception {
        work.findViewById(R.id.work_user_center).performClick();
        assertEquals("张伟", text(R.id.user_name));
        assertEquals("顺达代驾", text(R.id.user_company));
        assertEquals("川A12345", text(R.id.car_no));
        assertEquals("356.50", text(R.id.drawer_balance));
    }

    @Test
    public void firstRunGuideStepsThroughAndIsNotShownAgain() throws Exception {
        View guide = work.findViewById(R.id.guide_layout);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Three next_step taps walk through the guide and hide it. They also store isFirstIn as
        // false, so a newly opened WorkActivity skips the guide.
        for (int i = 0; i < 3; i++) {
            work.findViewById(R.id.next_step).performClick();
        }
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(App.me().getSharedPreferences().getBoolean("isFirstIn", true));
        WorkActivity again = open(new Intent(app(), WorkActivity.class));
        assertEquals(View.GONE, again.findViewById(R.id.guide_layout).getVisibility());
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        // Logout opens LoginActivity, clears isLogin and finishes the work screen.
        work.findViewById(R.id.drawer_logout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
        assertTrue(work.isFinishing());
    }

    @Test
    public void expiredTokenSendsDriverBackToLogin() throws Exception {
        // With the token expired, the next request, here going on duty, leads back to login the
        // same way a logout does.
        backend.expireToken(info.employToken);
        work.findViewById(R.id.work_start).performClick();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
        assertTrue(work.isFinishing());
    }

    @Test
    public void mapShowsAndHidesAndRecentresOnTheCurrentFix() throws Exception {
        runLocService();
        click(work.findViewById(R.id.map_show));
        assertEquals(View.VISIBLE, work.findViewById(R.id.map_layout).getVisibility());
        // The address shows the fix to five decimals, so 30.66 becomes "30.66000".
        fix(30.6600, 104.0700);
        assertEquals("8", text(R.id.gps_number_text));
        assertEquals("30.66000, 104.07000", text(R.id.work_addr));
        MapView map = (MapView) work.findViewById(R.id.work_map);
        // The map is moved far from the fix first, so that only the position button can bring it
        // back to 30.66, 104.07.
        map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9, 116.4)));
        click(work.findViewById(R.id.work_position));
        assertEquals(new LatLng(30.6600, 104.0700), map.getMap().getMapStatus().target);
        click(work.findViewById(R.id.map_show));
        assertEquals(View.GONE, work.findViewById(R.id.map_layout).getVisibility());
    }
}
