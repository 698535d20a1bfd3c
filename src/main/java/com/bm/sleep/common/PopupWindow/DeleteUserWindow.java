/*
 * Builds a full-screen dimmed popup with two text actions that both forward to the caller's click
 * listener. Neither action dismisses the popup itself, so the listener must do it. Any touch that
 * reaches the root view closes the popup.
 */
package com.bm.sleep.common.PopupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.sleep.R;

public class DeleteUserWindow extends PopupWindow {
    private TextView text_cancel;
    private TextView text_signOut;
    public DeleteUserWindow(Activity context,View.OnClickListener mOnClickListener) {
        LayoutInflater inflater=context.getLayoutInflater();
        View view= inflater.inflate(R.layout.window_delete_user, null);
        text_signOut = (TextView) view.findViewById(R.id.text_signOut);
        text_cancel = (TextView) view.findViewById(R.id.text_cancel);
        text_signOut.setOnClickListener(mOnClickListener);
        text_cancel.setOnClickListener(mOnClickListener);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x60000000));
        // Touches that no child consumes fall through to the root and dismiss the popup. Returning
        // true marks them handled so nothing else reacts to them.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                DeleteUserWindow.this.dismiss();
                return true;
            }
        });
    }
}
