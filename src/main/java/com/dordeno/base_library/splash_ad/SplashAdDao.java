/*
 * Reads and writes splash ad rows in the table created by DBCreateTableHelper, mapping each row to
 * a SplashAdEntity and back. Every method builds its own helper, opens the database, runs one
 * statement or query and closes the database before returning, so no connection or cursor outlives
 * a call. The filtering queries select rows by time window or by whether attach_cache_path is
 * filled in. That split is how callers separate ads ready to show, ads still to download and
 * expired ads. Times are compared as whole seconds since the epoch.
 */
package com.dordeno.base_library.splash_ad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.base_library.entity.SplashAdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; the Context passed to each call is what locates the database.
 */
public class SplashAdDao {


    /**
     * Adds one row from the entity's fields, storing whatever cache path the entity carries as is
     * and its URL in the attachment column. If media_id already exists, the primary key rejects
     * the row, SQLiteDatabase.insert returns -1 and no exception reaches the caller.
     */
    public void insert(Context context, SplashAdEntity splashAdEntity) {
        // A new helper is made per call; closing db at the end releases the connection this helper
        // opened.
        DBCreateTableHelper dbHelper = new DBCreateTableHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 插入一条数据
        ContentValues values = new ContentValues();

        values.put("title", splashAdEntity.getTitle());
        values.put("media_type", splashAdEntity.getMedia_type());
        values.put("media_id", splashAdEntity.getMedia_id());
        values.put("areas", splashAdEntity.getAreas());
        values.put("begin_time", splashAdEntity.getBegin_time());
        values.put("end_time", splashAdEntity.getEnd_time());
        values.put("last_time", splashAdEntity.getLast_time());
        values.put("weight", splashAdEntity.getWeight());
        values.put("type", splashAdEntity.getType());
        values.put("params", splashAdEntity.getParams());
        values.put("attach_cache_path", splashAdEntity.getAttach_cache_path());
        values.put("attachment", splashAdEntity.getAttach_url());
        db.insert(DBCreateTableHelper.TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Removes every row but leaves cached files on disk; SplashAdManager deletes each cached file
     * before calling this.
     */
    public void deleteAll(Context context) {
        DBCreateTableHelper dbHelper = new DBCreateTableHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(DBCreateTableHelper.TABLE_NAME, null, null);
        db.close();
    }

    /**
     * Deletes the row whose media_id equals id. The id is bound as a string, and SQLite's INTEGER
     * affinity on the column converts it for the comparison, so "42" matches media_id 42. An
     * unknown id deletes nothing.
     */
    public void delete(Context context, String id) {
        DBCreateTableHelper dbHelper = new DBCreateTableHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(DBCreateTableHelper.TABLE_NAME, "media_id = ?", new String[]{id});
        db.close();
    }

    /**
     * Returns every row as an entity in the order SQLite yields them; an empty table gives an
     * empty list, never null.
     */
    public List<SplashAdEntity> query(Context context) {
        DBCreateTableHelper dbHelper = new DBCreateTableHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * FROM " + DBCreateTableHelper.TABLE_NAME, null);
        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never runs.
        cursor.moveToFirst();
        List<SplashAdEntity> allSplash = new ArrayList<>();
        while (!cursor.isAfterLast()) {

            SplashAdEntity splash = new SplashAdEntity();
            // Columns are looked up by name on each row, so the mapping does not depend on the
            // column order that select * produces.
            splash.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            splash.setMedia_type(cursor.getInt(cursor.getColumnIndex("media_type")));
            splash.setMedia_id(cursor.getInt(cursor.getColumnIndex("media_id")));
            splash.setAreas(cursor.getString(cursor.getColumnIndex("areas")));
            splash.setBegin_time(cursor.getLong(cursor.getColumnIndex("begin_time")));
            splash.setEnd_time(cursor.getLong(cursor.getColumnIndex("end_time")));

            splash.setLast_time(cursor.getLong(cursor.getColumnIndex("last_time")));
            splash.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
            splash.setType(cursor.getInt(cursor.getColumnIndex("type")));
            splash.setParams(cursor.getString(cursor.getColumnIndex("params")));
            splash.setAttach_cache_path(cursor.getString(cursor.getColumnIndex("attach_cache_path")));

            splash.setAttach_url(cursor.getString(cursor.getColumnIndex("attachment")));
            allSplash.add(splash);
            cursor.moveToNext();

        }

        cursor.close();
        db.close();
        return allSplash;
    }

    /**
     * Collects only the media_id of each row. It is read with getString, so an id of 42 comes back
     * as "42", the same form that delete and query(Context, String) take.
     */
    public List<String> queryAllId(Context context) {
        DBCreateTableHelper dbHelper = new DBCreateTableHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * FROM " + DBCreateTableHelper.TABLE_NAME, null);
        cursor.moveToFirst();
        List<String> allSplash = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            String id = cursor.getString(cursor.getColumnIndex("media_id"));
            allSplash.add(id);
            cursor.moveToNext();

        }
        cursor.close();
        db.close();
        return allSplash;
    }

    /**
     * Looks up one ad by media_id. Because media_id is the primary key, at most one row can match.
     */
    public SplashAdEntity query(Context context, String id) {
        DBCreateTableHelper dbHelper = new DBCreateTableHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * FROM " + DBCreateTableHelper.TABLE_NAME + " WHERE media_id = ?", new String[]{id});

        SplashAdEntity splash = new SplashAdEntity();

        if (cursor.moveToFirst()) {
            splash.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            splash.setMedia_type(cursor.getInt(cursor.getColumnIndex("media_type")));
            splash.setMedia_id(cursor.getInt(cursor.getColumnIndex("media_id")));
            splash.setAreas(cursor.getString(cursor.getColumnIndex("areas")));
            splash.setBegin_time(cursor.getLong(cursor.getColumnIndex("begin_time")));
            splash.setEnd_time(cursor.getLong(cursor.getColumnIndex("end_time")));
            splash.setLast_time(cursor.getLong(cursor.getColumnIndex("last_time")));
            splash.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
            splash.setType(cursor.getInt(cursor.getColumnIndex("type")));
            splash.setParams(cursor.getString(cursor.getColumnIndex("params")));
            splash.setAttach_cache_path(cursor.getString(cursor.getColumnIndex("attach_cache_path")));
            splash.setAttach_url(cursor.getString(cursor.getColumnIndex("attachment")));
        } else {
            // No matching row yields null, which SplashAdManager.loadNewData treats as an ad not
            // stored yet and inserts.
            splash = null;
        }

        cursor.close();
        db.close();
        return splash;
    }

    /**
     * Returns ads that are live now and already have a cache path: begin_time < now < end_time
     * with both bounds strict, and attach_cache_path neither NULL nor empty. Only the stored path
     * is tested, not whether the file still exists; getNeedShowAd checks that.
     */
    public List<SplashAdEntity> queryNeedShowAd(Context context) {
        // Seconds since the epoch, the unit the time columns are compared in. For example,
        // 1,700,000,000,500 ms becomes 1,700,000,000, so an ad with end_time 1,700,000,000 is
        // already excluded by the strict end_time > now test.
        long currentime = System.currentTimeMillis() / 1000;
        DBCreateTableHelper dbHelper = new DBCreateTableHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Both times are bound as strings, and the INTEGER affinity of the time columns turns them
        // back into numbers for the comparison.
        Cursor cursor = db.rawQuery("select * FROM " + DBCreateTableHelper.TABLE_NAME + " WHERE begin_time < ? AND end_time > ? AND NOT attach_cache_path IS NULL AND attach_cache_path <> ''", new String[]{String.valueOf(currentime), String.valueOf(currentime)});
        cursor.moveToFirst();
        List<SplashAdEntity> allSplash = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            SplashAdEntity splash = new SplashAdEntity();
            splash.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            splash.setMedia_type(cursor.getInt(cursor.getColumnIndex("media_type")));
            splash.setMedia_id(cursor.getInt(cursor.getColumnIndex("media_id")));
            splash.setAreas(cursor.getString(cursor.getColumnIndex("areas")));
            splash.setBegin_time(cursor.getLong(cursor.getColumnIndex("begin_time")));
            splash.setEnd_time(cursor.getLong(cursor.getColumnIndex("end_time")));
            splash.setLast_time(cursor.getLong(cursor.getColumnIndex("last_time")));
            splash.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
            splash.setType(cursor.getInt(cursor.getColumnIndex("type")));
            splash.setParams(cursor.getString(cursor.getColumnIndex("params")));
            splash.setAttach_cache_path(cursor.getString(cursor.getColumnIndex("attach_cache_path")));
            splash.setAttach_url(cursor.getString(cursor.getColumnIndex("attachment")));
            allSplash.add(splash);
            cursor.moveToNext();

        }

        cursor.close();
        db.close();
        return allSplash;
    }

