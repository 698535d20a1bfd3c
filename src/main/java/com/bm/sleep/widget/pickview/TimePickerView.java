/*
 * Shows a popup with a year picker from 2000 to 2100 and a month picker from 1 to 12, with the
 * month hidden for Type.YEAR. setTime loads a date into the pickers. The submit button builds
 * midnight on the first day of the picked month and hands it to the listener, and either button
 * then dismisses the popup.
 */
package com.bm.sleep.widget.pickview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.bm.sleep.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Year and month picker popup (YEAR picks only the year). The confirm button calls onTimeSelect
 * with the 1st of the chosen month.
 */
public class TimePickerView extends PopupWindow implements View.OnClickListener {
    private static final int START_YEAR = 2000;
    private static final int END_YEAR = 2100;

    public enum Type {
        YEAR_MONTH, YEAR
    }

    private NumberPicker year;
    private NumberPicker month;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pickerview_time, null);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        year = view.findViewById(R.id.year);
        year.setMinValue(START_YEAR);
        year.setMaxValue(END_YEAR);
        month = view.findViewById(R.id.month);
        month.setMinValue(1);
        month.setMaxValue(12);
        if (type == Type.YEAR) {
            // The hidden month picker still feeds onClick, so for YEAR the date falls in whatever
            // month it holds: 1 unless setTime set another.
            month.setVisibility(View.GONE);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year.setValue(calendar.get(Calendar.YEAR));
        // Calendar counts months from 0, so March (2) shows as 3.
        month.setValue(calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * Whether the wheel wraps around.
     */
    public void setCyclic(boolean cyclic) {
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time of day, so the result is midnight on the 1st in the
            // default time zone.
            calendar.clear();
            calendar.set(year.getValue(), month.getValue() - 1, 1);
            timeSelectListener.onTimeSelect(calendar.getTime());
        }
        // Runs for both buttons, and for submit even when no listener is set.
        dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
