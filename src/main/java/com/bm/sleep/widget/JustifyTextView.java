/*
 * A TextView that turns on inter-word justification on API 26 and newer. Older platforms have no
 * setJustificationMode, so there it lays out like a plain TextView.
 */
package com.bm.sleep.widget;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Justified TextView (laid out by the system from Android 8.0; older systems show it left-aligned).
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        this(context, null);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle as the default attribute keeps the platform's usual TextView
        // styling.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