    /**
     * Returns every row whose attach_cache_path is NULL or empty, whatever its time window. This
     * covers ads just inserted and ads whose downloads never reported a finished path.
     */
    public List<SplashAdEntity> queryNotCacheAd(Context context) {
        DBCreateTableHelper dbHelper = new DBCreateTableHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * FROM " + DBCreateTableHelper.TABLE_NAME + " WHERE  attach_cache_path IS NULL OR attach_cache_path = ''", null);
        cursor.moveToFirst();
        List<SplashAdEntity> allSplash = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            SplashAdEntity splash = new SplashAdEntity();
            splash.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            splash.setMedia_type(cursor.getInt(cursor.getColumnIndex("media_type")));
            splash.setMedia_id(cursor.getInt(cursor.getColumnIndex("media_id")));
            splash.setAreas(cursor.getString(cursor.getColumnIndex("areas")));
            splash.setBegin_time(cursor.getLong(cursor.getColumnIndex("begin_time")));
            splash.setEnd_time(cursor.getLong(cursor.getColumnIndex("end_time")));
            splash.setLast_time(cursor.getLong(cursor.getColumnIndex("last_time")));
            splash.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
            splash.setType(cursor.getInt(cursor.getColumnIndex("type")));
            splash.setParams(cursor.getString(cursor.getColumnIndex("params")));
            splash.setAttach_url(cursor.getString(cursor.getColumnIndex("attachment")));
            splash.setAttach_cache_path(cursor.getString(cursor.getColumnIndex("attach_cache_path")));
            splash.setAttach_url(cursor.getString(cursor.getColumnIndex("attachment")));
            allSplash.add(splash);
            cursor.moveToNext();

        }

