/*
 * Checks the launcher widget: the driver number it shows, and the flag each shortcut puts on the
 * intent that starts MainActivity. A shadow of the widget manager routes updates the app sends by
 * provider name to the widget created in start. The tests read that widget back through
 * driverNumber and tap its views through tap. Logged-out shortcuts all carry LOGIN. Once logged
 * in, each shortcut's flag leads to its own screen, and the order_makeup_con flag depends on
 * whether the driver is on duty.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.appwidget.WidgetProvider;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.LoginActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WaitingDriverActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WorkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import backend.Backend;

/** The home-screen widget on the launcher: the driver's number and the shortcuts into the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.Launcher.class)
public class WidgetTest {
    /** Robolectric updates widgets by id only; a launcher also takes an update for all of a provider's widgets. */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        /**
         * Expands the provider name into every widget id of that provider and calls the id-based
         * overload. Without it, updates sent by provider name would never reach the widget, and
         * the number would stay at its placeholder.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private Backend backend;
    /**
     * Id of the single widget created in start. Both driverNumber and tap use it.
     */
    private int widget;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        // A fresh widget and backend are made for each test, so the widget starts with the
        // logged-out placeholder.
        widget = shadowOf(AppWidgetManager.getInstance(app())).createWidget(WidgetProvider.class, R.layout.app_widget_layout);
    }

    @After
    public void stop() {
        backend.stop();
    }

    private String driverNumber() {
        return ((TextView) shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widget).findViewById(R.id.driver_number)).getText().toString();
    }

    /** The driver taps a shortcut: the app starts with the shortcut's flag. */
    private Intent tap(int id) throws Exception {
        // Clicks the view inflated from the widget's RemoteViews, then takes the intent that click
        // started and requires that it target MainActivity.
        shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widget).findViewById(id).performClick();
        Intent shortcut = nextStarted();
        assertEquals(MainActivity.class.getName(), shortcut.getComponent().getClassName());
        return shortcut;
    }

    @Test
    public void driverNumberIsShownAfterLogInAndGoneAfterLogOut() throws Exception {
        // Logged out, the widget shows the "?" placeholder, and even the near-driver shortcut
        // carries LOGIN.
        assertEquals("?号司机", driverNumber());
        Intent shortcut = tap(R.id.near_driver_con);
        assertEquals(WidgetProvider.LOGIN, shortcut.getIntExtra("flag", -1));
        LoginActivity login = launch(shortcut);
        ((EditText) login.findViewById(R.id.login_et_account)).setText("10001");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("123456");
        ((CheckBox) login.findViewById(R.id.checkbox_agreement)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        WorkActivity work = open(nextStarted());
        // Logging in through the screens updates the widget to driver 1.
        idleUntil(() -> driverNumber().equals("1号司机"));

        work.findViewById(R.id.drawer_logout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After logout the placeholder returns, and the order_makeup_con shortcut also falls back
        // to LOGIN.
        idleUntil(() -> driverNumber().equals("?号司机"));
        assertEquals(WidgetProvider.LOGIN, tap(R.id.order_makeup_con).getIntExtra("flag", -1));
    }

    @Test
    public void shortcutsReachTheScreensTheirFlagsMapTo() throws Exception {
        loggedIn(backend, "10001");
        // isFirstIn is the preference that gates the first-run guide in WorkTest. The broadcast is
        // sent directly, and the number is awaited so the shortcuts below are read from the
        // logged-in widget.
        App.me().getSharedPreferences().edit().putBoolean("isFirstIn", false).apply();
        DriverApp.getInstance().sendAppWidgetBroadcast();
        idleUntil(() -> driverNumber().equals("1号司机"));

        Intent shortcut = tap(R.id.near_driver_con);
        assertEquals(WidgetProvider.NEAR_DRIVER, shortcut.getIntExtra("flag", -1));
        launch(shortcut);
        // The NEAR_DRIVER flag leads through MainActivity to the waiting-driver list.
        assertEquals(WaitingDriverActivity.class.getName(), nextStarted().getComponent().getClassName());

        // While off duty, order_makeup_con carries WORK_ACTIVITY. After going on duty, where
        // backend status becomes 1, the same view carries MAKE_UP_ORDER.
        shortcut = tap(R.id.order_makeup_con);
        assertEquals(WidgetProvider.WORK_ACTIVITY, shortcut.getIntExtra("flag", -1));
        WorkActivity work = launch(shortcut);
        work.findViewById(R.id.work_start).performClick();
        idleUntil(() -> backend.driver("10001").status == 1 && work.getString(R.string.off_work).equals(((TextView) work.findViewById(R.id.work_start)).getText().toString()));

        shortcut = tap(R.id.order_makeup_con);
        assertEquals(WidgetProvider.MAKE_UP_ORDER, shortcut.getIntExtra("flag", -1));
        assertTrue(launch(shortcut) instanceof WorkActivity);
        shortcut = tap(R.id.icon_con);
        // The icon shortcut carries flag 0 and still opens the work screen.
        assertEquals(0, shortcut.getIntExtra("flag", -1));
        assertTrue(launch(shortcut) instanceof WorkActivity);
    }
}
