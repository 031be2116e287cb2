/*
 * Shows the current user's orders in a list, filtered by one of four tabs, and fetches each filter
 * by a POST to a remote endpoint. Startup binds the views, selects the "all" tab and requests
 * status 0. Each later tab click marks only its own button as selected and requests that tab's
 * status. A successful response's "data" array is parsed into Order objects, which replace the
 * contents of the list backing the adapter, and an empty-result image is shown when the array is
 * empty. Tapping a row opens a payment screen or a web page, depending on the order's status, and
 * then closes this screen.
 */
package com.melroria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.melroria.R;
import com.melroria.adapter.Adapter_MyDistance;
import com.melroria.app.MyApplication;
import com.melroria.entity.Order;
import com.melroria.volleyutil.VolleyInterface;
import com.melroria.volleyutil.VolleyRequest;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDistanceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @Bind(R.id.my_distance_arrow)ImageButton ib_arrow;
    @Bind(R.id.my_distance_ib_edit)ImageButton ib_edit;
    @Bind(R.id.my_distance_all)Button btn_all;
    @Bind(R.id.my_distance_uncompleted)Button btn_uncompleted;
    @Bind(R.id.my_distance_completed)Button btn_completed;
    @Bind(R.id.my_distance_cancle)Button btn_cancle;
    @Bind(R.id.my_distance_listview) ListView lv;
    @Bind(R.id.my_distance_nosignal) ImageView iv_nosignal;
    /**
     * These four values are sent as the "status" request parameter, one per tab.
     */
    private static final int ORDER_TYPE_ALL = 0;
    private static final int ORDER_TYPE_UNCOMPLETED = 1;
    private static final int ORDER_TYPE_COMPLETES = 2;
    private static final int ORDER_TYPE_CANCAL = 3;

    /**
     * The same list instance is handed to the adapter in init, and getOrderByJson refills it in
     * place rather than replacing it.
     */
    private List<Order> data;
    private Adapter_MyDistance adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_distance);

        init();
        setListener();
    }

    private void init() {
        // Binding must come first, because every @Bind field stays null until this call and is
        // used just below.
        ButterKnife.bind(this);
        // Starts with the "all" tab selected, to match the ORDER_TYPE_ALL request made at the end
        // of init.
        btn_all.setSelected(true);

        data = new ArrayList<Order>();
        adapter = new Adapter_MyDistance(this, data);
        lv.setAdapter(adapter);

        getOrderList(ORDER_TYPE_ALL); //订单的type
    }

    private void setListener() {
        ib_arrow.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        btn_uncompleted.setOnClickListener(this);
        btn_completed.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
        lv.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each tab case selects its own button, deselects the other three and reloads with that
        // tab's status. The edit button has no listener, so it needs no case.
        switch (v.getId()){
            case R.id.my_distance_arrow://返回
                finish();
                break;
            case R.id.my_distance_all:
                btn_all.setSelected(true);
                btn_uncompleted.setSelected(false);
                btn_completed.setSelected(false);
                btn_cancle.setSelected(false);
                getOrderList(ORDER_TYPE_ALL);
                break;
            case R.id.my_distance_uncompleted:
                btn_uncompleted.setSelected(true);
                btn_all.setSelected(false);
                btn_completed.setSelected(false);
                btn_cancle.setSelected(false);
                getOrderList(ORDER_TYPE_UNCOMPLETED);
                break;
            case R.id.my_distance_completed:
                btn_completed.setSelected(true);
                btn_all.setSelected(false);
                btn_uncompleted.setSelected(false);
                btn_cancle.setSelected(false);
                getOrderList(ORDER_TYPE_COMPLETES);
                break;
            case R.id.my_distance_cancle:
                btn_cancle.setSelected(true);
                btn_all.setSelected(false);
                btn_uncompleted.setSelected(false);
                btn_completed.setSelected(false);
                getOrderList(ORDER_TYPE_CANCAL);
                break;
        }
    }


    /**
     * Posts the user's auth token and the requested status. The reply arrives later in a callback,
     * and onMySuccess passes the raw body to getOrderByJson.
     */
    public void getOrderList(int status) {
        String url = "https://api.rides.example/1.0/index.php?con=app&act=order_me";
        HashMap<String, String> params = new HashMap<String, String>();
        // Needs MyApplication.user to be set; calling getAuth on a null user throws
        // NullPointerException.
        params.put("auth", MyApplication.user.getAuth());
        // The status is sent as its decimal text, for example ORDER_TYPE_COMPLETES becomes "2".
        params.put("status", "" + status);


        VolleyRequest.RequestPost(this, url, "1", params, new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.e("222","获取到的我的订单是"+result);
                getOrderByJson(result);


            }

            @Override
            public void onMyError(VolleyError error) {
                // On failure the error is only logged, so the list and the empty image keep
                // whatever they showed before. String.valueOf turns a null message into "null".
                Log.e("error->", String.valueOf(error.getMessage()));
            }
        });


    }

    /**
     * Parses into a local list first, so a JSONException partway through the array leaves data and
     * the screen unchanged.
     */
    private void getOrderByJson(String result) {
        try {
            List<Order> list = new ArrayList<Order>();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            Order order;

            Log.e("222","result = "+result);

            for (int i = 0; i < jsonArray.length(); i++) {
                // Every element must carry all the keys read below. getInt, getString and
                // getDouble throw JSONException on a missing or unconvertible key, which abandons
                // the whole parse.
                JSONObject jo = (JSONObject) jsonArray.get(i);
                int id = jo.getInt("id");
                int uid = jo.getInt("uid");
                String from_city = jo.getString("from_city");
                String to_city = jo.getString("to_city");
                Log.e("222","fromc_city="+from_city);
                Log.e("222","to_city="+to_city);
                String from_location = jo.getString("from_location");
                String to_location = jo.getString("to_location");
                int user_count = jo.getInt("user_count");
                String appointment_time = jo.getString("appointment_time");
                String mobile = jo.getString("mobile");
                int status = jo.getInt("status");
                String fromto_id = jo.getString("fromto_id");
                // The payable amount is cut to two decimals through DoubleFormat, for example
                // 7.456 becomes 7.46.
                double payable = DoubleFormat(jo.getDouble("payable"));
                int order_type = jo.getInt("order_type");

                order = new Order();
                order.setId(id);
                order.setUid(uid);
                order.setFromto_id(fromto_id);
                order.setFrom_city(from_city);
                order.setTo_location(to_location);
                order.setTo_city(to_city);
                order.setFrom_location(from_location);
                order.setUser_count(user_count);
                order.setAppointment_time(appointment_time);
                order.setMobile(mobile);
                order.setStatus(status);
                order.setCost(payable);
                order.setOrder_type(order_type);
                list.add(order);
            }
            // The contents are replaced in place and the adapter is told to redraw, because the
            // adapter holds this same list.
            data.clear();
            data.addAll(list);
            adapter.notifyDataSetChanged();
            // The empty-result image is visible only when the parsed array was empty.
            if(data.size()==0){
                iv_nosignal.setVisibility(View.VISIBLE);
            }
            else{
                iv_nosignal.setVisibility(View.INVISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds to two decimal places by formatting to text and parsing the text back. The "#.00"
     * pattern always writes two fraction digits, for example 7.456 becomes "7.46" and then 7.46,
     * and 0.5 becomes ".50" and then 0.5. US symbols force a '.' separator; a comma would make
     * Double.valueOf throw NumberFormatException.
     */
    public double DoubleFormat(double s){
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        String temp=df.format(s);
        double value=Double.valueOf(temp);
        return value;

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes data directly, because the adapter is built on this list.
        Order order = data.get(position);
        // Status 0 orders go to the payment screen with the whole Order as an extra, so Order must
        // be Serializable or Parcelable for putExtra to accept it.
        if (order.getStatus() == 0) {//状态为未支付状态：跳转到支付界面

            if (order == null) {
                order = new Order();
            }

            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("extra_order", order);
            startActivity(intent);
        } else {//否则,访问h5网页

            Intent intent = new Intent(this, WebViewActivity.class);
            // Any other status opens a web page addressed by the order's id.
            String url = "https://api.rides.example/pay_app.php?id=" + order.getId();
            intent.putExtra("url", url);
            // Marks the caller of the web screen as "mydistance".
            intent.putExtra("from", "mydistance");
            startActivity(intent);
        }

        // This screen closes after either branch, so going back from the opened screen does not
        // return here.
        finish();
    }
}
