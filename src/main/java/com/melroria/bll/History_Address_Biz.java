/*
 * Reads, adds and clears picked addresses in the app-private SQLite file melroria.db. Every public
 * method opens the database through open, runs one query or statement and closes it again, so no
 * connection is held between calls.
 */
package com.melroria.bll;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melroria.entity.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses the user picked before, kept in the local table tbl_history.
 */
public class History_Address_Biz {

    /**
     * Creates tbl_history on first use, so no caller has to set up the table; _id only orders
     * rows, while id holds the address's own id.
     */
    private SQLiteDatabase open(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("melroria.db", Context.MODE_PRIVATE, null);
        db.execSQL("create table if not exists tbl_history(_id integer primary key autoincrement,"
                + " id integer, title text, name text, address text, gps text)");
        return db;
    }

    public List<Address> queryFromTblHistory(Context context) {
        List<Address> list = new ArrayList<Address>();
        SQLiteDatabase db = open(context);
        // Newest insert first; an empty table gives an empty list.
        Cursor c = db.rawQuery("select id, title, name, address, gps from tbl_history order by _id desc", null);
        while (c.moveToNext()) {
            Address address = new Address();
            address.setId(c.getInt(0));
            address.setTitle(c.getString(1));
            address.setName(c.getString(2));
            address.setAddress(c.getString(3));
            address.setGps(c.getString(4));
            list.add(address);
        }
        c.close();
        db.close();
        return list;
    }

    public void insertTblHistory(Context context, Address address) {
        SQLiteDatabase db = open(context);
        // Bound arguments keep quotes in a title or address from breaking the SQL, and the same
        // address added twice becomes two rows.
        db.execSQL("insert into tbl_history(id, title, name, address, gps) values(?, ?, ?, ?, ?)",
                new Object[]{address.getId(), address.getTitle(), address.getName(), address.getAddress(), address.getGps()});
        db.close();
    }

    public void deleteTblHistory(Context context) {
        SQLiteDatabase db = open(context);
        db.execSQL("delete from tbl_history");
        db.close();
    }
}
