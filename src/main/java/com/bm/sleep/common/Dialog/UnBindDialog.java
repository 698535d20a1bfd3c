/*
 * Asks the user to confirm unbinding from the device. Cancel only closes the dialog, sure calls
 * onMakeSure and then closes it, and a touch outside the view margins closes it the same way
 * cancel does. Back and the framework's outside-touch cancel are off.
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
 * 解除与设备绑定彈框
 */

public class UnBindDialog extends Dialog {
    private static int theme = R.style.dialog;
    private Context context;
    private View view;
    private OnButtonClickListener listener;

    public UnBindDialog(Context context) {
        super(context, theme);
        this.context = context;
        init();
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_unbind, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView cancle = findViewById(R.id.text_cancel);
        TextView sure = findViewById(R.id.text_sure);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without notifying the listener, so the caller hears only about a
                // confirmed unbind.
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before sure is tapped; it runs before the dialog is
                // dismissed.
                listener.onMakeSure();
                dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Closing from an outside touch skips the listener, exactly like cancel; the margins
            // are 10 on three sides and 20 at the bottom.
            if (event.getX() < -10 || event.getY() < -10
                    || event.getX() >= view.getWidth() + 10 || event.getY() >= view.getHeight() + 20){
                 dismiss();
            }
        }
        return true;
    }

    public void setListener(UnBindDialog.OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onMakeSure();
    }


}
