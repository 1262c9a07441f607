/*
 * Checks the crash path of a logged-in app: the default uncaught-exception handler is called for
 * the main thread, and the test expects a printed report, the work screen finishing, the location
 * service stopped, and one crash stored by Bugly. buglyCrashes counts rows straight from Bugly's
 * SQLite table, so no upload is needed to observe it.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.taltanix.daijia.driver.jshuaiandadasuyun.service.LocService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WorkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import backend.Backend;

/**
 * Bugly and the crash handler keep the app they start with in static fields, one app per process as on a device;
 * a sandbox of its own (Bugly instrumented) gives this test a fresh process rather than one earlier tests have used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.bugly")
public class CrashTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The crashes Bugly has recorded for upload. */
    private static int buglyCrashes() {
        // Before Bugly writes, its database does not exist. Opening it would create an empty one
        // without the t_cr table, so absence counts as zero.
        if (!Arrays.asList(app().databaseList()).contains("bugly_db_")) {
            return 0;
        }
        // Mode 0 is private. The database and cursor are both closed by try-with-resources.
        try (SQLiteDatabase db = app().openOrCreateDatabase("bugly_db_", 0, null);
             Cursor count = db.rawQuery("select count(*) from t_cr", null)) {
            count.moveToFirst();
            return count.getInt(0);
        }
    }

    @Test
    public void crashOnTheMainThreadIsReportedAndTheAppExits() throws Exception {
        loggedIn(backend, "10001");
        App.me().getSharedPreferences().edit().putBoolean("isFirstIn", false).apply();
        WorkActivity work = launch();
        // The count starts at zero, so the final wait for exactly 1 sees this crash only.
        assertEquals(0, buglyCrashes());
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard output is captured while the handler runs and restored in finally, even if the
        // handler throws, so the report can be searched afterwards.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            // as the runtime does when an exception ends the main thread
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(),
                    new IllegalStateException("boom", new ArithmeticException("divide by zero")));
        } finally {
            System.setOut(out);
        }
        String report = log.toString("UTF-8");
        // The report must carry the user and status line as well as the exception and its cause
        // chain.
        assertTrue(report, report.contains("user: 1, status: 0"));
        assertTrue(report, report.contains("java.lang.IllegalStateException: boom"));
        assertTrue(report, report.contains("Caused by: java.lang.ArithmeticException: divide by zero"));
        assertTrue(work.isFinishing());
        assertEquals(LocService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // The row can appear after the handler has returned, so the count is polled rather than
        // asserted once.
        idleUntil(() -> buglyCrashes() == 1);
    }
}
