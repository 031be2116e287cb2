/*
 * Loads the messages stored in tbl_message of melroria.db, the same file History_Address_Biz uses.
 * It creates the table first if it is missing and closes the database before returning.
 */
package com.melroria.bll;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melroria.entity.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages, kept in the local table tbl_message.
 */
public class MessageBiz {

    public List<Message> queryFromTblMessage(Context context) {
        List<Message> list = new ArrayList<Message>();
        SQLiteDatabase db = context.openOrCreateDatabase("melroria.db", Context.MODE_PRIVATE, null);
        db.execSQL("create table if not exists tbl_message(_id integer primary key autoincrement, title text, content text, time text)");
        // Newest insert first; an empty table yields an empty list, which Adapter_MyMessage shows
        // as no rows.
        Cursor c = db.rawQuery("select title, content, time from tbl_message order by _id desc", null);
        while (c.moveToNext()) {
            Message message = new Message();
            message.setTitle(c.getString(0));
            message.setContent(c.getString(1));
            message.setTime(c.getString(2));
            list.add(message);
        }
        c.close();
        db.close();
        return list;
    }
}
