/*
 * Shows three stacked text rows: the item before the selection, the selection and the item after
 * it. Taps on the outer rows move the index by one through select. select ignores indexes out of
 * range, fills the three rows and notifies only for taps. At either end of the list the missing
 * neighbour row is left blank.
 */
package com.bm.sleep.widget.UserPicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of a picker: shows the selected item and one item above and below; tapping either
 * selects it.
 */
class Wheel extends LinearLayout {

    interface OnSelectedListener {
        void onSelected(int index);
    }

    private final TextView above;
    private final TextView selected;
    private final TextView below;
    private List<String> items = new ArrayList<>();
    private int index;
    private OnSelectedListener listener;

    Wheel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        above = item(Color.parseColor("#FFB0B0B0"), 15);
        selected = item(Color.parseColor("#FF333333"), 18);
        below = item(Color.parseColor("#FFB0B0B0"), 15);
        // At the first or last item the tapped index is out of range, so select ignores it.
        above.setOnClickListener(v -> select(index - 1, true));
        below.setOnClickListener(v -> select(index + 1, true));
    }

    private TextView item(int color, int sp) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setTextSize(sp);
        // setPadding takes pixels while setTextSize takes sp, so row spacing does not scale with
        // the font size setting.
        view.setPadding(0, 12, 0, 12);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    void setItems(List<String> items, int index) {
        this.items = items;
        // notify is false, so callers can refill the wheel without their own listener running.
        select(index, false);
    }

    int getIndex() {
        return index;
    }

    String getItem() {
        return items.get(index);
    }

    private void select(int i, boolean notify) {
        // An out-of-range index leaves the old index and texts unchanged.
        if (i < 0 || i >= items.size()) {
            return;
        }
        index = i;
        above.setText(i > 0 ? items.get(i - 1) : "");
        selected.setText(items.get(i));
        below.setText(i < items.size() - 1 ? items.get(i + 1) : "");
        if (notify && listener != null) {
            listener.onSelected(i);
        }
    }
}
