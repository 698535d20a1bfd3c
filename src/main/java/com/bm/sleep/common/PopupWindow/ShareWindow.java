/*
 * Builds a full-screen dimmed popup that slides in with the bottom animation and offers three
 * share targets. Each target forwards to the caller's click listener, which tells them apart by
 * view id. The targets do not dismiss the popup; a touch that reaches the root view does.
 */
package com.bm.sleep.common.PopupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bm.sleep.R;

public class ShareWindow extends PopupWindow {
    private LinearLayout lay_qq;
    private LinearLayout lay_weixinfirend;
    private LinearLayout lay_weixin;
    public ShareWindow(Activity context,View.OnClickListener mOnClickListener) {
        LayoutInflater inflater=context.getLayoutInflater();
        View view= inflater.inflate(R.layout.window_share, null);
        lay_weixin = (LinearLayout) view.findViewById(R.id.lay_weixin);
        lay_weixinfirend = (LinearLayout) view.findViewById(R.id.lay_weixinfirend);
        lay_qq = (LinearLayout) view.findViewById(R.id.lay_qq);
        lay_weixin.setOnClickListener(mOnClickListener);
        lay_weixinfirend.setOnClickListener(mOnClickListener);
        lay_qq.setOnClickListener(mOnClickListener);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Applies the same bottom animation style that PingfenWindow uses.
        this.setAnimationStyle(R.style.PopupBootomAnimation);
        this.setBackgroundDrawable(new ColorDrawable(0x60000000));
        // Touches that no share target consumes dismiss the popup, and returning true consumes the
        // event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                ShareWindow.this.dismiss();
                return true;
            }
        });
    }
}
