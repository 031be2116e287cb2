/*
 * Feeds a list widget from the Address list it is given, which it keeps by reference, so changes
 * to that list show once the widget is told the data changed. Rows are inflated from item_address
 * only when no view is offered for reuse, then filled from the entry at the same position.
 */
package com.melroria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melroria.R;
import com.melroria.entity.Address;

import java.util.List;

/**
 * Rows of places: the place's title over its address.
 */
public class Adapter_Address extends BaseAdapter {
    private Context context;
    private List<Address> data;

    public Adapter_Address(Context context, List<Address> data) {
        this.context = context;
        this.data = data;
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
        // The position doubles as the id, so an id follows the row's place, not the address, when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_address_title)).setText(data.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.item_address_address)).setText(data.get(position).getAddress());
        return convertView;
    }
}
