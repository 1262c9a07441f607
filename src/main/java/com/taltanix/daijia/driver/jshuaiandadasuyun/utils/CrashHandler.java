/*
 * Catches uncaught exceptions when the app is not in debug mode. It prints a crash report and,
 * when analysis data is enabled, posts the exception to Bugly's CrashReport before the app exits.
 * The constructor installs this object as the default handler and keeps the previous one.
 * uncaughtException tries handleException first and falls back to the previous handler.
 * createCrashMessage builds the report from device, driver, version and time details, plus the
 * stack traces that getCrashInfo formats for the exception and for each cause.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import android.content.Context;

import com.taltanix.daijia.driver.jshuaiandadasuyun.App;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * app运行错误，传到后台
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的UncaughtException处理类

    /**
     * Static, so it is set by the first instance created outside debug mode and reused after that.
     */
    private static DriverApp app;

    public CrashHandler(Context context) {
        // In debug mode nothing is installed, so crashes keep going to whatever handler was
        // already set.
        if(!App.me().isDebug()) {
            if(app == null){
                app = DriverApp.getInstance();
            }
            init();
        }
    }

    /**
     * 获取系统默认的UncaughtException处理器,
     * 设置该CrashHandler为程序的默认处理器
     */
    private void init() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException runs only when a previous handler exists. It returns true once the
        // report is made and the app has exited; otherwise the previous handler gets the exception.
        if (mDefaultHandler != null && !handleException(ex)) {
            // 交给系统处理
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // A failure while reporting leaves the exception to the previous handler.
        try {
            Utils.printExceptionStackTrace(ex);
            String crashLog = createCrashMessage(ex);
            // The report is only printed to standard output; only the exception itself is posted
            // to CrashReport.
            System.out.println(crashLog);
            if (App.isAnalysisDataEnabled() && app != null) {
                CrashReport.postCatchedException(ex);
            }
            // When app is null, nothing exits, yet true is still returned and the previous handler
            // is skipped.
            if (app != null)
                app.exit();
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    private String createCrashMessage(Throwable ex) {
        StringBuilder sb = new StringBuilder();
        sb.append("device: ").append(App.getDeviceInfo()).append("\n");
        // Driver lines appear only when driver info is present; work_status is the order-executing
        // flag.
        if (app != null && app.getDriverInfo() != null) {
            DriverInfo info = app.getDriverInfo();
            sb.append("user: ").append(info.id).append(", status: ").append(info.status).append(", work_status: ").append(app.isOrderExcuting()).append("\n");
        }
        sb.append("app_ver: ").append(App.me().getAppVersion()).append("\n");
        sb.append("crashtime: ").append(TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())).append("\n");
        sb.append("crashlog:").append("\n");
        sb.append(getCrashInfo(ex, true));
        // Each cause in the chain follows, prefixed with "Caused by: "; for example, a wrapped
        // IOException adds one more block.
        Throwable next = ex.getCause();
        while (next != null) {
            sb.append(getCrashInfo(next, false));
            next = next.getCause();
        }
        return sb.toString();
    }

    /**
     * topLevel marks the top-level throwable, which gets no "Caused by: " prefix.
     */
    private String getCrashInfo(Throwable ex, boolean topLevel) {
        if (ex == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (!topLevel)
            sb.append("Caused by: ");
        sb.append(ex.getClass().getName()).append(": ").append(ex.getLocalizedMessage()).append("\n");
        StackTraceElement[] stackTrace = ex.getStackTrace();
        if (stackTrace != null && stackTrace.length > 0) {
            for (StackTraceElement tmp : stackTrace) {
                // Each frame is written as class.method(file:line).
                sb.append("\tat: ").append(tmp.getClassName()).append(".").append(tmp.getMethodName()).append("(").append(tmp.getFileName()).append(":").append(tmp.getLineNumber()).append(")\n");
            }
        }
        return sb.toString();
    }
}
