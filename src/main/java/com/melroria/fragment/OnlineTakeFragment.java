/*
 * Shows a ride-booking form where the user sets pickup and drop-off places, a start time, a name
 * and phone, and a message, gets a price from the server and submits the order. Pickup and
 * drop-off are the shared static MyApplication.fromPlace and toPlace. Before AddressActivity
 * opens, MyApplication.setTag is given 0 for pickup or 1 for drop-off, and onResume shows whatever
 * those objects hold when the fragment returns. A text change on either place label calls
 * getPrice, whose success fills order and enables the call button. submitOrder then sends order
 * with the Passage details and opens PayActivity with the returned id. Dialog results reach the
 * labels through InnHandler messages.
 */
package com.melroria.fragment;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.carbs.android.library.MDDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dordeno.base_library.utils.DateUtil;
import com.melroria.R;
import com.melroria.app.MyApplication;
import com.melroria.app.SysApplication;
import com.melroria.entity.City;
import com.melroria.entity.FromPlace;
import com.melroria.entity.Order;
import com.melroria.entity.Passage;
import com.melroria.entity.ToPlace;
import com.melroria.ui.AddressActivity;
import com.melroria.ui.PayActivity;
import com.melroria.utils.IntentUtil;
import com.melroria.utils.ToastUtil;
import com.melroria.volleyutil.VolleyInterface;
import com.melroria.volleyutil.VolleyRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTakeFragment extends Fragment implements View.OnClickListener, TextWatcher {

    private DatePickerDialog dialog;
    private TimePickerDialog timePickerDialog;
    /**
     * Filled from the calendar in init. m_hour and m_minute set the time picker's initial
     * selection.
     */
    private int m_year, m_month, m_day, m_hour, m_minute;
    private Calendar calendar;
    /**
     * These are what codes for messages sent to InnHandler. handleMessage only acts on
     * CONSTANT_NAME_AND_PHONE and CONSTANT_MESSAGE.
     */
    private static final int CONSTANT_NAME_AND_PHONE = 100;
    private static final int CONSTANT_MESSAGE = 101;
    private static final int CONSTANT_FLUSH_TIME = 102;
    private static final int CONSTANT_GET_PRICE = 103;
    /**
     * These are references to the shared MyApplication place objects, reassigned in init and
     * onResume. getPrice reads ids, GPS and addresses from them both for the request and for
     * order.
     */
    private FromPlace fromplace;
    private ToPlace toplace;

    @Bind(R.id.online_take_iv_choose_time)
    ImageView iv_choose_time;

    @Bind(R.id.online_take_layout_from_place)
    LinearLayout linearLayout_from_place;

    @Bind(R.id.online_take_tv_from_place)
    TextView tv_from_place;

    @Bind(R.id.online_take_layout_to_place)
    LinearLayout linearLayout_to_place;

    @Bind(R.id.online_take_tv_to_place)
    TextView tv_to_place;

    @Bind(R.id.online_take_layout_name_and_phone)
    LinearLayout linearLayout_name_and_phone;

    @Bind(R.id.online_take_tv_name_and_phone)
    TextView tv_name_and_phone;

    @Bind(R.id.online_take_layout_message)
    LinearLayout linearLayout_message;

    @Bind(R.id.online_take_tv_message)
    TextView tv_message;

    @Bind(R.id.online_take_tv_time)
    TextView tv_time;

    @Bind(R.id.online_take_ib_exchange)
    ImageButton ib_exchange;

    @Bind(R.id.online_take_price)
    TextView tv_price;

    @Bind(R.id.online_take_btn_call_car)
    Button btn_call_car;

    /**
     * order is filled by each successful price response and sent by submitOrder. passage holds the
     * name, phone and message entered in the dialogs.
     */
    private Order order;
    private Passage passage;
    private String url;
    private Handler handler;
    /**
     * One Volley queue is created in init and used only by getPrice. submitOrder and getCity go
     * through VolleyRequest instead.
     */
    private RequestQueue mRequestQueue;

    public OnlineTakeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before init and setListener, because both use the bound view fields,
        // and those stay null until ButterKnife.bind runs.
        View view = inflater.inflate(R.layout.fragment_online_take, container, false);
        ButterKnife.bind(this, view);
        SysApplication.getInstance().addActivity(getActivity());
        init();
        setListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the shared places each time the fragment becomes visible, so a choice made in
        // AddressActivity appears on return. setListener has already run by now, so each setText
        // here fires afterTextChanged and can start a price request.
        fromplace = MyApplication.fromPlace;
        toplace = MyApplication.toPlace;

        // A non-null name is the test that a place was chosen, but the address is what is shown.
        // Otherwise only a hint is set, and any text already in the label stays.
        if (fromplace.getName() != null) {
            tv_from_place.setText(fromplace.getAddress());
        } else {
            tv_from_place.setHint("请输入上车地点");
        }
        if (toplace.getName() != null) {
            tv_to_place.setText(toplace.getAddress());
        } else {
            tv_to_place.setHint("请输入上车地点");
        }

        // This checks MyApplication.toPlace, which is the same object as toplace, so the hint set
        // here replaces the one set just above.
        if (MyApplication.toPlace.getName() != null) {
            tv_to_place.setText(MyApplication.toPlace.getAddress());
        } else {
            tv_to_place.setHint("请输入下车地点");
        }

        // Shown when either value is set. Concatenation turns a null name or phone into the word
        // null next to the other value.
        if (passage.getName() != null || passage.getPhone() != null) {
            tv_name_and_phone.setText(passage.getName() + " " + passage.getPhone());
        }
        if (passage.getMessage() != null) {
            tv_message.setText(passage.getMessage());
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void init() {
        mRequestQueue = Volley.newRequestQueue(getActivity());
        fromplace = MyApplication.fromPlace;
        toplace = MyApplication.toPlace;
        // A new Order and Passage are made each time the view is created, so price data and dialog
        // input from an earlier view are not carried over.
        order = new Order();
        passage = new Passage();

        // Created on the main thread inside onCreateView, so messages posted from the dialog
        // listeners are handled on the main thread, where the labels can be changed.
        handler = new InnHandler();

        calendar = Calendar.getInstance();
        m_year = calendar.get(Calendar.YEAR);
        m_month = calendar.get(Calendar.MONTH);
        m_day = calendar.get(Calendar.DAY_OF_MONTH);
        // The label starts with the current time as formatted by DateUtil.standTime. The picker
        // below starts from the calendar's hour and minute.
        tv_time.setText(DateUtil.standTime(System.currentTimeMillis()));
        m_hour = calendar.get(Calendar.HOUR_OF_DAY);
        m_minute = calendar.get(Calendar.MINUTE);

        // Built once in 24-hour mode (the last argument is true) and shown each time the clock
        // icon is clicked.
        timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Hour and minute are joined without padding, so 9 and 5 show as 9:5. The stored
                // start time is the four-digit current year followed directly by that label text,
                // with no separator.
                tv_time.setText(hour + ":" + minute);
                SimpleDateFormat ft = new SimpleDateFormat("yyyy");
                String time = ft.format(new Date(System.currentTimeMillis()));
                order.setStart_time(time + tv_time.getText().toString());
            }
        }, m_hour, m_minute, true);

        // setListener runs only after init, so this setText and the one below do not trigger
        // getPrice.
        if (MyApplication.city != null) {
            tv_from_place.setText(fromplace.getAddress());
        }
        // The label defaults to the app user's name and mobile, while passage itself stays empty
        // until the name dialog is confirmed.
        tv_name_and_phone.setText(MyApplication.user.getName() + " " + MyApplication.user.getMobile());
    }

    private void setListener() {
        iv_choose_time.setOnClickListener(this);
        linearLayout_from_place.setOnClickListener(this);
        linearLayout_to_place.setOnClickListener(this);
        linearLayout_name_and_phone.setOnClickListener(this);
        linearLayout_message.setOnClickListener(this);
        ib_exchange.setOnClickListener(this);
        btn_call_car.setOnClickListener(this);

        // Only the two place labels are watched. Any change to either one can start a price
        // request through afterTextChanged.
        tv_from_place.addTextChangedListener(this);
        tv_to_place.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.online_take_iv_choose_time:
                timePickerDialog.show();
                break;

            case R.id.online_take_ib_exchange:
                // The swap is refused only when both labels are empty. If just one is filled, the
                // swap still runs and moves the empty place to the other side.
                if (TextUtils.isEmpty(tv_from_place.getText().toString()) && TextUtils.isEmpty(tv_to_place.getText().toString())) {
                    ToastUtil.toast(getActivity(), "请您先输入相关地址");
                } else {
                    // All four values of both places are copied to locals before any setter runs.
                    // fromPlace is overwritten first, and without the copies its old values would
                    // be lost. Because fromplace and toplace point to these same objects, getPrice
                    // sees the swapped route.
                    int to_id = MyApplication.toPlace.getId();
                    String to_location = MyApplication.toPlace.getAddress();
                    String to_gps = MyApplication.toPlace.getGps();
                    String to_name = MyApplication.toPlace.getName();

                    int from_id = MyApplication.fromPlace.getId();
                    String from_location = MyApplication.fromPlace.getAddress();
                    String from_gps = MyApplication.fromPlace.getGps();
                    String from_name = MyApplication.fromPlace.getName();

                    MyApplication.fromPlace.setId(to_id);
                    MyApplication.fromPlace.setAddress(to_location);
                    MyApplication.fromPlace.setGps(to_gps);
                    MyApplication.fromPlace.setName(to_name);

                    MyApplication.toPlace.setId(from_id);
                    MyApplication.toPlace.setAddress(from_location);
                    MyApplication.toPlace.setGps(from_gps);
                    MyApplication.toPlace.setName(from_name);

                    // Each setText fires afterTextChanged, so once both labels hold text up to two
                    // price requests go out for the swapped route.
                    tv_to_place.setText(MyApplication.toPlace.getAddress());
                    tv_from_place.setText(MyApplication.fromPlace.getAddress());
                }
                break;

            case R.id.online_take_layout_from_place:
                // Opens address selection for the pickup with tag 0. When the fragment resumes,
                // onResume shows whatever MyApplication.fromPlace then holds.
                IntentUtil.intentMethod(getActivity(), AddressActivity.class);
                MyApplication.setTag(0);
                break;

            case R.id.online_take_layout_to_place:
                // Drop-off needs a pickup first, because getCity sends the pickup id with its
                // request.
                if (TextUtils.isEmpty(tv_from_place.getText().toString())) {
                    ToastUtil.toast(getActivity(), "请先输入上车地点");
                } else {
                    MyApplication.setTag(1);
                    getCity();
                }
                break;

            case R.id.online_take_layout_name_and_phone:
                showEditRecipient();
                break;
            case R.id.online_take_layout_message:
                showDialogMessage();
                break;
            case R.id.online_take_btn_call_car:
                // Only the drop-off label is checked. submitOrder sends whatever the last
                // successful price response stored in order.
                if (TextUtils.isEmpty(tv_to_place.getText())) {
                    ToastUtil.toast(getActivity(), "请输入地址");
                } else {
                    submitOrder();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called for edits to either watched label. It tests both labels rather than s, so a price
        // is requested only when both places show text.
        if (!TextUtils.isEmpty(tv_to_place.getText().toString()) && !TextUtils.isEmpty(tv_from_place.getText().toString())) {
            getPrice();
        }
    }

    /**
     * Opens a name and phone dialog. The fields start with the app user's details, which are
     * replaced by passage's own values when either of those is set. Confirming copies both fields
     * into passage and posts CONSTANT_NAME_AND_PHONE, so that InnHandler updates the label.
     */
    private void showEditRecipient() {
        new MDDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_phone_and_name)
                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                    @Override
                    public void operate(View contentView) {
                        EditText et_name = (EditText) contentView.findViewById(R.id.dialog_et_name);
                        EditText et_phone = (EditText) contentView.findViewById(R.id.dialog_et_phone);

                        //默认显示下单人信息
                        et_name.setText(MyApplication.user.getName());
                        et_phone.setText(MyApplication.user.getMobile());

                        //显示收件人信息
                        if (passage.getName() != null || passage.getPhone() != null) {
                            et_name.setText(passage.getName());
                            et_phone.setText(passage.getPhone());
                            // Writing back the values just shown only changes passage where one of
                            // them was null: the EditText shows a null as empty text, so it comes
                            // back as an empty string.
                            passage.setName(et_name.getText().toString());
                            passage.setPhone(et_phone.getText().toString());
                        }

                    }
                })
                    .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                        @Override
                        public void onClick(View clickedView, View contentView) {
                            EditText et_name = (EditText) contentView.findViewById(R.id.dialog_et_name);
                            EditText et_phone = (EditText) contentView.findViewById(R.id.dialog_et_phone);
                            passage.setName(et_name.getText().toString());
                            passage.setPhone(et_phone.getText().toString());
                            // The message carries the fragment's own passage object. The handler
                            // step only moves the label update onto the handler's queue.
                            Message msg = new Message();
                            msg.obj = passage;
                            msg.what = CONSTANT_NAME_AND_PHONE;
                            handler.sendMessage(msg);
                        }
                    })
                    .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                        // Cancel does nothing, so passage keeps whatever it held after the
                        // write-back in operate.
                        @Override
                        public void onClick(View clickedView, View contentView) {

                        }
                    })
                    .setWidthMaxDp(300)
                    .setContentItemHeightDp(300)
                    .create()
                    .show();
    }

    /**
     * Applies dialog results to their labels. Any other what code passes through the switch with
     * no effect.
     */
    private class InnHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONSTANT_NAME_AND_PHONE:
                    passage = (Passage) msg.obj;
                    // After the dialog both values are EditText strings and never null, so this
                    // test passes on that path, and an empty field just leaves a blank beside the
                    // space.
                    if (passage.getName() != null || passage.getPhone() != null) {
                        tv_name_and_phone.setText(passage.getName() + " " + passage.getPhone());
                    }
                    break;
                case CONSTANT_MESSAGE:
                    passage = (Passage) msg.obj;
                    if (passage.getMessage() != null) {
                        passage = (Passage) msg.obj;
                        tv_message.setText(passage.getMessage());
                    }
                    break;

            }
        }
    }

    /**
     * Follows the same pattern as the name dialog, for the free-text message. It pre-fills from
     * passage when a message is set, and confirming stores the text and posts CONSTANT_MESSAGE.
     */
    private void showDialogMessage() {
        new MDDialog.Builder(getActivity())
                .setTitle("留言板")
                .setContentView(R.layout.dialog_message)
                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                    @Override
                    public void operate(View contentView) {
                        EditText et_message = (EditText) contentView.findViewById(R.id.dialog_et_message);
                        if (passage.getMessage() != null) {
                            et_message.setText(passage.getMessage());
                            passage.setMessage(et_message.getText().toString());
                        }
                    }
                })
                .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                    @Override
                    public void onClick(View clickedView, View contentView) {
                        EditText et_message = (EditText) contentView.findViewById(R.id.dialog_et_message);
                        // An empty box stores an empty string rather than null, so the label is
                        // then set to empty text.
                        passage.setMessage(et_message.getText().toString());
                        Message msg = new Message();
                        msg.obj = passage;
                        msg.what = CONSTANT_MESSAGE;
                        handler.sendMessage(msg);
                    }
                })
                .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                    @Override
                    public void onClick(View clickedView, View contentView) {

                    }
                })
                .setWidthMaxDp(300)
                .setContentItemHeightDp(300)
                .create()
                .show();
    }

    /**
     * Values from the last price response that got past the range check. They are copied into
     * order and cost is also shown in tv_price.
     */
    private double cost;
    private int special;

    /**
     * 获取价格
     */
    private void getPrice() {

        String url = "https://api.ridebooking.example/1.0/index.php?con=app&act=price";
        StringRequest StringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The response may arrive after the fragment has been detached. Without this
                // check, getActivity could be null and getResources would throw.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // Code 101 and a data object containing range both mean no price is available.
                    // Both grey out and disable the call button, and tv_price and order keep any
                    // earlier quote.
                    if (code == 101) {
                        Toast.makeText(getActivity(), "当前线路未开通", Toast.LENGTH_SHORT).show();
                        btn_call_car.setBackgroundColor(getResources().getColor(R.color.color_line_gray));
                        btn_call_car.setEnabled(false);
                    } else {
                        JSONObject jsonObj = jsonObject.getJSONObject("data");
                        if (jsonObj.has("range")) {
                            Toast.makeText(getActivity(), "超出了我们的接送范围", Toast.LENGTH_SHORT).show();
                            btn_call_car.setBackgroundColor(getResources().getColor(R.color.color_line_gray));
                            btn_call_car.setEnabled(false);
                        } else {
                            // Any other code is treated as success and must carry data.cost and
                            // data.special. A missing key throws JSONException, which is only
                            // printed, and the button stays in its previous state.
                            cost = jsonObj.getDouble("cost");
                            special = jsonObj.getInt("special");
                            // Java renders the double as is, so a cost of 25 shows as 25.0.
                            tv_price.setText(cost + "");
                            btn_call_car.setBackgroundColor(getResources().getColor(R.color.color_background));
                            btn_call_car.setEnabled(true);
                            // order is rebuilt from the current places on each successful quote,
                            // so it holds the route of whichever response arrived last.
                            // appointment_time is empty, order_type is 2, and coupon_id and status
                            // are 0.
                            order.setTo_id(toplace.getId());
                            order.setFrom_id(fromplace.getId());
                            order.setFrom_location(fromplace.getAddress());
                            order.setTo_location(toplace.getAddress());
                            order.setAppointment_time("");
                            order.setFrom_gps(fromplace.getGps());
                            order.setTo_gps(toplace.getGps());
                            order.setCost(cost);
                            order.setSpecial(special);
                            order.setOrder_type(2);
                            order.setCoupon_id(0);
                            order.setStatus(0);

                            Message msg = new Message();
                            msg.what = CONSTANT_GET_PRICE;
                            handler.sendMessage(msg);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only logged, and the price label and button stay as they
                // were.
                Log.d("error->", String.valueOf(volleyError.getMessage()));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends the user's auth, both place ids as strings, both GPS strings and
                // order_type 2. These are read when Volley builds the request body, not when
                // getPrice is called.
                Map<String, String> map = new HashMap<String, String>();
                map.put("auth", MyApplication.user.getAuth());
                map.put("from_id", fromplace.getId() + "");
                map.put("to_id", toplace.getId() + "");
                map.put("from_gps", fromplace.getGps());
                map.put("to_gps", toplace.getGps());
                map.put("order_type", "2");
                return map;
            }
        };
        mRequestQueue.add(StringRequest);
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The form is built from order, which the last successful quote filled, plus the user's
        // mobile and the passage name, phone and message. Ids, locations and cost are that quote's
        // values and are not re-read from the labels.
        Map map = new HashMap();
        map.put("auth", MyApplication.user.getAuth());
        map.put("to_id", order.getTo_id() + "");
        map.put("from_id", order.getFrom_id() + "");
        map.put("from_location", order.getFrom_location());
        map.put("to_location", order.getTo_location());
        map.put("from_gps", order.getFrom_gps());
        map.put("to_gps", order.getTo_gps());
        map.put("appointment_time", order.getAppointment_time());
        map.put("cost", order.getCost() + "");
        map.put("mobile", MyApplication.user.getMobile());
        map.put("special", order.getSpecial() + "");
        map.put("order_type", "2");
        map.put("express_user",passage.getName());
        map.put("express_mobile", passage.getPhone());
        map.put("express_remark", passage.getMessage());
        map.put("coupon_id", order.getCoupon_id() + "");
        map.put("status", order.getStatus() + "");
        Log.e("111", "to_id=" + order.getTo_id() + "from_id=" + order.getFrom_id()
                + "from_location=" + order.getFrom_location());

        // The auth value goes in the form map, and the auth parameter in the URL is left empty.
        // The "4" argument is passed to VolleyRequest unchanged.
        VolleyRequest.RequestPost(getActivity(), "https://api.ridebooking.example/1.0/index.php?con=app&act=submit_order&auth=", "4", map, new VolleyInterface(getActivity(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.e("111", "提交订单的返回值是" + result);
                // The same detachment check as in getPrice, since getActivity and startActivity
                // need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("msg");
                    // A response without msg or id throws before the toast, so the pay screen does
                    // not open. The returned id is stored in order before order is passed to
                    // PayActivity as extra_order.
                    int id = jsonObject.getInt("id");
                    order.setId(id);
                    ToastUtil.toast(getActivity(), msg);
                    Intent intent = new Intent(getActivity(), PayActivity.class);
                    intent.putExtra("extra_order", order);
                    startActivity(intent);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("error->", String.valueOf(error.getMessage()));
            }
        });
    }

    /**
     * 请求城市信息
     */
    private void getCity() {

        // Sends the pickup id with the user's auth, parses the returned data array into City
        // objects, and opens AddressActivity with the first one as the city extra.
        HashMap<String, String> map = new HashMap<>();
        map.put("auth", MyApplication.user.getAuth());
        url = "https://api.ridebooking.example/1.0/index.php?con=app&act=to";
        map.put("from_id", MyApplication.fromPlace.getId() + "");
        VolleyRequest.RequestPost(getActivity(), url, "1", map, new VolleyInterface(getActivity(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                if (!isAdded()) {
                    return;
                }
                City city;
                List<City> list = new ArrayList<City>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Each entry must have id, name, status and remark. One missing key aborts the
                    // whole parse through JSONException, and nothing opens.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonItem = jsonArray.getJSONObject(i);
                        city = new City();
                        city.setId(jsonItem.getInt("id"));
                        city.setName(jsonItem.getString("name"));
                        city.setStatuts(jsonItem.getInt("status"));
                        city.setRemark(jsonItem.getString("remark"));
                        list.add(city);
                    }
                    // An empty data array shows a toast and does not open the address screen.
                    if (list.isEmpty()) {
                        ToastUtil.toast(getActivity(), "当前线路未开通");
                        return;
                    }
                    // Only the first city is used. With three entries, the second and third are
                    // parsed and then ignored.
                    city = list.get(0);
                    Log.e("666", "获的的city=" + city.toString());
                    Intent intent = new Intent(getActivity(), AddressActivity.class);
                    intent.putExtra("city", city);
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Errors are only logged, so a failed request leaves the user on this screen with
                // no message.
                Log.e("error->", String.valueOf(error.getMessage()));
            }

        });

    }
}
