/*
 * Static helpers that operate the app under Robolectric the way a driver and the device would:
 * launching, opening screens, feeding GPS fixes and push messages, running started services, and
 * touching views. Screens opened through open() are kept with their ActivityController in a weak
 * map tied to the current Application. That map lets idleUntil tear down screens that finish,
 * closeAll end them all, and returnTo bring one back to the front. The main looper is paused, so
 * nothing posted runs until one of these helpers idles it, and callers wait for background results
 * with idleUntil or nextStarted.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.app.AlertDialog;

import com.igexin.sdk.PushManager;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.push.GDetailService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.service.LocService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

/** Drives the app as a driver would, against the backend stand-in. */
public final class AppRun {
    private AppRun() { }

    /** Runs the paused main looper until background work has arrived. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // The deadline is wall-clock time, 15 s from now. The condition is checked before each
        // round, so the method returns at once if it already holds. Each round sleeps 10 ms, runs
        // everything posted to the main looper, and tears down screens that have finished.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for the app");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            closeFinished();
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next screen the app starts, waiting for it. */
    public static Intent nextStarted() throws Exception {
        final Intent[] found = new Intent[1];
        // The one-slot array carries the intent out of the lambda; getNextStartedActivity removes
        // it from the queue, so each call yields the next screen started after the previous one.
        idleUntil(() -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return found[0];
    }

    /**
     * Weak keys let an activity that nothing else holds be dropped together with its controller.
     */
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> SCREENS = new java.util.WeakHashMap<>();
    /** The app the screens belong to: an earlier test's screens are gone with its app. */
    private static Application screensApp;

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must name its component, because the class is loaded by that name.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        // As the framework does, a screen that finishes in onCreate is destroyed without being started.
        if (controller.get().isFinishing()) {
            return controller.destroy().get();
        }
        // The remaining lifecycle steps run in framework order and end with the window made
        // visible, so views can be found and clicked.
        controller.start().postCreate(null).resume().visible();
        // Only screens that reach this point are registered, so only they are closed by
        // closeFinished and closeAll or found by returnTo.
        screens().put(controller.get(), controller);
        return controller.get();
    }

    private static java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> screens() {
        // Compared by identity: a new Application means the stored screens belong to an earlier
        // run, so they are forgotten rather than torn down.
        if (screensApp != app()) {
            SCREENS.clear();
            screensApp = app();
        }
        return SCREENS;
    }

    /** As the framework does, a finished screen is stopped and destroyed. */
    private static void closeFinished() {
        // A copy is walked so that teardown cannot disturb iteration over the live map.
        for (java.util.Map.Entry<Activity, org.robolectric.android.controller.ActivityController<?>> screen
                : new java.util.ArrayList<>(screens().entrySet())) {
            // The isDestroyed check stops a screen from being torn down twice.
            if (screen.getKey().isFinishing() && !screen.getKey().isDestroyed()) {
                screen.getValue().pause().stop().destroy();
            }
        }
    }

