/*
 * Single SQLite table used as a first-in, first-out outbox of event JSON strings. addEvent appends
 * a row, getEvents reads the oldest batch as one JSON array together with the id of its last row,
 * and cleanupEvents deletes up to that id once the batch is sent. Every method locks the shared
 * instance, so a read and the delete that follows it cannot interleave with other calls.
 */
package com.calrivik.log.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地 SQLite 事件缓存：待发送的事件按加入顺序保存，发送成功后删除。
 */
public class DbAdapter {

    private static final String TABLE_EVENTS = "events";
    private static final String KEY_ID = "_id";
    private static final String KEY_DATA = "data";

    private static DbAdapter sInstance;

    private final SQLiteOpenHelper mHelper;

    private DbAdapter(Context context, String dbName) {
        // Version 1. The database is opened lazily, by the first getWritableDatabase or
        // getReadableDatabase call.
        mHelper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps ids increasing and never reuses them, so id order matches
                // insert order.
                db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + KEY_DATA + " TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Only the first call's context and packageName take effect; later calls return the same
     * instance whatever they pass.
     */
    public static synchronized DbAdapter getInstance(Context context, String packageName) {
        if (sInstance == null) {
            sInstance = new DbAdapter(context.getApplicationContext(), packageName + ".gasdk.db");
        }
        return sInstance;
    }

    public synchronized void addEvent(String data) {
        ContentValues values = new ContentValues();
        values.put(KEY_DATA, data);
        mHelper.getWritableDatabase().insert(TABLE_EVENTS, null, values);
    }

    /**
     * 最早的至多 limit 条事件：返回 {最后一条的 id, 事件的 JSON 数组}，没有事件时返回 null。
     */
    public synchronized String[] getEvents(int limit) {
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE_EVENTS, new String[]{KEY_ID, KEY_DATA},
                null, null, null, null, KEY_ID + " ASC", String.valueOf(limit));
        try {
            String lastId = null;
            StringBuilder data = new StringBuilder("[");
            // Rows come oldest first. Example: rows 3 "{a}" and 5 "{b}" give {"5", "[{a},{b}]"}.
            while (cursor.moveToNext()) {
                if (lastId != null) {
                    data.append(',');
                }
                lastId = cursor.getString(0);
                data.append(cursor.getString(1));
            }
            // When no rows are found, including when limit is 0, the result is null rather than
            // "[]".
            return lastId == null ? null : new String[]{lastId, data.append(']').toString()};
        } finally {
            cursor.close();
        }
    }

    /**
     * 删除 id 不大于 lastId 的事件（已发送的）。
     */
    public synchronized void cleanupEvents(String lastId) {
        mHelper.getWritableDatabase().delete(TABLE_EVENTS, KEY_ID + " <= ?", new String[]{lastId});
    }

    public synchronized void deleteAll() {
        mHelper.getWritableDatabase().delete(TABLE_EVENTS, null, null);
    }
}
