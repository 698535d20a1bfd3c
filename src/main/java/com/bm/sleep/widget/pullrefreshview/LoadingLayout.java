/*
 * Shows one centred line of grey hint text for use as a loading header or footer; setHint changes
 * the text and show toggles it.
 */
package com.bm.sleep.widget.pullrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh header and load-more footer: one line of hint text, hidden by show(false).
 */
public class LoadingLayout extends FrameLayout {

    private final TextView mHintView;

    public LoadingLayout(Context context, String hint) {
        super(context);
        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setTextColor(Color.parseColor("#8A8A8A"));
        // Puts 12 dp above and below the text, turned into pixels with the screen density.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mHintView.setPadding(0, padding, 0, padding);
        mHintView.setText(hint);
        addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHint(String hint) {
        mHintView.setText(hint);
    }

    public void show(boolean show) {
        // Uses GONE rather than INVISIBLE, so a wrap-content parent collapses to no height while
        // hidden.
        mHintView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
