/*
 * A popup menu built in code. items fills a white vertical column with one TextView per string,
 * and show places the popup at a given point in the window. Tapping an item dismisses the popup
 * before the listener gets that item's index. Call items before show, or the popup opens empty.
 */
package com.bm.sleep.widget.FloatMenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.sleep.common.utils.DisplayUtil;

/**
 * Long-press floating menu: a column of text items where the finger went down; tapping one closes
 * it and reports its position.
 */
public class FloatMenu extends PopupWindow {

    private Activity mActivity;
    private LinearLayout menuLayout;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public FloatMenu(Activity activity) {
        super(activity);
        mActivity = activity;
        menuLayout = new LinearLayout(activity);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setBackgroundColor(Color.WHITE);
        setContentView(menuLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The popup needs a background for outside touches and the back key to dismiss it on older
        // platforms. A transparent one keeps only the white column visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void items(String[] items) {
        // Removes earlier items, so calling items again replaces the list instead of adding to it.
        menuLayout.removeAllViews();
        int padding = DisplayUtil.dip2px(mActivity, 14);
        for (int i = 0; i < items.length; i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            TextView textView = new TextView(mActivity);
            textView.setText(items[i]);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(15);
            // Horizontal padding is twice the vertical: 14dp above and below, 28dp at the sides.
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first, so a listener that opens another popup or dialog does not
                    // stack it on this menu.
                    dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, position);
                    }
                }
            });
            menuLayout.addView(textView);
        }
    }

    public void show(Point point) {
        // TOP|START gravity makes point.x and point.y offsets from the window's top-left corner.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, point.x, point.y);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
