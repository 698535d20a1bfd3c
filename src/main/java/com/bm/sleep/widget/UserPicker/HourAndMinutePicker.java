/*
 * Wraps one Wheel that lists either two sex options or a range of numbers, chosen by setdata. A
 * tap on the wheel passes the newly selected text to the listener. Setting the items does not call
 * the listener.
 */
package com.bm.sleep.widget.UserPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One-column picker: type 0 sex, 1 weight (kg), 2 height (cm); the selected value has no unit.
 */
public class HourAndMinutePicker extends LinearLayout {

    public interface OnTimeSelectedListener {
        void onTimeSelected(String datas);
    }

    private final Wheel wheel;
    private OnTimeSelectedListener listener;

    public HourAndMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = new Wheel(context);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The listener gets the item text; for weight and height that is a plain number such as
        // 60.
        wheel.setOnSelectedListener(i -> {
            if (listener != null) {
                listener.onTimeSelected(wheel.getItem());
            }
        });
    }

    /** Default selections match the defaults in UserelseDialog's titles: male, 60, 160. */
    public void setdata(int type) {
        switch (type) {
            case 0:
                wheel.setItems(Arrays.asList("男", "女"), 0);
                break;
            case 1:
                // range is inclusive, so 30..150 gives 121 items; index 30 is 60.
                wheel.setItems(range(30, 150), 60 - 30);
                break;
            case 2:
                wheel.setItems(range(100, 220), 160 - 100);
                break;
        }
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    private static List<String> range(int from, int to) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(String.valueOf(i));
        }
        return items;
    }
}
