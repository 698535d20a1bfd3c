/* Plain stand-in for the Umeng SDK (analytics, push, share), which no reachable registry serves: it records nothing and sends nothing. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
