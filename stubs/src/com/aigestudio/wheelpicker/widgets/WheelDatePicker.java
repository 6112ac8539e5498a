/*
 * Stand-in for WheelPicker's WheelDatePicker, written from this project's callers: three wheels
 * (android.widget.NumberPicker) for year (today's year +-10), month and day, starting at today.
 * The day wheel follows the month's length. getCurrentDate answers the chosen day at 00:00.
 */
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class WheelDatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private final NumberPicker year, month, day;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar today = Calendar.getInstance();
        // The year wheel runs only from ten years before to ten years after today, unlike the
        // library's year picker, whose default range is 1000 to 3000.
        year = wheel(today.get(Calendar.YEAR) - 10, today.get(Calendar.YEAR) + 10, today.get(Calendar.YEAR));
        month = wheel(1, 12, today.get(Calendar.MONTH) + 1);
        day = wheel(1, today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setOnValueChangedListener(this);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker != day) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year.getValue(), month.getValue() - 1, 1);
            day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    public Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue());
        return calendar.getTime();
    }
}
