/*
 * Shows a short toast from any thread by posting it to the main looper. It uses the application
 * instance as its context, so no activity reference is held.
 */
package com.bm.sleep.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bm.sleep.application.InwiseApplication;

/**
 * Toast helper, callable from any thread.
 */
public class ToastMgr {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(InwiseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
