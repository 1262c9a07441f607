package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.taltanix.daijia.driver.jshuaiandadasuyun.App;

/**
 * 本地数据库：每张表以 id 为主键，记录以 JSON 保存
 */
public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper helper;
    private static App app;
    static final Gson GSON = new Gson();

    private DBHelper() {
        super(App.me(), "em_driver.db", null, 1);
    }

    static synchronized SQLiteDatabase db() {
        if (helper == null || app != App.me()) {
            app = App.me();
            helper = new DBHelper();
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE driver_info (id INTEGER PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE setting_info (id INTEGER PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    static void save(String table, long id, Object bean) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("json", GSON.toJson(bean));
        db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    static <T> T find(String table, long id, Class<T> type) {
        Cursor cursor = db().query(table, new String[]{"json"}, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? GSON.fromJson(cursor.getString(0), type) : null;
        } finally {
            cursor.close();
        }
    }
}
