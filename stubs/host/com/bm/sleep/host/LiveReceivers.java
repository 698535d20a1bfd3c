/*
 * Host's part for broadcasts: Android drops a delivery to a receiver that was unregistered while
 * the broadcast was on its way, but Robolectric posts each delivery and calls onReceive later
 * regardless. This BroadcastReceiver shadow skips a delivery to an app receiver no longer
 * registered, so a screen that unregistered in onPause gets nothing after it (the app registers
 * every receiver at run time; it declares none in the manifest).
 */
package com.bm.sleep.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

@Implements(BroadcastReceiver.class)
public class LiveReceivers extends ShadowBroadcastReceiver {

    @RealObject
    private BroadcastReceiver real;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        if (real.getClass().getName().startsWith("com.bm.sleep.") && !registered()) {
            if (real.getPendingResult() != null) {
                real.getPendingResult().finish();
            }
            return;
        }
        super.onReceive(context, intent, abort);
    }

    private boolean registered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver == real) {
                return true;
            }
        }
        return false;
    }
}
