/*
 * Adapter_MyDistance renders a list of Order records as trip rows for a list view, using a
 * recycled view holder per row. A null list given to the constructor becomes an empty one, so the
 * count and lookup methods can rely on data being non-null. getView turns each order's numeric
 * codes into display text and colours. The order type and passenger count choose a style label, a
 * colour and an icon. The status code 0 through 7 chooses a status label. The route, time, places
 * and price are then written as text.
 */
package com.melroria.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.base_library.utils.DateUtil;
import com.melroria.R;
import com.melroria.entity.Order;

import java.util.ArrayList;
import java.util.List;

public class Adapter_MyDistance extends BaseAdapter {
	private Context context;
	private List<Order> data;

	public Adapter_MyDistance(Context context, List<Order> data) {
		super();
		this.context = context;
		// Replacing null with an empty list lets getCount return 0 instead of throwing on an
		// absent list.
		if (data!=null) {
			this.data = data;
		}else {
			this.data = new ArrayList<Order>();
		}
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
		return position;
	}

	/**
	 * Inflating with a null parent drops the layout's root parameters, which the lint suppression
	 * accepts; each new row caches its ten views in a ViewHolder stored as the view's tag.
	 */
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_distance, null);
			holder.tv_from_place = (TextView) convertView.findViewById(R.id.item_my_distance_from_place);
			holder.tv_to_place = (TextView) convertView.findViewById(R.id.item_my_distance_to_place);
			holder.iv_style = (TextView) convertView.findViewById(R.id.item_my_distance_iv_style); 
			holder.tv_style = (TextView) convertView.findViewById(R.id.item_my_distance_tv_style); 
			holder.tv_route = (TextView) convertView.findViewById(R.id.item_my_distance_route);
			holder.tv_time = (TextView) convertView.findViewById(R.id.item_my_distance_time);
			holder.tv_order_status = (TextView) convertView.findViewById(R.id.item_my_distance_order_status);
			holder.tv_passage_number = (TextView) convertView.findViewById(R.id.item_my_distance_tv_person_count);
			holder.iv_style_count = (ImageView) convertView.findViewById(R.id.item_my_distance_iv_style_count);
			holder.tv_price = (TextView) convertView.findViewById(R.id.item_my_distance_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Order order =  data.get(position);
		// Type 0 is a passenger order: a user_count of 0 means a whole-vehicle booking shown with
		// the charter colour and label, and any other count shows that count with a person suffix,
		// e.g. 3 gives "3人". Type 2 is an item-carrying order whose count gets a piece suffix.
		if (order.getOrder_type()==0) {
			// Both passenger variants share the same count icon, so it is set before the
			// user_count split.
			holder.iv_style_count.setImageResource(R.mipmap.order_count);
			if (order.getUser_count()==0) {
				holder.tv_style.setText("包车");
				holder.iv_style.setTextColor(context.getResources().getColor(R.color.color_type_baoche));
				holder.tv_style.setTextColor(context.getResources().getColor(R.color.color_type_baoche));
				holder.tv_route.setTextColor(context.getResources().getColor(R.color.color_type_baoche));
				holder.tv_passage_number.setText("包车");
			}else {
				holder.tv_style.setText("拼租");
				holder.iv_style.setTextColor(context.getResources().getColor(R.color.color_type_time));
				holder.tv_style.setTextColor(context.getResources().getColor(R.color.color_type_time));
				holder.tv_route.setTextColor(context.getResources().getColor(R.color.color_type_time));
				holder.tv_passage_number.setText(order.getUser_count()+"人");
			}
			
		} else if (order.getOrder_type()==2){
			holder.tv_style.setText("捎物");
			holder.iv_style.setTextColor(context.getResources().getColor(R.color.color_type_take));
			holder.tv_style.setTextColor(context.getResources().getColor(R.color.color_type_take));
			holder.tv_route.setTextColor(context.getResources().getColor(R.color.color_type_take));
			holder.iv_style_count.setImageResource(R.mipmap.passage_add);
			holder.tv_passage_number.setText(order.getUser_count()+"件");
		}
		

		// Each status code from 0 to 7 maps to exactly one fixed label, checked in order.
		if (order.getStatus()==0) {
			holder.tv_order_status.setText("未支付");
		}else if (order.getStatus()==1) {
			holder.tv_order_status.setText("已支付");
		}else if (order.getStatus()==2) {
			holder.tv_order_status.setText("已到达目的地");
		}else if (order.getStatus()==3) {
			holder.tv_order_status.setText("已取消");
		}else if (order.getStatus()==4) {
			holder.tv_order_status.setText("已支付并派车");
		}else if (order.getStatus()==5) {
			holder.tv_order_status.setText("司机已接到乘客");
		}else if (order.getStatus()==6) {
			holder.tv_order_status.setText("乘客已经确认上车");
		}else if (order.getStatus()==7) {
			holder.tv_order_status.setText("已退款");
		}
		// The route text joins the two city names with a hyphen, e.g. "A-B".
		holder.tv_route.setText(order.getFrom_city()+"-"+order.getTo_city());
		// The stored appointment time is multiplied by 1000 before DateUtil formats it, so a
		// stored 60 reaches standDate as 60000.
		holder.tv_time.setText(""+DateUtil.standDate(Long.valueOf(order.getAppointment_time())*1000));
		// Concatenating with an empty string makes a null location display as the text "null"
		// rather than passing null to setText.
		holder.tv_from_place.setText(""+order.getFrom_location());
		holder.tv_to_place.setText(""+order.getTo_location());
		holder.tv_price.setText(""+order.getCost());
		return convertView;
	}

	/**
	 * Holds the views of one inflated row so that recycled rows skip repeated lookups.
	 */
	private class ViewHolder {
		TextView tv_from_place;
		TextView tv_to_place;
		TextView iv_style;
		TextView tv_style;
		TextView tv_route;
		TextView tv_time;
		TextView tv_order_status;
		TextView tv_passage_number;
		TextView tv_price;
		ImageView iv_style_count;
	}
}
