/*
 * Launches the app's start screen against a fresh local backend and checks where startup leads. A
 * logged-out start fetches the settings without a token, shows the volume hint and ends on login.
 * A logged-in, guided driver goes straight to the work screen, with the settings fetched for their
 * employToken. A newer version is offered before any settings request, shortcut flags are
 * translated by driver state, and a backend that is down is retried before the app starts anyway.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.LoginActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WorkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void loggedOutStartFetchesSettingsShowsVolumeHintAndOpensLogin() throws Exception {
        assertTrue(launch() instanceof LoginActivity);
        assertEquals(app().getString(R.string.will_max_value), shadowDialogMessage());
        // Without a logged-in driver, the settings request carries no employToken query.
        assertTrue(backend.requests().contains("GET http://driver.example/driver/api/rest/v4/getSetting"));
        assertTrue(SettingInfo.findOne().insurancesShow);
    }

    @Test
    public void guidedDriverGoesStraightToWorkScreenWithDriversSettings() throws Exception {
        DriverInfo info = loggedIn(backend, "10001");
        // Marking the guide as seen lets MainActivity skip it and start the work screen directly.
        App.me().getSharedPreferences().edit().putBoolean("isFirstIn", false).apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(WorkActivity.class.getName(), next.getComponent().getClassName());
        // A guided, logged-in start shows no dialog at all; in these tests the volume hint appears
        // only on the other paths.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(backend.requests().contains("GET http://driver.example/driver/api/rest/v4/getSetting?employToken=" + info.employToken));
        assertEquals("daijia,zhuanche,paotui,freight,zhuanxian", DriverInfo.findByID(info.id).driverJobType);
    }

    @Test
    public void newerVersionIsOfferedBeforeSettings() throws Exception {
        backend.setNewVersion(2, "2.0", "http://web.example/download/driver.apk");
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the update dialog is showing, no getSetting request has gone out; startup waits on
        // the driver's answer.
        assertFalse(backend.requests().stream().anyMatch(r -> r.contains("getSetting")));
        // Declining the update resumes startup, so the volume hint and the settings fetch follow.
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The wait ends once a different dialog, the volume hint, has replaced the update dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != update);
        assertEquals(app().getString(R.string.will_max_value), shadowDialogMessage());
        assertTrue(backend.requests().contains("GET http://driver.example/driver/api/rest/v4/getSetting"));
    }

    @Test
    public void shortcutFlagsAreMappedByDriverState() throws Exception {
        // The expected mapping is as follows. Logged out, MAKE_UP becomes 2. Logged in with the
        // default status it becomes 4, and with status 1 it becomes 1. NEAR_DRIVER becomes 3 in
        // both logged-in states checked.
        assertEquals(2, flagAfterLaunch(MainActivity.SHORT_CUT_MAKE_UP));
        DriverInfo info = loggedIn(backend, "10001");
        assertEquals(4, flagAfterLaunch(MainActivity.SHORT_CUT_MAKE_UP));
        assertEquals(3, flagAfterLaunch(MainActivity.SHORT_CUT_NEAR_DRIVER));
        info.status = 1;
        info.saveOrUpdate();
        assertEquals(1, flagAfterLaunch(MainActivity.SHORT_CUT_MAKE_UP));
        assertEquals(3, flagAfterLaunch(MainActivity.SHORT_CUT_NEAR_DRIVER));
    }

    @Test
    public void backendDownRetriesDriversSettingsThenStartsAnyway() throws Exception {
        DriverInfo info = loggedIn(backend, "10001");
        backend.setDown(true);
        assertTrue(launch() instanceof WorkActivity);
        // With the backend down, exactly five tokened getSetting requests are made before the
        // net-failure toast, and the work screen still opens.
        assertEquals(5, backend.requests().stream().filter(r -> r.endsWith("getSetting?employToken=" + info.employToken)).count());
        assertEquals(app().getString(R.string.code_net_failed), toast());
    }

    private int flagAfterLaunch(int flag) throws Exception {
        App.me().getSharedPreferences().edit().putBoolean("isFirstIn", false).apply();
        Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("flag", flag)).setup();
        // -1 stands for a started intent that carries no flag extra.
        return nextStarted().getIntExtra("flag", -1);
    }

    private static String shadowDialogMessage() {
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
