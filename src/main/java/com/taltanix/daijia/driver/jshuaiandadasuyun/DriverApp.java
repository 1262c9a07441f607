package com.taltanix.daijia.driver.jshuaiandadasuyun;

import android.content.Intent;

import com.taltanix.daijia.driver.jshuaiandadasuyun.appwidget.WidgetProvider;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;

/**
 * 司机端应用：当前司机和全局操作
 */
public class DriverApp extends App {

    public static DriverApp getInstance() {
        return (DriverApp) me();
    }

    public long getDriverId() {
        return getSharedPreferences().getLong("driverID", 0);
    }

    public DriverInfo getDriverInfo() {
        return DriverInfo.findByID(getDriverId());
    }

    /**
     * 刷新桌面小部件上的司机编号
     */
    public void sendAppWidgetBroadcast() {
        Intent intent = new Intent(WidgetProvider.broadCastString);
        intent.setPackage(getPackageName());
        DriverInfo info = getDriverInfo();
        intent.putExtra("driverNo", info != null && getSharedPreferences().getBoolean("isLogin", false) ? (int) info.id : -1);
        sendBroadcast(intent);
    }

    public boolean isOrderExcuting() {
        return false;
    }

    public void exit() {
        AppManager.getAppManager().finishAllActivity();
    }
}
