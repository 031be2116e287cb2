/*
 * Bottom-sheet dialog for choosing a gender. It reuses the age layout and changes its title text
 * to "性别". onCreate looks up the views, fills the picker with two options through initData and
 * wires the buttons through setListener. Confirm maps the picker index back to the chosen string
 * and passes it to the PriorityListener before dismissing. show makes the window full width and
 * docks it to the bottom.
 */
package com.dordeno.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordeno.mine.R;

public class UpdateGenderDialog extends Dialog {

    private TextView tvCancel;
    private TextView tvCertain;
    private NumberPicker numberPicker;
    private PriorityListener listener;
    private TextView tvTitle;

    public UpdateGenderDialog(Context context, PriorityListener listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the age dialog; only the title and the options differ.
        setContentView(R.layout.dialog_item_age);
        ButterKnife.bind(this);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCertain = (TextView) findViewById(R.id.tv_certain);
        numberPicker = (NumberPicker) findViewById(R.id.numberPicker);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title is set after the lookup, overriding whatever text the shared layout holds.
        tvTitle.setText("性别");
        initData();
        setListener();
    }

    private void initData() {
        // Blocks focus on the picker's text field, so choosing works only by scrolling.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        final String[] displayedValues = new String[] {"男", "女"};
        numberPicker.setDisplayedValues(displayedValues);
        numberPicker.setMinValue(0);
        // With two options the range is 0 to 1, so index 1 selects "女".
        numberPicker.setMaxValue(displayedValues.length-1);
        numberPicker.setValue(0);
    }

    private void setListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvCertain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This array has the same order as the displayed values, so the reported string
                // matches the one shown.
                String[] displayedValues = new String[] {"男", "女"};
                String value = displayedValues[numberPicker.getValue()];
                // Relies on the listener passed to the constructor being non-null.
                listener.refreshPriorityUI(value);
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The window is resized after super.show(), when it has been created and shown.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setAttributes(params);
        this.setCancelable(false);
        // Enabling cancel-on-touch-outside also makes the dialog cancelable again on Android,
        // overriding the previous call.
        this.setCanceledOnTouchOutside(true);
    }

    public interface PriorityListener {
        void refreshPriorityUI(String priorityResult);
    }
}
