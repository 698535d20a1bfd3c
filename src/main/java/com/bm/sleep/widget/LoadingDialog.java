/*
 * A spinner-only dialog using R.style.dialog; it cannot be cancelled with back. Its show and
 * dismiss are posted to the main thread, so worker threads can call them.
 */
package com.bm.sleep.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.bm.sleep.R;

/**
 * Loading dialog; show / dismiss can be called from any thread.
 */
public class LoadingDialog extends Dialog {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }

    @Override
    public void show() {
        handler.post(LoadingDialog.super::show);
    }

    @Override
    public void dismiss() {
        handler.post(() -> {
            // Posts run in order, so a dismiss after a show still hides the dialog, and a dismiss
            // with nothing showing does nothing.
            if (isShowing()) {
                LoadingDialog.super.dismiss();
            }
        });
    }
}
