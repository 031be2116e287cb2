/*
 * Shows a bottom-anchored sheet with an example picture and instructions for one kind of document
 * upload, chosen by the integer tag given to the constructor. onCreate inflates the layout and
 * calls initView, which binds the views and calls matchTag to fill the title, text and image;
 * onCreate then wires the buttons. Tapping upload sends the tag, as a decimal string, to the
 * listener set through setOnClickListener and closes the sheet. Cancel only closes it. show()
 * stretches the window across the screen and pins it to the bottom.
 */
package com.dordeno.auth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dordeno.auth.R;
import com.dordeno.base_library.dialog.IDialogClickListener;

public class AuthExampleDialog extends Dialog {

    private Button btnUpload;
    private ImageView iv;
    private TextView tvCancel;
    private TextView tvContext;
    private TextView tvDialogTitle;
    /**
     * Selects the content in matchTag and is sent back to the listener on upload, so tag 2 sends
     * "2".
     */
    private int tag;

    public AuthExampleDialog(Context context, int tag) {
        super(context, R.style.ActionSheetDialogStyle);
        this.tag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auth_example);
        initView();
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setOnClickListener must have been called before the upload tap, since the
                // listener is used here without a null check.
                listener.setOnClickListener(String.valueOf(tag));
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initView() {
        ButterKnife.bind(this);
        tvCancel = findViewById(R.id.tv_cancel);
        tvDialogTitle = findViewById(R.id.tv_dialog_title);
        iv = findViewById(R.id.iv);
        tvContext = findViewById(R.id.tv_context);
        btnUpload = findViewById(R.id.btn_upload);
        matchTag(tag);
    }

    /**
     * Tags 0 to 4 each pick their own title, text and example image. Any other value, negative
     * ones included, falls through to the last branch.
     */
    private void matchTag(int tag) {
        if (tag == 0) {
            tvDialogTitle.setText(R.string.auth_face_card);
            tvContext.setText(R.string.update_face_card_context);
            // Glide loads the drawable resource into the ImageView asynchronously, using the
            // dialog's context.
            Glide.with(getContext()).load(R.mipmap.auth_face_card_dialog_example).into(iv);
        } else if (tag == 1) {
            tvDialogTitle.setText(R.string.auth_back_card);
            tvContext.setText(R.string.update_back_card_context);
            Glide.with(getContext()).load(R.mipmap.auth_back_card_dialog_example).into(iv);
        } else if (tag == 2) {
            tvDialogTitle.setText(R.string.auth_driver_license);
            tvContext.setText(R.string.update_driver_context);
            Glide.with(getContext()).load(R.mipmap.auth_driver_license_dialog_example).into(iv);
        } else if (tag == 3) {
            tvDialogTitle.setText(R.string.auth_driving_license);
            tvContext.setText(R.string.update_driving_context);
            Glide.with(getContext()).load(R.mipmap.auth_driving_license_dialog_example).into(iv);
        } else if (tag == 4) {
            tvDialogTitle.setText(R.string.handled_card);
            tvContext.setText(R.string.update_handle_card_context);
            Glide.with(getContext()).load(R.mipmap.auth_card_with_hand).into(iv);
        } else {
            tvDialogTitle.setText(R.string.auth_strong_insurance);
            tvContext.setText(R.string.update_strong_insurance_context);
            Glide.with(getContext()).load(R.mipmap.auth_strong_insrance_dialog_example).into(iv);
        }
    }

    @Override
    public void show() {
        super.show();
        // The guard skips all sizing when the dialog has no window. Otherwise the window spans the
        // full width, wraps its height and is anchored to the bottom edge.
        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.getWindow().setAttributes(attributes);
            getWindow().setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(true);// 触摸dialog外围时消失
        }
    }

    private IDialogClickListener listener;

    public void setOnClickListener(IDialogClickListener listener) {
        this.listener = listener;
    }

}
