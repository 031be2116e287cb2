/*
 * Feeds a list from the Message list it is given, kept by reference. Each row is inflated from
 * item_my_message only when no view is offered for reuse, then filled with the title, time and
 * content of the message at that position.
 */
package com.melroria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melroria.R;
import com.melroria.entity.Message;

import java.util.List;

/**
 * Rows of messages: title, time and text.
 */
public class Adapter_MyMessage extends BaseAdapter {
    private List<Message> data;
    private Context context;

    public Adapter_MyMessage(List<Message> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_message, parent, false);
        }
        // Read once, so all three fields come from the same entry; a null field leaves its
        // TextView empty.
        Message message = data.get(position);
        ((TextView) convertView.findViewById(R.id.item_my_message_title)).setText(message.getTitle());
        ((TextView) convertView.findViewById(R.id.item_my_message_time)).setText(message.getTime());
        ((TextView) convertView.findViewById(R.id.item_my_message_content)).setText(message.getContent());
        return convertView;
    }
}
