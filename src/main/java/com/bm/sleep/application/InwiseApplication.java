/*
 * Sets up the app-wide singleton and, when the stored "FRIST" flag is true, starts the third-party
 * SDKs: audio, WeChat registration with a re-register receiver, Umeng analytics and push, and the
 * QQ platform keys. getInstance returns null until onCreate has run. The SDK setup happens at most
 * once per process, from onCreate.
 */
package com.bm.sleep.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.widget.Music.AudioHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;

/**
 * App entry point. On every launch after the user has accepted the agreement (FRIST is true), this
 * does the setup that SplashActivity does on first acceptance.
 */
public class InwiseApplication extends Application {

    /**
     * The WeChat app id is used both for creating the API and for every registerApp call,
     * including the one made by the refresh receiver.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static InwiseApplication instance;

    public static InwiseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before the SDK setup, so code run during initSdk can already reach
        // it through getInstance.
        instance = this;
        // The stored value defaults to false, so a fresh install skips all SDK setup here.
        if ((Boolean) SharedPreferencesHelper.get(this, "FRIST", false)) {
            initSdk();
        }
    }

    private void initSdk() {
        AudioHelper.init(this);
        // The api is final so the receiver below can reuse this same instance when it registers
        // again.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        //Register with WeChat again
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "inWise_Sleep", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        // Push registration reports back asynchronously; only a successful registration logs the
        // device token.
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.d("InwiseApplication", "友盟推送注册成功 deviceToken = " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
}
