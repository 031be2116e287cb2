/*
 * Bottom-sheet dialog for choosing an age band with a NumberPicker. onCreate inflates the layout,
 * looks up the views, fills the picker through initData and wires the buttons through setListener.
 * Confirm looks up a string by the picker's index and passes it to the PriorityListener from the
 * constructor, then dismisses. show sizes the window to full width and docks it to the bottom.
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

public class UpdateAgeDialog extends Dialog {

    private TextView tvCancel;
    private TextView tvCertain;
    private NumberPicker numberPicker;
    private PriorityListener listener;

    public UpdateAgeDialog(Context context, PriorityListener listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_item_age);
        ButterKnife.bind(this);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCertain = (TextView) findViewById(R.id.tv_certain);
        numberPicker = (NumberPicker) findViewById(R.id.numberPicker);
        initData();
        setListener();
    }

    private void initData() {
        // Blocks focus on the picker's inner text field, so values are chosen by scrolling rather
        // than typing.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        final String[] displayedValues = new String[] {"10岁~20岁", "21岁~30岁", "31岁~40岁", "41岁~50岁", "51岁~60岁"};
        numberPicker.setDisplayedValues(displayedValues);
        numberPicker.setMinValue(0);
        // Indices 0 to 4 map onto the five labels, so getValue always indexes within a five-entry
        // array.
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
                // The reported text is taken from this array by the picker's index, not from the
                // labels set in initData.
                String[] displayedValues = new String[] {"10岁~20岁", "20岁~30岁", "30岁~40岁", "40岁~50岁", "50岁~60岁"};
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
        // Window attributes are changed after super.show(), once the window has been shown.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setAttributes(params);
        this.setCancelable(false);
        // On Android, enabling cancel-on-touch-outside also marks the dialog cancelable again,
        // which undoes the line above.
        this.setCanceledOnTouchOutside(true);
    }

    public interface PriorityListener {
        void refreshPriorityUI(String priorityResult);
    }
}
