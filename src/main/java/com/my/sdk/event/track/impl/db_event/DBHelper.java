/*
 * Stores tracked events as JSON text rows in a local SQLite table named _event, where _delete is 0
 * for a pending row and 1 for a row marked for removal. DBHelper is a lazily created singleton
 * holding one DB, and DB opens a writable database in its constructor and keeps it for all calls.
 * Every data method is synchronized on the DB instance, so the event threads sharing it run their
 * reads and writes one at a time, each inside its own transaction.
 */
package com.my.sdk.event.track.impl.db_event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.my.common.data.CommonData;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {
    private static volatile DBHelper             dbHelper;
    /**
     * Built together with the singleton from the CommonData context at that moment; EventHandler
     * starts the threads that use it only once a context exists.
     */
    private                 DB                   db = new DB(CommonData.getInstance().getContext());

    public static synchronized DBHelper getInstance() {
        if (dbHelper == null) {
            dbHelper = new DBHelper();
        }
        return dbHelper;
    }

    public DB getDb() {
        return db;
    }

    private DBHelper() {
    }

    public static class DB extends SQLiteOpenHelper {
        private              SQLiteDatabase database;
        private static final String         DB_NAME      = "_event.db";
        private static final int            VERSION      = 1;
        /**
         * _id is assigned by SQLite on insert; _event holds the serialized JSON and _delete the
         * 0/1 removal flag.
         */
        private static final String         CREATE_TABLE = "create table _event" +
                "(_id integer primary key autoincrement," + "_event text," + "_delete integer)";

        public DB(Context context) { //传递数据库名与版本号
            super(context, DB_NAME, null, VERSION);
            // Opening here creates the table through onCreate on first run and keeps one
            // connection for every later call.
            database = getWritableDatabase();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        /******************************* sync operator ***********************************/

        public synchronized long add(Event event) {
            // Only the JSON text is stored; the Event's own id and flag are ignored and the row
            // starts with _delete 0. The result is the new row id from SQLiteDatabase.insert, or
            // -1 when the insert fails.
            ContentValues contentValues = new ContentValues();
            contentValues.put("_event", event.get_event());
            contentValues.put("_delete", 0);
            database.beginTransaction();
            long insert = database.insert("_event", null, contentValues);
            database.setTransactionSuccessful();
            database.endTransaction();
            return insert;
        }

        /**
         * Marks one row for removal instead of deleting it, and returns the number of rows
         * changed: 1 when the id exists, 0 otherwise.
         */
        public synchronized int updateDelete(int _id) {
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("_delete", 1);
                int update = database.update("_event", values, "_id=?", new String[]{_id + ""});
                database.setTransactionSuccessful();
                return update;
            } finally {
                database.endTransaction();
            }
        }

        /**
         * Removes one row outright and returns the count deleted, 0 if the id is absent.
         */
        public synchronized long delete(int _id) {
            database.beginTransaction();
            try {
                int delete = database.delete("_event", "_id=?", new String[]{_id + ""});
                database.setTransactionSuccessful();
                return delete;
            } finally {
                database.endTransaction();
            }
        }

        /**
         * Returns all pending rows as Event objects. A row that fails to convert is skipped; if
         * the query itself fails, the rows read so far are returned, possibly none, and the
         * transaction ends without being marked successful. The cursor is closed in every case.
         */
        public synchronized List<Event> getNotDeleteEvents() {
            List<Event> list = new ArrayList<>();
            database.beginTransaction();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select * from _event where _delete = 0", null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        list.add(new Event(cursor.getInt(cursor.getColumnIndex("_id")),
                                cursor.getInt(cursor.getColumnIndex("_delete")), cursor.getString(cursor.getColumnIndex("_event"))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                database.endTransaction();
            }
            return list;
        }

        /**
         * Same as getNotDeleteEvents but for rows with _delete 1, which DeleteTask reads in order
         * to remove them for good.
         */
        public synchronized List<Event> getDeleteEvents() {
            database.beginTransaction();
            List<Event> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select * from _event where _delete = 1", null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        list.add(new Event(cursor.getInt(cursor.getColumnIndex("_id")),
                                cursor.getInt(cursor.getColumnIndex("_delete")), cursor.getString(cursor.getColumnIndex("_event"))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                database.endTransaction();
            }
            return list;
        }
    }
}
