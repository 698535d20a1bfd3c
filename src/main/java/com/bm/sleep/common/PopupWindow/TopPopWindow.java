package com.bm.sleep.common.PopupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bm.sleep.R;

/**
 * Top-right menu of the friends page: friend requests (with a red dot while any are pending), add
 * friend, scan. Clicks go to the given OnClickListener, told apart by id.
 */
public class TopPopWindow extends PopupWindow {
    private View view_top_yuan;

    public TopPopWindow(Activity context, View.OnClickListener mOnClickListener) {
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.window_top_pop, null);
        view_top_yuan = view.findViewById(R.id.view_top_yuan);
        view.findViewById(R.id.rel_parentAdd).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.lay_parentAccouts).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.lay_scan).setOnClickListener(mOnClickListener);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * @param isShow whether there are pending friend requests
     */
    public void setData(boolean isShow) {
        view_top_yuan.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
