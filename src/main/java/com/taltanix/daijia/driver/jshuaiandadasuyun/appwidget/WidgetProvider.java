package com.taltanix.daijia.driver.jshuaiandadasuyun.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.taltanix.daijia.driver.jshuaiandadasuyun.App;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.MainActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetProvider extends AppWidgetProvider {

    public static final int MAKE_UP_ORDER = 1;
    public static final int LOGIN = 2;
    public static final int NEAR_DRIVER = 3;
    public static final int WORK_ACTIVITY = 4;
    public static final int LAUNCHER = 5;
    public static final String broadCastString = "com.taltanix.daijia.driver.jshuaiandadasuyun.appWidgetUpdate";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        updateClick(context, -1);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent.getAction().equals(broadCastString)) {
            updateClick(context,intent.getIntExtra("driverNo",-1));
        }
    }


    private void updateClick(final Context context, int driverId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("flag", MAKE_UP_ORDER);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent loginIntent = new Intent(context, MainActivity.class);
        loginIntent.putExtra("flag", LOGIN);
        PendingIntent loginSent = PendingIntent.getActivity(context, 1, loginIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent driverIntent = new Intent(context, MainActivity.class);
        driverIntent.putExtra("flag", NEAR_DRIVER);
        PendingIntent driverSent = PendingIntent.getActivity(context, 2, driverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent workIntent = new Intent(context, MainActivity.class);
        workIntent.putExtra("flag", WORK_ACTIVITY);
        PendingIntent workSent = PendingIntent.getActivity(context, 3, workIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent launcherIntent = new Intent(context, MainActivity.class);
        launcherIntent.putExtra("flag", 0);
        PendingIntent launcherSent = PendingIntent.getActivity(context, 4, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_layout);
        if (-1 != driverId) {
            views.setTextViewText(R.id.driver_number, driverId + context.getString(R.string.wei_driver));
        } else {
            views.setTextViewText(R.id.driver_number, "?" + context.getString(R.string.wei_driver));
        }

        if (App.me().getSharedPreferences().getBoolean("isLogin", false)) {
            //已登录状态
            DriverInfo driverInfo = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
            if (null == driverInfo) {
                //不存在该司机信息
                views.setOnClickPendingIntent(R.id.icon_con, launcherSent);
                views.setOnClickPendingIntent(R.id.order_makeup_con, loginSent);
                views.setOnClickPendingIntent(R.id.near_driver_con, loginSent);
            } else {
                //存在该司机信息
                if (driverInfo.status == 0) {
                    //不是在班状态
                    views.setOnClickPendingIntent(R.id.icon_con, launcherSent);
                    views.setOnClickPendingIntent(R.id.order_makeup_con, workSent);
                    views.setOnClickPendingIntent(R.id.near_driver_con, driverSent);
                } else {
                    views.setOnClickPendingIntent(R.id.icon_con, launcherSent);
                    views.setOnClickPendingIntent(R.id.order_makeup_con, pendingIntent);
                    views.setOnClickPendingIntent(R.id.near_driver_con, driverSent);
                }
            }
        } else {
            //未登录状态
            views.setOnClickPendingIntent(R.id.order_makeup_con, loginSent);
            views.setOnClickPendingIntent(R.id.near_driver_con, loginSent);
            views.setOnClickPendingIntent(R.id.icon_con, launcherSent);
        }


        // Instruct the widget manager to update the widget
        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(thisWidget, views);
    }

}
