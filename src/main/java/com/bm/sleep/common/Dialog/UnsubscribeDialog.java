/*
 * Confirms deregistering the account. Sure passes the stored pos to okPasswrodClick and then
 * dismisses, and cancel only dismisses. pos comes from setData and stays 0 until that is called.
 * Unlike the other dialogs here, init does not call setCancelable or setCanceledOnTouchOutside, so
 * both keep their default behaviour.
 */
package com.bm.sleep.common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bm.sleep.R;

/**
 *注销账号使用
 */
public class UnsubscribeDialog extends Dialog {
    private static int theme = R.style.dialog;
    private Context context;
    private View view;
    private OnwifiPasswordonClickListener passwordonClickListener;
    private TextView text_cancel, text_sure;
    /**
     * Passed back to the listener unchanged; the dialog itself never reads it for anything else.
     */
    private int pos;

    public UnsubscribeDialog(Context context) {
        super(context, theme);
        this.context = context;
        init();
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_unsubscribe, null);
        setContentView(view);
        text_cancel = this.findViewById(R.id.text_cancel);
        text_sure = this.findViewById(R.id.text_sure);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        text_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be registered through setOnwifiPasswordonClickListener before
                // sure is tapped; it runs before dismiss.
                passwordonClickListener.okPasswrodClick(pos);
                dismiss();
            }
        });
    }

    //设置数据
    public void setData(int pos){
        // Call this before the user taps sure; a later call overwrites the earlier value.
        this.pos=pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // An outside touch closes without calling the listener, so the caller sees no
            // confirmation; the margins match the other dialogs (10, and 20 at the bottom).
            if (event.getX() < -10 || event.getY() < -10
                    || event.getX() >= view.getWidth() + 10 || event.getY() >= view.getHeight() + 20){
                   dismiss();
            }
        }
        return true;
    }

    public void setOnwifiPasswordonClickListener(OnwifiPasswordonClickListener passwordonClickListener) {
        this.passwordonClickListener = passwordonClickListener;
    }

    public interface OnwifiPasswordonClickListener {
        void okPasswrodClick(int pos);
    }
}
