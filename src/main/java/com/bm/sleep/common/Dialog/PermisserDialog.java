/*
 * Asks the user to confirm a permission, with one button that calls onMakeSure and then dismisses.
 * Back and outside-touch cancelling are off, and onTouchEvent swallows every touch without
 * closing, so btn_ente is the only way out.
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
 * 权限确认彈框
 */

public class PermisserDialog extends Dialog {
    private static int theme = R.style.dialog;
    private Context context;
    private View view;
    private OnButtonClickListener listener;

    public PermisserDialog(Context context) {
        super(context, theme);
        this.context = context;
        init();
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_perimsser, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // Because the touch handler below never dismisses, turning off cancelling here leaves the
        // button as the only exit.
        setCancelable(false);
        Button button = findViewById(R.id.btn_ente);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set through setListener before the dialog is shown; it is
                // notified before the dialog closes.
                listener.onMakeSure();
                dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (event.getX() < -10 || event.getY() < -10
                    || event.getX() >= view.getWidth() + 10 || event.getY() >= view.getHeight() + 20) {
                // Touches outside are consumed without dismissing this dialog
            }
        }
        // Returning true marks every touch event as handled, including moves, ups and touches
        // inside the margins, so none reach the default Dialog handling.
        return true;
    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onMakeSure();
    }


}
