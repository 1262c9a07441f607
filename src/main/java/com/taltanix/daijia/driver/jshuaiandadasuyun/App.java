/*
 * Application base that stores itself in a static field during onCreate, so me() returns null
 * before then and every static helper here depends on onCreate having run. It also starts crash
 * reporting, and it exposes the private preferences file, the debuggable flag, a device
 * description and the app version.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.CrashHandler;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 应用基类：全局实例、偏好设置和崩溃处理
 */
public class App extends Application {
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    private static App instance;

    public static App me() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before the other start-up steps, so code reached from them can already call
        // me().
        instance = this;
        // Bugly 先装上自己的崩溃捕获，CrashHandler 再接管并把崩溃报给它
        CrashReport.initCrashReport(this, BUGLY_APP_ID, isDebug());
        new CrashHandler(this);
    }

    public SharedPreferences getSharedPreferences() {
        // The same file always comes back, so the keys written elsewhere, such as driverID and
        // isLogin, are shared through it.
        return getSharedPreferences("em_driver", Context.MODE_PRIVATE);
    }

    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isAnalysisDataEnabled() {
        // Debuggable builds turn analysis data off.
        return !me().isDebug();
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        return Utils.getAppVersion(this);
    }
}
