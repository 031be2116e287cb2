/*
 * Collects a feedback message and a contact number and posts them to a remote endpoint. onCreate
 * inflates the layout and binds views with ButterKnife, then registers the activity as the click
 * listener for the arrow and submit buttons, so binding must happen before setListener. The arrow
 * only finishes the activity. Submit checks both fields and sends a POST through VolleyRequest,
 * and its callback shows the server's reply and moves on to SetActivity.
 */
package com.melroria.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.melroria.R;
import com.melroria.app.MyApplication;
import com.melroria.utils.IntentUtil;
import com.melroria.utils.ToastUtil;
import com.melroria.volleyutil.VolleyInterface;
import com.melroria.volleyutil.VolleyRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.feed_back_arrow)
    ImageButton btn_arrow;
    @Bind(R.id.feed_back_message)
    EditText et_message;
    @Bind(R.id.feed_back_et_number)
    EditText et_number;
    @Bind(R.id.feed_back_submit)
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_feed_back);
        init();
        setListener();
    }

    private void init() {

        ButterKnife.bind(this);
    }


    private void setListener() {

        btn_submit.setOnClickListener(this);
        btn_arrow.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.feed_back_arrow:
                this.finish();
                break;
            case R.id.feed_back_submit:

                // Both fields must hold at least one character. Whitespace alone still passes,
                // since TextUtils.isEmpty checks only for null or zero length.
                if (!TextUtils.isEmpty(et_message.getText().toString())
                        && !TextUtils.isEmpty(et_number.getText().toString())) {
                    String message = et_message.getText().toString();
                    String number = et_number.getText().toString();

                    HashMap<String, String> map = new HashMap<>();
                    // The request carries the current user's auth value together with the message,
                    // and the number is sent under the "wx" key.
                    map.put("auth", MyApplication.user.getAuth());
                    map.put("message", message);
                    map.put("wx", number);
                    VolleyRequest.RequestPost(this, "https://api.service.example/1.0/index.php?con=tool&act=message", "1", map, new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                        @Override
                        public void onMySuccess(String result) {

                            JSONObject jsonObject = null;
                            try {
                                // On success the response is parsed as a JSON object and its
                                // "data" string is toasted. If parsing or that lookup throws, the
                                // stack trace is printed and the activity stays open.
                                jsonObject = new JSONObject(result);
                                ToastUtil.toast(FeedBackActivity.this, jsonObject.getString("data"));
                                IntentUtil.intentMethod(FeedBackActivity.this, SetActivity.class);
                                FeedBackActivity.this.finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            // A failed request is only logged; this callback shows nothing to the
                            // user.
                            Log.e("111", "error->" + error.getMessage());
                        }
                    });
                } else {
                    ToastUtil.toast(this, "请您输入相关的内容");
                }
                break;
        }
    }
}
