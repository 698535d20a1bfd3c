/*
 * Builds a full-screen dimmed consent popup whose text ends in a coloured, tappable link that
 * opens WebViewActivity. The accept button forwards to the caller's listener and does not dismiss
 * the popup itself. The decline button and any touch that reaches the root view dismiss it.
 */
package com.bm.sleep.common.PopupWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.WebViewActivity;

public class LoginxieyiWindow extends PopupWindow {
    private TextView textxieyi;
    private Button btn_no, btn_yes;
    /**
     * Holds the Activity passed to the constructor, which the link uses to start the web page.
     */
    private Context mContext;

    public LoginxieyiWindow(Activity context, View.OnClickListener mOnClickListener) {
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_xieyi_code, null);
        textxieyi = view.findViewById(R.id.textxieyi);
        btn_no = view.findViewById(R.id.btn_no);
        btn_yes = view.findViewById(R.id.btn_yes);
        mContext = context;
        String string = "请先同意App隐私政策";
        SpannableString spannableString = new SpannableString(string);
        // The text is 11 characters, so length - 7 = 4, and the range 4 to 11 covers the last
        // seven characters. The clickable span below uses the same range.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF35B5AB")),
                spannableString.length() - 7, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LoginxieyiWindow.MyClickableSpan("web"),
                spannableString.length() - 7, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textxieyi.setText(spannableString);
        // Without LinkMovementMethod, taps would not reach the ClickableSpan.
        textxieyi.setMovementMethod(LinkMovementMethod.getInstance());
        textxieyi.setHighlightColor(Color.parseColor("#36969696"));
        // Only accept reaches the caller, so closing the popup after accepting is up to that
        // listener.
        btn_yes.setOnClickListener(mOnClickListener);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                LoginxieyiWindow.this.dismiss();
            }
        });
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x80000000));

        // Touches that no child consumes dismiss the popup, and returning true consumes them.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                LoginxieyiWindow.this.dismiss();
                return true;
            }
        });
    }

    class MyClickableSpan extends ClickableSpan {
        private String content;

        public MyClickableSpan(String content) {
            this.content = content;
        }

        /**
         * There is no call to super, so the default link colour is not applied; the colour comes
         * from the ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 取消下划线;
        }

        //点击着色区域时打开隐私政策页面
        @Override
        public void onClick(View widget) {
            // The start uses the Activity passed to the constructor, so the new screen opens in
            // the current task.
            mContext.startActivity(new Intent(mContext, WebViewActivity.class));
        }
    }


}
