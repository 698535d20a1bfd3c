/*
 * Builds a full-screen dimmed popup that shows one of three panels from one inflated layout: a
 * code prompt, an error message, or a success result with two time texts. All four buttons share
 * the caller's click listener, so the caller tells them apart by view id and decides when to
 * dismiss. Each of the three show methods makes its own panel visible and hides the other two, so
 * exactly one panel is shown after any of them runs. Before the first call, visibility is whatever
 * the layout declares.
 */
package com.bm.sleep.common.PopupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.sleep.R;

public class CheckCodeWindow extends PopupWindow {
    private TextView text_code,text_text;
    private TextView text_time;
    private TextView text_out_time;
    private Button btn_no,btn_yes,btn_yes1,btn_i_know;
    /**
     * The layout is inflated with a null parent because the popup, not a view hierarchy, becomes
     * its container through setContentView below.
     */
    public CheckCodeWindow(Activity context,View.OnClickListener mOnClickListener) {
        LayoutInflater inflater=context.getLayoutInflater();
        View view= inflater.inflate(R.layout.window_check_code, null);
        text_text = (TextView) view.findViewById(R.id.text_text);
        text_code = (TextView) view.findViewById(R.id.text_code);
        text_time = (TextView) view.findViewById(R.id.text_time);
        text_out_time = (TextView) view.findViewById(R.id.text_out_time);
        lay_frist = view.findViewById(R.id.lay_frist);
        lay_error = view.findViewById(R.id.lay_error);
        lay_succed = view.findViewById(R.id.lay_succed);
        btn_yes = (Button) view.findViewById(R.id.btn_yes);
        btn_no = (Button) view.findViewById(R.id.btn_no);
        btn_yes1 = (Button) view.findViewById(R.id.btn_yes1);
        btn_i_know = (Button) view.findViewById(R.id.btn_i_know);
        btn_no.setOnClickListener(mOnClickListener);
        btn_yes.setOnClickListener(mOnClickListener);
        btn_yes1.setOnClickListener(mOnClickListener);
        btn_i_know.setOnClickListener(mOnClickListener);
        this.setContentView(view);
        // Matching the parent in both directions lets the translucent background cover the whole
        // screen, dimming everything behind the panels.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // The colour is ARGB black at alpha 0x60, that is 96 of 255, so the screen behind shows
        // through.
        this.setBackgroundDrawable(new ColorDrawable(0x60000000));
    }
    /**
     * These are assigned in the constructor, so they are ready before any of the show methods can
     * be called.
     */
    private LinearLayout lay_frist, lay_error, lay_succed;
    public void setText_code(String string) {
        lay_frist.setVisibility(View.VISIBLE);
        lay_error.setVisibility(View.GONE);
        lay_succed.setVisibility(View.GONE);
        text_code.setText(string);
    }
    public void showError(String string) {
        lay_frist.setVisibility(View.GONE);
        lay_error.setVisibility(View.VISIBLE);
        lay_succed.setVisibility(View.GONE);
        text_text.setText(string);
    }
    public void showSucced(String string,String string1) {
        lay_frist.setVisibility(View.GONE);
        lay_error.setVisibility(View.GONE);
        lay_succed.setVisibility(View.VISIBLE);
        // The first argument fills text_time and the second fills text_out_time.
        text_time.setText(string);
        text_out_time.setText(string1);
    }
}
