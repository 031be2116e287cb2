/*
 * Shows a centered tip dialog with a message and up to two buttons, set up through chained setters
 * before it is shown. The setters only store text and visibility in fields. onCreateDialog
 * inflates the layout and wires the buttons, and onStart, which runs once the views exist, copies
 * the stored values onto them and sizes the window. A message passed in the arguments under
 * "dialog_message" is applied in onActivityCreated, but a message given to setMessage wins because
 * onStart runs later.
 */
package com.dordeno.base_library.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordeno.base_library.R;
import com.dordeno.base_library.utils.DensityUtil;

public class CommonFragmentDialog extends DialogFragment {		
	
	private TextView tvTitle;
	private Button btnPositive;
	private Button btnNegative;	
	private IDialogClickListener listener;
	private String mTipMessage,mPositiveText,mNegativeText;
	private boolean mPositiveVisible = true,mNegativeVisible = true;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ActionSheetDialogStyle);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_common_tip, null);
		ButterKnife.bind(this, view);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		btnNegative = (Button) view.findViewById(R.id.btn_negative);
		btnPositive = (Button) view.findViewById(R.id.btn_positive);
		builder.setView(view).setCancelable(true);
		
		// The listener only ever receives the fixed string "ok"; the negative button has no code
		// of its own.
		btnPositive.setOnClickListener((l) -> {
				if(listener != null){
					listener.setOnClickListener("ok");	
				}
				dismiss();
		});
		
		// Dismisses without calling the listener, so to the caller this is the same as closing
		// with back, which setCancelable(true) allows.
		btnNegative.setOnClickListener((l) -> {
            dismiss();
        });
		return builder.create();
	}
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getArguments() != null){
			Bundle bundle = getArguments();
			if(bundle.containsKey("dialog_message")){
				String message = bundle.getString("dialog_message");
				tvTitle.setText(message);
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null && dialog.getWindow() != null) {
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width with height fitting the
			// content, then inset 20dp on each side through the decor view padding.
			dialog.getWindow().setLayout(-1,-2);
	        dialog.getWindow().setGravity(Gravity.CENTER);
	        int horizontalPadding = DensityUtil.dip2px(getActivity(), 20);
	        dialog.getWindow().getDecorView().setPadding(horizontalPadding, 0, horizontalPadding, 0);
		}
		if (mTipMessage != null && !TextUtils.isEmpty(mTipMessage)) {
			tvTitle.setText(mTipMessage);
		}
		if (mPositiveText != null && !TextUtils.isEmpty(mPositiveText)) {
			btnPositive.setText(mPositiveText);
		}
		if (mNegativeText != null && !TextUtils.isEmpty(mNegativeText)) {
			btnNegative.setText(mNegativeText);
		}
		// Visibility is reapplied on every start, so a setPositive or setNegative call made while
		// the dialog is shown takes effect at the next onStart.
		btnPositive.setVisibility(mPositiveVisible?View.VISIBLE:View.GONE);
		btnNegative.setVisibility(mNegativeVisible?View.VISIBLE:View.GONE);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		// The listener is dropped with the view, so after this the positive button reports to no
		// one until setIDialogClickListener is called again.
		if(listener != null){
			listener = null;
		}
	}
	
	public CommonFragmentDialog setIDialogClickListener(IDialogClickListener listener){
		this.listener = listener;
		return this;
	}
	
	/**
	 * Null or empty text keeps the previous label, or the layout's own text if none was set, while
	 * the flag is always stored; e.g. setPositive(null, false) only hides the button.
	 */
	public CommonFragmentDialog setPositive(String text, boolean b){
		if (text != null && !TextUtils.isEmpty(text)) {
			this.mPositiveText = text;
		}
		this.mPositiveVisible = b;
		return this;
	}
	
	public CommonFragmentDialog setNegative(String text, boolean b){
		if (text != null && !TextUtils.isEmpty(text)) {
			this.mNegativeText = text;
		}
		this.mNegativeVisible = b;
		return this;
	}
		
	public CommonFragmentDialog setMessage(String text){
		if (text != null && !TextUtils.isEmpty(text)) {
			this.mTipMessage = text;
		}
		return this;
	}
}
