/*
 * Opens the SQLite database file holding splash ad records and creates the single ad table the
 * first time the file is made; the schema version stays at 1 and the upgrade hook does nothing.
 */
package com.dordeno.base_library.splash_ad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBCreateTableHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "sdbsplash";
    private static final int DB_VERSION = 1;
    public static String TABLE_NAME = "splash_ad";

    public DBCreateTableHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // media_id is the INTEGER PRIMARY KEY, so it aliases the rowid and a second row with the
        // same id is rejected.
        db.execSQL("create table " + TABLE_NAME + "(media_id INTEGER PRIMARY KEY UNIQUE,title TEXT,media_type INTEGER,areas TEXT," +
                "begin_time INTEGER,end_time INTEGER,last_time INTEGER,weight INTEGER,type TEXT,params TEXT,attach_id INTEGER" +
                ",attach_width INTEGER,attach_height INTEGER,attachment TEXT,attach_cache_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
