/*
 * Confirmation dialog built on DialogFragment. The message, the button texts and button visibility
 * are set through chained setters. The setters only store values, and onStart copies them onto the
 * views that onCreateDialog inflated. The view order is: onCreateDialog inflates and wires the
 * views, onActivityCreated may set the message from the "dialog_message" argument, and onStart
 * then applies the stored fields, so a message set with setMessage overrides the argument. Only
 * the positive button reports to the listener, passing "ok". Both buttons dismiss the dialog.
 */
package com.dordeno.mine.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordeno.base_library.dialog.IDialogClickListener;
import com.dordeno.base_library.utils.DensityUtil;
import com.dordeno.mine.R;

public class CommonFragmentDialog extends DialogFragment {

    /**
     * Both buttons start visible; setPositive and setNegative can hide them.
     */
    private boolean mPositiveVisible = true;  // 可见性
    private boolean mNegativeVisible = true;  // 可见性
    private String mPositiveText;
    private String mNegativeText;
    private String mTipMessage;
    private TextView tvTitle;
    private Button btnNegative;
    private Button btnPositive;
    private IDialogClickListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.ActionSheetDialogStyle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_common_tip, null);
        // The views are still looked up by id below; the binding exists only to be released in
        // onDestroyView.
        ButterKnife.bind(this, dialogView);

        tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        btnNegative = (Button) dialogView.findViewById(R.id.btn_negative);
        btnPositive = (Button) dialogView.findViewById(R.id.btn_positive);

        dialogBuilder.setView(dialogView)
                .setCancelable(true);

        // Calls the listener before dismissing, so the listener runs while the dialog is still
        // attached.
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setOnClickListener("ok");
                }
                dismiss();
            }
        });
        // Negative only dismisses; the listener is not told about a cancel.
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Dialog dialog = dialogBuilder.create();
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            Bundle arg = getArguments();
            // Runs before onStart, so a later non-empty mTipMessage replaces this argument text.
            if (arg.containsKey("dialog_message")) {
                String message = arg.getString("dialog_message");
                tvTitle.setText(message);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            //此处可以修改dialog的一些属性
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Converts 20dp to pixels for equal left and right margins around a full-width window.
            int padding = DensityUtil.dip2px(getActivity(), 20);
            dialog.getWindow().getDecorView().setPadding(padding, 0, padding, 0);
        }

        // The stored values are applied here, not in the setters, because the views only exist
        // after onCreateDialog. Null or empty values leave the layout's default text in place.
        if (mTipMessage != null && !TextUtils.isEmpty(mTipMessage)) {
            tvTitle.setText(mTipMessage);
        }
        if (mPositiveText != null && !TextUtils.isEmpty(mPositiveText)) {
            btnPositive.setText(mPositiveText);
        }
        if (mNegativeText != null && !TextUtils.isEmpty(mNegativeText)) {
            btnNegative.setText(mNegativeText);
        }
        btnPositive.setVisibility(mPositiveVisible ? View.VISIBLE : View.GONE);
        btnNegative.setVisibility(mNegativeVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Release the binding made in onCreateDialog.
        ButterKnife.unbind(this);
        // The listener is cleared when the view is destroyed, so it must be set again before the
        // dialog is shown anew.
        if (listener != null) {
            listener = null;
        }
    }

    public CommonFragmentDialog setIDialogClickListener(IDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A null or empty text keeps the earlier or default label, while the visibility flag is always
     * stored.
     */
    public CommonFragmentDialog setPositive(String text, boolean visible) {
        if (text != null && !TextUtils.isEmpty(text)) {
            this.mPositiveText = text;
        }
        this.mPositiveVisible = visible;
        return this;
    }

    public CommonFragmentDialog setNegative(String text, boolean visible) {
        if (text != null && !TextUtils.isEmpty(text)) {
            this.mNegativeText = text;
        }
        this.mNegativeVisible = visible;
        return this;
    }

    public CommonFragmentDialog setMessage(String message) {
        if (message != null && !TextUtils.isEmpty(message)) {
            this.mTipMessage = message;
        }
        return this;
    }
}
