/*
 * Shows year, month and day wheels and keeps year, month and day in sync with them. A tap on any
 * wheel passes the new value to changed, which stores it, redraws all three wheels through show
 * and then calls the listener. show clamps the year into the allowed range, cuts the day to the
 * month's length and rebuilds every wheel's items. So after a year or month change, the day list
 * always fits the chosen month.
 */
package com.bm.sleep.widget.UserPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date picker with year, month and day columns; months start at 1, and the days follow the year and
 * month.
 */
public class DatePicker extends LinearLayout {

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    private final Wheel yearWheel;
    private final Wheel monthWheel;
    private final Wheel dayWheel;
    private int startYear = 1900;
    /**
     * Field initializers run before the constructor body, so the show call there sees these
     * defaults: the current year, January, day 1.
     */
    private int endYear = Calendar.getInstance().get(Calendar.YEAR);
    private int year = endYear;
    private int month = 1;
    private int day = 1;
    private OnDateSelectedListener listener;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheel = column();
        monthWheel = column();
        dayWheel = column();
        // Wheel indexes are zero-based: index i of the year wheel is startYear + i, and the month
        // and day wheels add 1.
        yearWheel.setOnSelectedListener(i -> changed(startYear + i, month, day));
        monthWheel.setOnSelectedListener(i -> changed(year, i + 1, day));
        dayWheel.setOnSelectedListener(i -> changed(year, month, i + 1));
        show();
    }

    private Wheel column() {
        Wheel wheel = new Wheel(getContext());
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        show();
    }

    public void setYear(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        show();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private void changed(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        show();
        if (listener != null) {
            listener.onDateSelected(this.year, this.month, this.day);
        }
    }

    private void show() {
        // Keeps the year within startYear..endYear; month is not clamped here.
        year = Math.max(startYear, Math.min(endYear, year));
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields before setting the date. The month is zero-based in
        // Calendar, hence month - 1.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A day past the end of the month is cut to its last day: 31 with February 2024 (29 days)
        // becomes 29. The listener gets the cut value, because changed runs show first.
        day = Math.min(day, days);
        // setItems does not notify, so rebuilding the wheels here does not call changed again.
        yearWheel.setItems(range(startYear, endYear, "年"), year - startYear);
        monthWheel.setItems(range(1, 12, "月"), month - 1);
        dayWheel.setItems(range(1, days, "日"), day - 1);
    }

    private static List<String> range(int from, int to, String unit) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(i + unit);
        }
        return items;
    }
}
