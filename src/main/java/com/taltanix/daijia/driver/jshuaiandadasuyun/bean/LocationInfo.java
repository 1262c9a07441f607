/*
 * Track points stored in location_info, one row per fix. save() inserts a point and keeps the id
 * that the insert returns. The readers select by driver, order and type, and sort by locationID.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单轨迹上的一个定位点
 */
public class LocationInfo {
    private static final String TABLE = "location_info";
    /**
     * This is the selection, not a sort order; its three placeholders are bound as driverId,
     * orderId, orderType.
     */
    private static final String ORDER = "driverId = ? AND orderId = ? AND orderType = ?";

    public long locationID;
    public long driverId;
    public long orderId;
    public String orderType;
    public double latitude;
    public double longitude;
    public double direction;
    public double radius;
    public int locType;
    /** 定位时间（毫秒） */
    public long locDate;
    /** 计价行驶中的点 */
    public boolean isNeedUpload;

    public void save() {
        // locationID is left out of the values and set from the row id that insert returns, which
        // is -1 when the insert fails.
        locationID = DBHelper.db().insert(TABLE, null, DBHelper.values(this, "driverId", "orderId", "orderType", "latitude",
                "longitude", "direction", "radius", "locType", "locDate", "isNeedUpload"));
    }

    private static List<LocationInfo> query(long driverId, long orderId, String orderType, String order, String limit) {
        Cursor cursor = DBHelper.db().query(TABLE, null, ORDER,
                new String[]{String.valueOf(driverId), String.valueOf(orderId), orderType}, null, null, order, limit);
        List<LocationInfo> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(DBHelper.read(cursor, LocationInfo.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static LocationInfo findLastByDriverIdAndOrderIdAndOrderType(long driverId, long orderId, String orderType) {
        // Sorts by largest locationID and takes one row; returns null when the order has no
        // points.
        List<LocationInfo> last = query(driverId, orderId, orderType, "locationID DESC", "1");
        return last.isEmpty() ? null : last.get(0);
    }

    public static List<LocationInfo> queryNotUploadedByDriverIdOrderId(long driverId, long orderId, String orderType) {
        // Returns all points for the order, oldest locationID first, whatever their isNeedUpload
        // value.
        return query(driverId, orderId, orderType, "locationID", null);
    }
}
