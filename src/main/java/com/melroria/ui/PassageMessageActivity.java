/*
 * Implements a form with name and phone fields. Each field has a clear icon that is shown only
 * while that field holds text. Both fields share one TextWatcher: before any change it hides both
 * icons, and after the change it shows each icon again whose field is non-empty, so both icons
 * stay correct whichever field was edited. Tapping an icon empties its field, which fires the
 * watcher again. The submit button only shows a toast, and the back arrow closes the screen.
 */
package com.melroria.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.melroria.R;

public class PassageMessageActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton ib_arrow;
    private EditText et_name, et_phone;
    private ImageView iv_name_clear, iv_phone_clear;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passage_message);

        init();
        setListener();
    }

    private void init() {
        ib_arrow = (ImageButton) findViewById(R.id.passage_message_arrow);
        iv_name_clear = (ImageView) findViewById(R.id.passage_message_name_clear);
        iv_phone_clear = (ImageView) findViewById(R.id.passage_message_phone_clear);
        et_name = (EditText) findViewById(R.id.passage_message_et_name);
        et_phone = (EditText) findViewById(R.id.passage_message_et_phone);
        btn_submit = (Button) findViewById(R.id.login_btn_sumbit);
        // A single watcher instance is attached to both fields, because it checks both fields on
        // every change.
        TextWatcher textWatcher = new InnTextWatcher();
        et_name.addTextChangedListener(textWatcher);
        et_phone.addTextChangedListener(textWatcher);
    }

    private void setListener() {
        ib_arrow.setOnClickListener(this);
        iv_name_clear.setOnClickListener(this);
        iv_phone_clear.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.passage_message_arrow:
                finish();
                break;
            case R.id.passage_message_name_clear:
                // Clearing the text fires the watcher, which leaves this field's icon hidden
                // because the field is now empty.
                et_name.getText().clear();
                break;
            case R.id.passage_message_phone_clear:
                et_phone.getText().clear();
                break;
            case R.id.login_btn_sumbit:
                // Submit only shows a confirmation toast; the entered name and phone are not read
                // or sent.
                Toast.makeText(this,"提交成功",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Hides both icons before each edit and reshows them after it, based on current text rather
     * than on the changed CharSequence, so one watcher can serve both fields.
     */
    private class InnTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            iv_name_clear.setVisibility(View.INVISIBLE);
            iv_phone_clear.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(!TextUtils.isEmpty(et_name.getText())){
                iv_name_clear.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(et_phone.getText())){
                iv_phone_clear.setVisibility(View.VISIBLE);
            }
        }
    }
}
