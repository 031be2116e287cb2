/*
 * A settings screen with a toggle image, three rows that open pages in WebViewActivity, a feedback
 * row and a log-out button. init binds the views and attaches one shared click listener, and
 * onClick dispatches on the view id. Apart from the back arrow and the toggle, each action starts
 * another activity and then finishes this one.
 */
package com.melroria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melroria.R;
import com.melroria.entity.User;
import com.melroria.utils.IntentUtil;
import com.melroria.utils.PreferencesService;
import com.melroria.wxapi.WXEntryActivity;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.set_arrow)
    ImageButton ib_arrow;
    @Bind(R.id.set_switch)
    ImageButton ib_switch;
    @Bind(R.id.set_update)
    TextView tv_update;
    @Bind(R.id.set_about)
    TextView tv_about;
    @Bind(R.id.set_declare)
    TextView tv_declare;
    @Bind(R.id.set_message)
    TextView tv_message;
    @Bind(R.id.login_out)
    Button btn_login_out;
    /**
     * Page addresses passed to WebViewActivity under the "url" extra, which loads them as given.
     */
    private static final String URL_VERSION_UPDATE = "http://api.example/version.html";
    private static final String URL_ABOUT = "http://m.example/data/about.html";
    private static final String URL_DECLARE = "http://m.example/data/law.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        setListener();
        // The toggle starts selected each time the screen opens. Its state lives only in the view
        // and is neither read back nor saved here.
        ib_switch.setSelected(true);
    }

    private void setListener() {
        ib_arrow.setOnClickListener(this);
        ib_switch.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_declare.setOnClickListener(this);
        tv_message.setOnClickListener(this);
        btn_login_out.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_arrow:
                finish();
                break;
            case R.id.set_switch:
                // Flips the selected flag and swaps the background between switch_off and
                // switch_on, so the image and the flag stay in step.
                if (ib_switch.isSelected()) {
                    ib_switch.setBackgroundResource(R.mipmap.switch_off);
                    ib_switch.setSelected(false);
                } else {
                    ib_switch.setBackgroundResource(R.mipmap.switch_on);
                    ib_switch.setSelected(true);
                }
                break;
            case R.id.set_update:
                // Each page row follows the same pattern: put the address under "url", start
                // WebViewActivity, then finish. Going back from the page therefore skips this
                // screen.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", URL_VERSION_UPDATE);
                startActivity(intent);
                finish();
                break;
            case R.id.set_about:
                Intent aboutIntent = new Intent(this, WebViewActivity.class);
                aboutIntent.putExtra("url", URL_ABOUT);
                startActivity(aboutIntent);
                finish();
                break;
            case R.id.set_declare:
                Intent declareIntent = new Intent(this, WebViewActivity.class);
                declareIntent.putExtra("url", URL_DECLARE);
                startActivity(declareIntent);
                finish();
                break;
            case R.id.set_message:
                IntentUtil.intentMethod(this, FeedBackActivity.class);
                finish();
                break;
            case R.id.login_out:
                login_out();
                break;
        }
    }

    /**
     * Logs out by saving, through PreferencesService, a new User whose mobile is set to the empty
     * string. It then opens WXEntryActivity and closes this screen.
     */
    private void login_out() {
        User user = new User();
        user.setMobile("");
        PreferencesService.save(user, this);
        Intent intent = new Intent(this, WXEntryActivity.class);
        startActivity(intent);
        finish();
    }
}