        cursor.close();
        db.close();
        return allSplash;
    }

    /**
     * 查询需要删除的广告：end_time< 当前Unix
     *
     * @param context
     * @return
     */
    public List<SplashAdEntity> queryNeedDelAd(Context context) {
        // Uses the same seconds clock as queryNeedShowAd. Only end_time is checked, so begin_time
        // plays no part and an ad ending exactly now is not returned yet.
        long currentime = System.currentTimeMillis() / 1000;
        DBCreateTableHelper dbHelper = new DBCreateTableHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * FROM " + DBCreateTableHelper.TABLE_NAME + " WHERE  end_time < ?", new String[]{String.valueOf(currentime)});
        cursor.moveToFirst();
        List<SplashAdEntity> allSplash = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            SplashAdEntity splash = new SplashAdEntity();
            splash.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            splash.setMedia_type(cursor.getInt(cursor.getColumnIndex("media_type")));
            splash.setMedia_id(cursor.getInt(cursor.getColumnIndex("media_id")));
            splash.setAreas(cursor.getString(cursor.getColumnIndex("areas")));
            splash.setBegin_time(cursor.getLong(cursor.getColumnIndex("begin_time")));
            splash.setEnd_time(cursor.getLong(cursor.getColumnIndex("end_time")));
            splash.setLast_time(cursor.getLong(cursor.getColumnIndex("last_time")));
            splash.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
            splash.setType(cursor.getInt(cursor.getColumnIndex("type")));
            splash.setParams(cursor.getString(cursor.getColumnIndex("params")));
            splash.setAttach_cache_path(cursor.getString(cursor.getColumnIndex("attach_cache_path")));

            splash.setAttach_url(cursor.getString(cursor.getColumnIndex("attachment")));
            allSplash.add(splash);
            cursor.moveToNext();

        }

        cursor.close();
        db.close();
        return allSplash;
    }


    /**
     * Overwrites every mapped column of the row whose media_id equals id with the entity's values,
     * including attach_cache_path. Returns the number of rows changed: 1 when the id exists, 0
     * otherwise.
     */
    public int updateById(Context context, String id, SplashAdEntity splashAdEntity) {
        DBCreateTableHelper dbHelper = new DBCreateTableHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("title", splashAdEntity.getTitle());
        values.put("media_type", splashAdEntity.getMedia_type());
        // media_id is written too, so if the entity's id differs from the id argument, the row is
        // re-keyed to the entity's id.
        values.put("media_id", splashAdEntity.getMedia_id());
        values.put("areas", splashAdEntity.getAreas());
        values.put("begin_time", splashAdEntity.getBegin_time());
        values.put("end_time", splashAdEntity.getEnd_time());
        values.put("last_time", splashAdEntity.getLast_time());
        values.put("weight", splashAdEntity.getWeight());
        values.put("type", splashAdEntity.getType());
        values.put("params", splashAdEntity.getParams());
        values.put("attachment", splashAdEntity.getAttach_url());
        values.put("attach_cache_path", splashAdEntity.getAttach_cache_path());
        int updateIndex = db.update(DBCreateTableHelper.TABLE_NAME, values, "media_id = ?", new String[]{id});
        db.close();
        return updateIndex;
    }

    /**
     * Sets only attach_cache_path for one ad and leaves the other columns untouched. This moves
     * the row out of queryNotCacheAd's results and, while inside its time window, into
     * queryNeedShowAd's.
     */
    public void updateCachePath(Context context, String id, String cachePath) {
        DBCreateTableHelper dbHelper = new DBCreateTableHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("attach_cache_path", cachePath);

        db.update(DBCreateTableHelper.TABLE_NAME, values, "media_id = ?", new String[]{id});
        db.close();

    }


}
