/*
 * Holds a single SQLite helper, rebuilt whenever App.me() changes, over tables that mostly store
 * one JSON document per id. save, find and delete serve those JSON tables through Gson. values and
 * read map public bean fields to and from columns of the same name, for tables with real columns
 * such as dynamic_order and location_info. Every access goes through db(), which returns a
 * writable database.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.taltanix.daijia.driver.jshuaiandadasuyun.App;

import java.lang.reflect.Field;

/**
 * 本地数据库：每张表以 id 为主键，记录以 JSON 保存
 */
public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper helper;
    /**
     * Remembers which App instance built the helper, so that a different App.me() leads to a new
     * helper.
     */
    private static App app;
    static final Gson GSON = new Gson();

    private DBHelper() {
        super(App.me(), "em_driver.db", null, 1);
    }

    static synchronized SQLiteDatabase db() {
        // Also checked when the helper already exists, so a helper built for an earlier App
        // instance is not reused.
        if (helper == null || app != App.me()) {
            app = App.me();
            helper = new DBHelper();
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created.
        db.execSQL("CREATE TABLE driver_info (id INTEGER PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE setting_info (id INTEGER PRIMARY KEY, json TEXT)");
        for (String table : new String[]{"dj_order", "zc_order", "pt_order", "hy_order", "zx_order"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY, json TEXT)");
        }
        db.execSQL("CREATE TABLE way_point (id INTEGER PRIMARY KEY, orderId INTEGER, sequence INTEGER, json TEXT)");
        // The key is orderId plus orderType, so ids may repeat across order kinds.
        db.execSQL("CREATE TABLE dynamic_order (orderId INTEGER, orderType TEXT, subStatus INTEGER, isCheck INTEGER,"
                + " waitTimeStamp INTEGER, travelTimeStamp INTEGER, outsetTime INTEGER, waitedTime INTEGER, travelTime INTEGER,"
                + " adjustRemainingWait INTEGER, adjustRemainingTravel INTEGER, waitSeconds INTEGER, travelSeconds INTEGER,"
                + " lastSwitch INTEGER, mileage REAL, changedMileage INTEGER, changedFee INTEGER, shouldCash REAL, qbFee REAL,"
                + " waitFee REAL, disFee REAL, travalTimeCost REAL, guoluFee INTEGER, yuancFee INTEGER, otherFee INTEGER,"
                + " postPaid REAL, memo TEXT, pointNo INTEGER, PRIMARY KEY (orderId, orderType))");
        // locationID is assigned by SQLite and is not part of any bean mapping here.
        db.execSQL("CREATE TABLE location_info (locationID INTEGER PRIMARY KEY AUTOINCREMENT, driverId INTEGER, orderId INTEGER,"
                + " orderType TEXT, latitude REAL, longitude REAL, direction REAL, radius REAL, locType INTEGER, locDate INTEGER,"
                + " isNeedUpload INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    static void save(String table, long id, Object bean) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("json", GSON.toJson(bean));
        // CONFLICT_REPLACE turns a save with an existing id into an overwrite, so saving twice
        // leaves one row.
        db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    static <T> T find(String table, long id, Class<T> type) {
        Cursor cursor = db().query(table, new String[]{"json"}, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            // Only the first row is read, and null is returned when the id is absent.
            return cursor.moveToFirst() ? GSON.fromJson(cursor.getString(0), type) : null;
        } finally {
            // The finally block closes the cursor even when JSON parsing throws.
            cursor.close();
        }
    }

    static void delete(String table, long id) {
        db().delete(table, "id = ?", new String[]{String.valueOf(id)});
    }

    /** 取 bean 的公有字段，列名即字段名 */
    static ContentValues values(Object bean, String... fields) {
        ContentValues values = new ContentValues();
        try {
            for (String name : fields) {
                // getField finds only public fields, inherited ones included. A missing name ends
                // up as IllegalArgumentException.
                Object value = bean.getClass().getField(name).get(bean);
                // Double is checked before Number so doubles keep their fraction. Other numbers,
                // such as Integer or Long, are stored through longValue.
                if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value);
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    // Any remaining value must be a String or null, or the cast fails.
                    values.put(name, (String) value);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return values;
    }

    /** 把当前行按列名填进 bean 的同名公有字段 */
    static <T> T read(Cursor cursor, Class<T> type) {
        try {
            // Needs an accessible no-argument constructor.
            T bean = type.newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Every column in the cursor must have a public field of the same name, so queries
                // must select only mapped columns.
                Field field = type.getField(cursor.getColumnName(i));
                if (field.getType() == int.class) {
                    field.setInt(bean, cursor.getInt(i));
                } else if (field.getType() == long.class) {
                    field.setLong(bean, cursor.getLong(i));
                } else if (field.getType() == double.class) {
                    field.setDouble(bean, cursor.getDouble(i));
                } else if (field.getType() == boolean.class) {
                    // A boolean is read from an integer column: any non-zero value is true.
                    field.setBoolean(bean, cursor.getInt(i) != 0);
                } else {
                    // Every other field type is set from the column text, so such fields must be
                    // String.
                    field.set(bean, cursor.getString(i));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
