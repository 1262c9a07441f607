package com.taltanix.daijia.driver.jshuaiandadasuyun;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.CrashHandler;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;

/**
 * 应用基类：全局实例、偏好设置和崩溃处理
 */
public class App extends Application {
    private static App instance;

    public static App me() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new CrashHandler(this);
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("em_driver", Context.MODE_PRIVATE);
    }

    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isAnalysisDataEnabled() {
        return !me().isDebug();
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        return Utils.getAppVersion(this);
    }
}
