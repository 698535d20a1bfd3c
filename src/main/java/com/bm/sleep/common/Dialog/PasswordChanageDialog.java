/*
 * Shows a confirmation after a password change, with one button that calls the registered
 * OnButtonClickListener and then closes the dialog. The back key and the framework's outside-touch
 * cancel are both turned off, so the dialog closes only through the button or through the bounds
 * check in onTouchEvent.
 */
package com.bm.sleep.common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.bm.sleep.R;

/**
 * 密碼修改完成返回的彈框
 */

public class PasswordChanageDialog extends Dialog {
    private static int theme = R.style.dialog;
    private Context context;
    private View view;
    private OnButtonClickListener listener;

    public PasswordChanageDialog(Context context) {
        super(context, theme);
        this.context = context;
        init();
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_password_chanage, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // With both cancel paths off, the only ways to close are btn_ente and a touch that
        // onTouchEvent judges to be outside the view.
        setCancelable(false);
        Button button = findViewById(R.id.btn_ente);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener has to be called before the button is pressed; the listener runs
                // before dismiss.
                listener.onMakeSure();
                dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Dismisses only on an ACTION_DOWN outside the inflated view plus a margin of 10 on
            // the left, top and right and 20 at the bottom; with a view 300 wide, x = 305 keeps it
            // open and x = 310 closes it.
            if (event.getX() < -10 || event.getY() < -10
                    || event.getX() >= view.getWidth() + 10 || event.getY() >= view.getHeight() + 20) {
                dismiss();
            }
        }
        return true;
    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onMakeSure();
    }


}
