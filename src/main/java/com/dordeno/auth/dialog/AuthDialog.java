/*
 * Shows a confirmation dialog whose title and two button labels are given at construction and
 * applied when onCreate inflates the layout. A button whose label is null or empty is hidden. The
 * negative button only closes the dialog. The positive one reports "ok" to the listener set
 * through setOnDialogClickListener and then closes it.
 */
package com.dordeno.auth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordeno.auth.R;
import com.dordeno.base_library.dialog.IDialogClickListener;

public class AuthDialog extends Dialog {

    private Button btnNegative;
    private Button btnPositive;
    private TextView tvTitle;
    private String negative;
    private String positive;
    private String title;

    /**
     * Leaves the title and labels null, so onCreate hides both buttons unless the three-string
     * constructor is used.
     */
    public AuthDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private IDialogClickListener listener;

    public AuthDialog(Context context, String title, String positive, String negative) {
        this(context, R.style.ActionSheetDialogStyle);
        this.title = title;
        this.positive = positive;
        this.negative = negative;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auth);
        ButterKnife.bind(this);
        tvTitle = findViewById(R.id.tv_title);
        btnPositive = findViewById(R.id.btn_positive);
        btnNegative = findViewById(R.id.btn_negative);
        tvTitle.setText(title);
        btnPositive.setText(positive);
        btnNegative.setText(negative);
        // TextUtils.isEmpty treats null and "" alike, so a dialog built with only a positive label
        // shows a single button.
        if (TextUtils.isEmpty(negative)) {
            btnNegative.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(positive)) {
            btnPositive.setVisibility(View.GONE);
        }
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be registered before this button is tapped, because it is
                // called here without a null check.
                listener.setOnClickListener("ok");
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        super.show();
        // Sizing runs after super.show(): the width fills the parent, the height wraps the
        // content, and 50 pixels of decor padding on each side keep the dialog off the screen
        // edges.
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(50, 0, 50, 0);
        this.getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);// 触摸dialog外围时消失
    }

    public void setOnDialogClickListener(IDialogClickListener listener) {
        this.listener = listener;
    }
}