    /** The app's process ends: the screens still open close, and with them what they run (their timers). */
    public static void closeAll() {
        for (org.robolectric.android.controller.ActivityController<?> screen : new java.util.ArrayList<>(screens().values())) {
            // Skips screens that are already destroyed, for example by closeFinished.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** The screens on top have closed and the driver is back on this one. */
    public static void returnTo(Activity screen) {
        // The screen must have been opened through open() in the current app; the map is read
        // directly, so an unknown screen fails with a NullPointerException.
        SCREENS.get(screen).pause().stop().restart().start().resume();
    }

    /** Launches the app as the launcher does, answers the volume hint, and opens the screen it routes to. */
    public static <T extends Activity> T launch(Intent launcher) throws Exception {
        // Starts from an empty map, so screens from before the launch are no longer tracked.
        SCREENS.clear();
        // ButterKnife's click debounce is static and re-armed by a main-looper post that an earlier test may have left
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, hence the null target; setting it to true re-arms clicks whatever
        // state an earlier run left behind.
        enabled.setBoolean(null, true);
        // setup() takes MainActivity through create, start and resume, but MainActivity is not
        // registered as a screen.
        Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // MainActivity either shows a dialog or starts the next screen, and waiting for either one
        // covers both routes.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null || shadowOf(app()).peekNextStartedActivity() != null);
        // Only a showing AlertDialog is answered, through its positive button; any other dialog is
        // left alone.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        return open(nextStarted());
    }

    public static <T extends Activity> T launch() throws Exception {
        return launch(new Intent(app(), MainActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** A logged-in driver as the log-in screen leaves one, with a token from the backend. */
    public static DriverInfo loggedIn(Backend backend, String employCode) {
        Backend.Driver d = backend.driver(employCode);
        // A JSON round trip copies each field with a matching name into a DriverInfo; DriverInfo
        // fields absent from Backend.Driver keep their defaults.
        DriverInfo info = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(d), DriverInfo.class);
        info.companyName = backend.data().company.name;
        info.companyTelephone = backend.data().company.telephone;
        // A fresh token is minted on every call.
        info.employToken = backend.newToken(employCode);
        info.saveOrUpdate();
        // Marks the session as logged in and records the driver's id in the app's preferences.
        App.me().getSharedPreferences().edit().putBoolean("isLogin", true).putLong("driverID", d.id).apply();
        return info;
    }

    /** A GPS fix fed to the device. */
    public static void fix(double lat, double lng) {
        // the location service asks for a fix every 5 s; the device delivers no faster
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Time and elapsed time are set to now so the fix counts as current, and a satellite count
        // goes in the extras.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("satellites", 8);
        location.setExtras(extras);
        // Delivered to the listeners registered with the LocationManager; the idle that follows
        // runs whatever they posted.
        shadowOf((LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands a message to the push stand-in and runs the app's push service as the device does. */
    public static void push(byte[] payload) {
        PushManager.getInstance().deliverMessage(app(), payload);
        Intent intent;
        // Drains every started service; only GDetailService intents are run, and the others are
        // consumed and dropped.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (GDetailService.class.getName().equals(intent.getComponent().getClassName())) {
                // The service is created and then handed the intent directly, with flags 0 and
                // start id 1; the return value of onStartCommand is ignored.
                Robolectric.buildService(GDetailService.class, intent).create().get().onStartCommand(intent, 0, 1);
            }
        }
    }

    /** Runs the location service the work screen started, as the device does; whether it was started. */
    public static boolean runLocService() {
        boolean started = false;
        Intent intent;
        // Takes every queued service intent and drops those that are not for LocService.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (LocService.class.getName().equals(intent.getComponent().getClassName())) {
                // Only created: onCreate runs, but onStartCommand is not called.
                Robolectric.buildService(LocService.class, intent).create();
                started = true;
            }
        }
        return started;
    }

    /** A tap, then the main looper runs (ButterKnife ignores a second tap until it has). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger dragging the slider from its left end to its right end. */
    public static void slide(View slider) {
        // Lets 100 ms of main-looper time pass before the touches.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        // Touch-down at x 2 lands on the thumb while it rests at 0; the view must already be laid
        // out so that its width and height are real.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        // Moving to the right edge pushes the offset past its limit, where a SlideView clamps it
        // to the full travel, so the release that follows confirms.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, slider.getWidth() - 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, slider.getWidth() - 1, y, 0));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A finger pulling the list down to refresh it. */
    public static void pull(android.support.v4.widget.SwipeRefreshLayout refresh) throws Exception {
        // The refresh listener is private, so it is read by reflection; the layout must already
        // have one, or the call fails.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is shown first and then the listener is called directly, with no gesture
        // involved.
        refresh.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** The list laid out on a tall screen, so that all its rows are on it. */
    public static android.support.v7.widget.RecyclerView laidOut(android.support.v7.widget.RecyclerView list) {
        // Measured at exactly 480 by 4000 pixels and laid out, so the adapter binds every row that
        // fits in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The list's scrolling comes to rest at its end, as after a fling to the bottom. */
    @SuppressWarnings("unchecked")
    public static void scrolledToEnd(android.support.v7.widget.RecyclerView list) throws Exception {
        // The private list of scroll listeners is read after the list is laid out, and each
        // listener receives only the change to the idle state, with no onScrolled call.
        java.lang.reflect.Field listeners = android.support.v7.widget.RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        // A copy is iterated so that a listener which adds or removes listeners does not break the
        // loop.
        for (android.support.v7.widget.RecyclerView.OnScrollListener listener
                : new java.util.ArrayList<>((java.util.List<android.support.v7.widget.RecyclerView.OnScrollListener>) listeners.get(laidOut(list)))) {
            listener.onScrollStateChanged(list, android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /** The page a web view would load, fetched through the backend stand-in. */
    public static String fetch(String url) throws Exception {
        // A fresh OkHttpClient makes the request, and try-with-resources closes the response.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            // Any code but 200 fails immediately with the URL and the code.
            if (response.code() != 200) fail(url + " answered " + response.code());
            return response.body().string();
        }
    }

    /** The More menu, opened from the work screen. */
    public static com.taltanix.daijia.driver.jshuaiandadasuyun.view.MoreActivity openMore(Activity work) throws Exception {
        // The work screen must contain a work_more view whose click starts the More screen, which
        // is then opened.
        click(work.findViewById(R.id.work_more));
        return open(nextStarted());
    }

    /** Taps the More grid's cell of the label and gives the screen it starts. */
    public static Intent tap(com.taltanix.daijia.driver.jshuaiandadasuyun.view.MoreActivity more, int label) throws Exception {
        android.widget.GridView grid = (android.widget.GridView) more.findViewById(R.id.grid_view);
        // Laid out at 480 by 4000 pixels so the grid creates a child for every cell.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each child must be a TextView; every cell whose text equals the label is clicked,
            // and if none matches, nextStarted times out.
            if (((android.widget.TextView) grid.getChildAt(i)).getText().toString().equals(more.getString(label))) {
                grid.getChildAt(i).performClick();
            }
        }
        return nextStarted();
    }
}
