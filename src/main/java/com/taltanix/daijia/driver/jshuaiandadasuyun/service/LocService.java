/*
 * Runs continuous high-accuracy location updates in bd09ll coordinates every 5 seconds. Each valid
 * fix becomes the app's last location, and for every driving order it adds the distance from that
 * order's previous stored point to its mileage and stores the new point. Each valid fix ends with
 * a LOCATION_CHANGED broadcast, while invalid fixes only broadcast LOC_FAILED. onCreate also
 * creates the static wake lock and registers TrackReceiver for screen on/off, and onDestroy undoes
 * each of these steps.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.IBinder;
import android.os.PowerManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.TrackReceiver;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.LocationInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.EMCoordinateConvert;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.BaseActivity;

/**
 * 持续定位：记下最新位置，给行驶中的订单记轨迹、累计里程，并通知界面
 */
public class LocService extends Service implements BDLocationListener {
    public static final String LOCATION_CHANGED = "com.taltanix.daijia.driver.jshuaiandadasuyun.service.LOCATION_CHANGED";
    /**
     * Public and static; it is set in onCreate and nulled in onDestroy, so it is null whenever the
     * service does not exist. This class never acquires it and only releases it at destroy if it
     * is held.
     */
    public static PowerManager.WakeLock wakeLock;

    private LocationClient client;
    private TrackReceiver trackReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "em_driver:loc");
        trackReceiver = new TrackReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(trackReceiver, filter);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // One fix every 5000 ms, so mileage and track points grow at about that rate.
        option.setScanSpan(5000);
        option.setOpenGps(true);
        client = new LocationClient(this);
        client.setLocOption(option);
        client.registerLocationListener(this);
        client.start();
    }

    @Override
    public void onDestroy() {
        // The client stops before the receiver and wake lock are released, so no fix is handled
        // during teardown.
        client.stop();
        unregisterReceiver(trackReceiver);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A coordinate of 0 or Double.MIN_VALUE counts as no fix: nothing is stored or counted,
        // and screens get LOC_FAILED.
        if (bdLocation.getLatitude() == 0 || bdLocation.getLongitude() == 0
                || bdLocation.getLatitude() == Double.MIN_VALUE || bdLocation.getLongitude() == Double.MIN_VALUE) {
            sendBroadcast(new Intent(BaseActivity.LOC_FAILED));
            return;
        }
        DriverApp.getInstance().setmLastBDLocation(bdLocation);
        Location location = EMCoordinateConvert.formatToLocation(bdLocation);
        long driverId = DriverApp.getInstance().getDriverId();
        // 行驶中的订单：里程加上与上一个轨迹点的距离
        for (DynamicOrder order : DynamicOrder.findBySubStatus(3)) {
            // The previous point is read before this fix is inserted, so an order's first point
            // adds no mileage. distanceBetween works in metres, so for example points 12 m apart
            // add 12 to mileage.
            LocationInfo last = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(driverId, order.orderId, order.orderType);
            if (last != null) {
                float[] distance = new float[1];
                Location.distanceBetween(last.latitude, last.longitude, location.getLatitude(), location.getLongitude(), distance);
                order.mileage += distance[0];
                order.updateMileage();
            }
            // Every driving order gets the new point, whether or not it had an earlier one.
            insertLocationToDB(location, order);
        }
        sendBroadcast(new Intent(LOCATION_CHANGED));
    }

    public static void insertLocationToDB(Location location, DynamicOrder order) {
        LocationInfo info = new LocationInfo();
        info.driverId = DriverApp.getInstance().getDriverId();
        info.orderId = order.orderId;
        info.orderType = order.orderType;
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        info.direction = location.getBearing();
        info.radius = location.getAccuracy();
        // Every row is stored as a GPS-type fix, whatever source produced the location.
        info.locType = BDLocation.TypeGpsLocation;
        info.locDate = location.getTime();
        // Only points for a subStatus 3 order are flagged for upload; points stored for orders in
        // any other status stay unflagged.
        info.isNeedUpload = order.subStatus == 3;
        info.save();
    }
}
