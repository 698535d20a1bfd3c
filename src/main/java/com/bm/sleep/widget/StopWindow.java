/*
 * A PopupWindow that shows the window_toast layout sized to its content over a fully transparent
 * background; the constructor only builds it, and callers still have to show and dismiss it.
 */
package com.bm.sleep.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bm.sleep.R;

public class StopWindow extends PopupWindow  {
    public StopWindow(final Activity context){
        View view = context.getLayoutInflater().inflate(R.layout.window_toast, null);
            setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

    }
}
