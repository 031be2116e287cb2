/*
 * Feeds a grid from the City list it is given, kept by reference; each cell is one view from
 * item_city_grid, reused when offered, showing the city's name.
 */
package com.melroria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melroria.R;
import com.melroria.entity.City;

import java.util.List;

/**
 * Grid cells of city names.
 */
public class Adapter_City extends BaseAdapter {
    private Context context;
    private List<City> data;

    public Adapter_City(Context context, List<City> data) {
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
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must itself be a TextView, since the cell view is cast straight to
        // one.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_grid, parent, false);
        }
        ((TextView) convertView).setText(data.get(position).getName());
        return convertView;
    }
}
