/*
 * Adapter_Auto feeds a list view with search-result rows, each showing an address and a city from
 * an Auto_Entity in a caller-owned list. getView builds or recycles a row and fills it from that
 * list. getFilter hands out one lazily created filter. The filter passes the current list through
 * whatever prefix is typed, so each filter pass republishes the same entries and refreshes the
 * view.
 */
package com.melroria.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.melroria.R;
import com.melroria.entity.Auto_Entity;

import java.util.List;

public class Adapter_Auto extends BaseAdapter implements Filterable {
	private List<Auto_Entity> data;
	private Context context;
	private ArrayFilter mFilter;

	public Adapter_Auto(Context context, List<Auto_Entity> data) {
		super();
		this.context = context;
		// The list is kept by reference, empty or not, so the caller's later changes show after
		// a notify call.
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
		// The id is just the position, so an item's id changes whenever entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row view is inflated only when no recycled one is offered; its two TextViews are
		// looked up once and cached in the view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search, null);
			holder.tv_search_address = (TextView) convertView
					.findViewById(R.id.item_search_tv);
			holder.tv_search_city = (TextView) convertView
					.findViewById(R.id.item_search_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_search_address.setText(data.get(position).getSearch_address());
		holder.tv_search_city.setText(data.get(position).getSearch_city());
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_search_address;
		private TextView tv_search_city;
	}

	@Override
	public Filter getFilter() {
		// Created on first request and reused afterwards, so every caller shares one filter
		// instance.
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	private class ArrayFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// The result carries the adapter's own list reference and size, unchanged by the
			// prefix; publishResults then assigns that same list back to data.
			results.values = data;
			results.count = data.size();
			Log.e("222", "adapter的适配器中的data=" + data+"prefix= "+prefix.toString());
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults result) {
			data = (List<Auto_Entity>) result.values;
			Log.e("222", "更新ui的适配器中的data=" + data);
			// A non-empty list triggers a normal refresh; a count of zero, such as an empty list,
			// marks the data set invalid instead.
			if (result.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
