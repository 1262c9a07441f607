/*
 * Each point is stored as Gson JSON in way_point's json column, with id, orderId and sequence
 * copied into their own columns for lookup and ordering. saveAll replaces an order's points,
 * findByOrderId reads them back in sequence order, and update rewrites one point's JSON by id.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 货运途经点：sequence 0 为起点，最后一个为终点；其它订单也用它暂存一个地点
 */
public class WayPoint {
    public long id;
    public int sequence;
    public String address;
    public String contacts;
    public String phone;
    public double lat;
    public double lng;

    public static List<WayPoint> findByOrderId(long orderId) {
        List<WayPoint> points = new ArrayList<>();
        Cursor cursor = DBHelper.db().query("way_point", new String[]{"json"}, "orderId = ?",
                new String[]{String.valueOf(orderId)}, null, null, "sequence");
        try {
            while (cursor.moveToNext()) {
                // Only the json column is read, so the returned objects reflect the JSON rather
                // than the separate columns.
                points.add(DBHelper.GSON.fromJson(cursor.getString(0), WayPoint.class));
            }
        } finally {
            cursor.close();
        }
        return points;
    }

    public void update() {
        ContentValues values = new ContentValues();
        values.put("json", DBHelper.GSON.toJson(this));
        // Only json changes here; the sequence column used for ordering keeps the value saveAll
        // wrote.
        DBHelper.db().update("way_point", values, "id = ?", new String[]{String.valueOf(id)});
    }

    static void saveAll(long orderId, List<WayPoint> points) {
        // The old rows are deleted first, so the list fully replaces what was stored, and a null
        // list simply clears it.
        deleteByOrderId(orderId);
        if (points == null) {
            return;
        }
        for (WayPoint point : points) {
            ContentValues values = new ContentValues();
            values.put("id", point.id);
            values.put("orderId", orderId);
            values.put("sequence", point.sequence);
            values.put("json", DBHelper.GSON.toJson(point));
            // CONFLICT_REPLACE overwrites a clashing row instead of failing the insert.
            DBHelper.db().insertWithOnConflict("way_point", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    static void deleteByOrderId(long orderId) {
        DBHelper.db().delete("way_point", "orderId = ?", new String[]{String.valueOf(orderId)});
    }
}
