/*
 * Builds a two-column picker in code, with no layout file. The constructor fixes seven date
 * strings once. onCreate builds one NumberPicker per array plus an OK button. The button hands the
 * two chosen strings to the listener set by setBirthdayListener and then dismisses the dialog.
 * Picker values are indexes, so each maps straight back into days or PERIODS.
 */
package com.melroria.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Picks a day (today and the six after it) and a two-hour period of it, such as "08:00-10:00".
 */
public class ChangeBirthDialog extends Dialog {
    private static final String[] PERIODS = {"06:00-08:00", "08:00-10:00", "10:00-12:00", "12:00-14:00",
            "14:00-16:00", "16:00-18:00", "18:00-20:00", "20:00-22:00"};
    /**
     * Filled in the constructor, so the dates are those of when the dialog was created, not when
     * it is shown.
     */
    private final String[] days = new String[7];
    private OnBirthListener listener;

    public interface OnBirthListener {
        void onClick(String year, String hourtime);
    }

    public ChangeBirthDialog(Context context) {
        super(context);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < days.length; i++) {
            // Adds i days in milliseconds, kept as a long by 24L; for example, i = 2 adds
            // 172800000 ms. The result is formatted in the default time zone.
            days[i] = format.format(new Date(System.currentTimeMillis() + i * 24L * 3600 * 1000));
        }
    }

    public void setBirthdayListener(OnBirthListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NumberPicker day = picker(days);
        final NumberPicker period = picker(PERIODS);
        Button ok = new Button(getContext());
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, OK only closes the dialog.
                if (listener != null) {
                    listener.onClick(days[day.getValue()], PERIODS[period.getValue()]);
                }
                dismiss();
            }
        });
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout pickers = new LinearLayout(getContext());
        pickers.addView(day);
        pickers.addView(period);
        layout.addView(pickers);
        layout.addView(ok);
        setContentView(layout);
    }

    private NumberPicker picker(String[] values) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        // The range 0..length-1 matches the displayed labels one to one; for PERIODS it is 0..7.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        return picker;
    }
}
