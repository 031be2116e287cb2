/*
 * Shows an order passed in by intent and lets the user pay for it through WeChat or Alipay. init
 * reads the order, fills in the labels and colors, and selects WeChat by default. onClick switches
 * between the two payment rows and, on submit, starts whichever one is selected. Both payment
 * paths first POST the order id to the server to get payment parameters. The WeChat parameters go
 * straight to the WeChat API; the Alipay string passes through InnHandler to a background
 * InnThread and back to InnHandler for the final status. The handler, the WeChat API object and
 * the order are set once in init and shared by all these steps.
 */
package com.melroria.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.dordeno.base_library.entity.PayResult;
import com.dordeno.base_library.utils.DateUtil;
import com.melroria.R;
import com.melroria.entity.Order;
import com.melroria.utils.IntentUtil;
import com.melroria.volleyutil.VolleyInterface;
import com.melroria.volleyutil.VolleyRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launching intent has to carry a serialized Order under "extra_order", since init reads its
 * fields right away.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The what code for a message whose obj is the Alipay order string returned by the server;
     * InnHandler reacts to it by starting an InnThread.
     */
    private static final int CONSTANT_PAY_ALIPAY = 1;
    @Bind(R.id.pay_arrow)
    ImageButton ib_arrow;
    @Bind(R.id.pay_circle_order_type)
    TextView circle_order_type;
    @Bind(R.id.pay_style)
    TextView tv_style;
    @Bind(R.id.pay_route)
    TextView tv_route;
    @Bind(R.id.pay_time)
    TextView tv_time;
    @Bind(R.id.pay_from_place)
    TextView tv_from_place;
    @Bind(R.id.pay_person_number)
    TextView tv_person_number;
    @Bind(R.id.pay_to_place)
    TextView tv_to_place;
    @Bind(R.id.pay_price)
    TextView tv_price;
    @Bind(R.id.pay_layout_weixin)
    RelativeLayout layout_weixin;
    @Bind(R.id.pay_ib_weixin)
    ImageButton ib_weixin;
    @Bind(R.id.pay_layout_zhifubao)
    RelativeLayout layout_zhifubao;
    @Bind(R.id.pay_ib_zhifubao)
    ImageView ib_zhifubao;
    @Bind(R.id.pay_submit)
    Button btn_submit;
    /**
     * Created in init on the main thread, so messages posted by the Volley callbacks or by
     * InnThread are handled on that thread.
     */
    private Handler handler;
    private static final int CONSTANT_PAY_WEIXIN = 2;
    /**
     * The what code for a message whose obj is the Map returned by payV2; it is handled on the
     * main thread to report the outcome.
     */
    private static final int CONSTANT_PAY_RESULT = 3;
    /**
     * The WeChat API client registered in init; WeiXinPay sends the PayReq it builds through this
     * object.
     */
    private IWXAPI api;
    /**
     * The order read from the intent in init. It supplies the text shown and the id sent to both
     * payment endpoints.
     */
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        init();
        setListener();
    }

    private void init() {
        // Binding must come first, because every later line in init touches the bound views.
        ButterKnife.bind(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        handler = new InnHandler();
        order = (Order) getIntent().getSerializableExtra("extra_order");
        // WeChat starts as the selected method, so submit goes to WeiXinPay unless the user taps
        // the Alipay row.
        ib_weixin.setSelected(true);

        // Order type 0 splits on the user count. A count of 0 shows 包车 in both the style and
        // person-count fields, while a count of 3, for example, shows 拼租 and "3人". Type 2 shows 捎物
        // and hides the person count with INVISIBLE, which keeps its space in the layout. Any
        // other type keeps the layout's own text and colors for these views.
        if (order.getOrder_type() == 0) {
            if (order.getUser_count() == 0) {
                tv_style.setText("包车");
                tv_style.setTextColor(getResources().getColor(R.color.color_type_baoche));
                tv_person_number.setText("包车");
                tv_route.setTextColor(getResources().getColor(R.color.color_type_baoche));
                circle_order_type.setTextColor(getResources().getColor(R.color.color_type_baoche));
            } else {
                tv_style.setText("拼租");
                tv_style.setTextColor(getResources().getColor(R.color.color_type_time));
                tv_person_number.setText(order.getUser_count() + "人");
                tv_route.setTextColor(getResources().getColor(R.color.color_type_time));
                circle_order_type.setTextColor(getResources().getColor(R.color.color_type_time));
            }
        } else if (order.getOrder_type() == 2) {
            tv_style.setText("捎物");
            tv_style.setTextColor(getResources().getColor(R.color.color_type_take));
            tv_person_number.setVisibility(View.INVISIBLE);
            tv_route.setTextColor(getResources().getColor(R.color.color_type_take));
            circle_order_type.setTextColor(getResources().getColor(R.color.color_type_take));
        }
        tv_route.setText(order.getFrom_city() + "-" + order.getTo_city());
        tv_from_place.setText(order.getFrom_location());
        // The time shown is the current time when the screen opens, formatted by
        // DateUtil.standDate; it is not a time taken from the order.
        tv_time.setText(DateUtil.standDate(System.currentTimeMillis()));
        tv_to_place.setText(order.getTo_location());
        // Concatenating with "" turns the cost into a String for setText, whatever its numeric
        // type.
        tv_price.setText("" + order.getCost());
    }

    private void setListener() {
        // Only the two rows, the arrow and the submit button get the listener. The indicator
        // images next to the rows just reflect the choice.
        layout_weixin.setOnClickListener(this);
        layout_zhifubao.setOnClickListener(this);
        ib_arrow.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens MainActivity and closes this screen, instead of only finishing back to the
            // caller.
            case R.id.pay_arrow:
                IntentUtil.intentMethod(this, MainActivity.class);
                finish();
                break;
            // The two rows act as a radio pair. Choosing one marks its indicator selected with the
            // right_circle image and clears the other to right_circle_disabled, so exactly one is
            // selected when submit is pressed.
            case R.id.pay_layout_weixin:
                ib_weixin.setSelected(true);
                ib_weixin.setBackgroundResource(R.mipmap.right_circle);
                ib_zhifubao.setBackgroundResource(R.mipmap.right_circle_disabled);
                ib_zhifubao.setSelected(false);
                break;
            case R.id.pay_layout_zhifubao:
                ib_weixin.setSelected(false);
                ib_weixin.setBackgroundResource(R.mipmap.right_circle_disabled);
                ib_zhifubao.setBackgroundResource(R.mipmap.right_circle);
                ib_zhifubao.setSelected(true);
                break;
            case R.id.pay_submit:
                // WeChat is checked first; if neither indicator were selected, submit would do
                // nothing.
                if (ib_weixin.isSelected()) {
                    WeiXinPay();
                } else if (ib_zhifubao.isSelected()) {
                    ALIPay();
                }
                break;
        }
    }

    /**
     * Posts the order id with type APP and, on success, builds a PayReq from the "data" object of
     * the reply and hands it to the WeChat API. The toast about starting payment is shown once
     * sendReq has been called, whatever it returns. A reply missing any of the seven fields lands
     * in the catch and shows the failure toast.
     */
    private void WeiXinPay() {
        HashMap<String, String> map = new HashMap<String, String>();
        Log.e("111", "返回的支付接口信息的id" + order.getId());
        map.put("id", order.getId() + "");
        map.put("type", "APP");
        VolleyRequest.RequestPost(this, "http://api.example/1.0/index.php?con=tool&act=weixin_pay", "5",
                map, new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Log.e("111", "返回的支付接口信息" + result);
                        try {
                            JSONObject jsonObj = new JSONObject(result).getJSONObject("data");
                            PayReq req = new PayReq();
                            req.appId = jsonObj.getString("appid");
                            req.nonceStr = jsonObj.getString("noncestr");
                            req.partnerId = jsonObj.getString("partnerid");
                            req.prepayId = jsonObj.getString("prepayid");
                            req.timeStamp = jsonObj.getString("timestamp");
                            req.packageValue = jsonObj.getString("package");
                            req.sign = jsonObj.getString("sign");
                            api.sendReq(req);
                            Toast.makeText(PayActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }

    /**
     * Posts the order id with type APP. When the reply's code is 0, its "data" string is posted to
     * handler as CONSTANT_PAY_ALIPAY, which starts an InnThread. Any other code ends the flow
     * without a message. A reply that is not JSON, or that lacks code (or data when code is 0),
     * shows the failure toast.
     */
    public void ALIPay() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", order.getId() + "");
        map.put("type", "APP");
        VolleyRequest.RequestPost(this, "http://api.example/1.0/index.php?con=tool&act=alipay", "1",
                map, new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Log.e("111", "获取到的支付宝参数为=" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                String alipayString = jsonObject.getString("data");
                                Message msg = new Message();
                                msg.obj = alipayString;
                                msg.what = CONSTANT_PAY_ALIPAY;
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }

    /**
     * 支付宝支付线程
     */
    private class InnThread extends Thread {
        /**
         * The order string from the server, passed unchanged to payV2.
         */
        private String alipayString;

        public InnThread(String alipayString) {
            this.alipayString = alipayString;
        }

        @Override
        public void run() {
            super.run();
            PayTask payTask = new PayTask(PayActivity.this);
            Map<String, String> result = payTask.payV2(alipayString, true);
            Log.e("111", "支付的返回结果result=" + result);
            Message msg = new Message();
            msg.what = CONSTANT_PAY_RESULT;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }


    /**
     * Handles both Alipay steps on the main thread: an order string starts a new InnThread, and a
     * result map is read through PayResult.
     */
    @SuppressLint("HandlerLeak")
    private class InnHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONSTANT_PAY_ALIPAY:
                    String alipayString = (String) msg.obj;
                    new InnThread(alipayString).start();
                    break;
                case CONSTANT_PAY_RESULT:
                    // Unchecked cast; obj is the Map<String, String> that InnThread, the only
                    // sender of CONSTANT_PAY_RESULT, puts there.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    Log.e("111", "支付返回结果" + resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // Only resultStatus "9000" counts as success: it shows the success toast,
                    // opens MyDistanceActivity and closes this screen. Every other status, null
                    // included, shows the failure toast and leaves the user here to try again.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        IntentUtil.intentMethod(PayActivity.this, MyDistanceActivity.class);
                        finish();
                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }
    }
}
