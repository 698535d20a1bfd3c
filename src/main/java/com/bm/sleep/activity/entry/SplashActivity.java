/*
 * Startup screen that first installs the shared OkHttp client, then branches on the "FRIST"
 * preference. When it is true, it logs in again in the background with the stored credentials and
 * after 2 seconds routes to LoginActivity or MainActivity. Otherwise it shows XieyiDialog after 1
 * second. The dialog's onMakeSure callback then does one of three things: it stores false and ends
 * the process; it sets up audio, WeChat, Umeng push and QQ, stores true and follows the same
 * delayed route as a returning user; or it opens one of two web screens. doDestroy removes the
 * pending Runnables so a closed splash does not launch another screen.
 */
package com.bm.sleep.activity.entry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.bm.sleep.R;
import com.bm.sleep.application.InwiseApplication;
import com.bm.sleep.application.SSLSocketFactoryCompat;
import com.bm.sleep.common.Dialog.XieyiDialog;
import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.widget.Music.AudioHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 *
 */
public class SplashActivity extends BaseActivity implements XieyiDialog.OnButtonClickListener {


    /**
     * Delay in milliseconds before start() routes to the next screen.
     */
    public static final int TIME_APP_START_UP = 2000;
    /**
     * Delay in milliseconds before the agreement dialog appears while "FRIST" is not true.
     */
    public static final int TIME_APP_START_XIEYI = 1000;
    /**
     * Both handlers are created only on the branch that uses them, which is why doDestroy
     * null-checks each one. onMakeSure case 1 also assigns handler for the same start Runnable.
     */
    private Handler handler;
    private Handler handler1;
    private XieyiDialog xieyiDialog;
    private IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";


    @Override
    protected int getLayoutId() {
        return R.layout.ac_splash;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Devices above API 21 get a plain client with 15-second timeouts. API 21 and below get a
        // client built with SSLSocketFactoryCompat around the platform's default trust manager.
        if (Build.VERSION.SDK_INT > 21) {
            initOkHttp();
        } else {
            initOkHttp1();
        }

        showDialog();


    }

    private void showDialog() {
        // A missing key falls back to false, so a fresh install takes the dialog branch.
        Boolean frist = (Boolean) SharedPreferencesHelper.get(this, "FRIST", false);
        if (frist) {
            UserInfo info = (UserInfo) SharedPreferencesHelper.getObject(this, "user_info");
            String password = (String) SharedPreferencesHelper.get(this, "password", null);
            // The login request runs alongside the 2-second timer and does not delay it. start()
            // decides the route from the stored credentials, not from the login result.
            if (info != null && password != null) {
                login(info.getPhoneNo(), password);
            }
            handler = new Handler();
            handler.postDelayed(start, TIME_APP_START_UP);
        } else {
            handler1 = new Handler();
            handler1.postDelayed(start1, TIME_APP_START_XIEYI);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Both Runnables are fields so that doDestroy can remove exactly the instances that were
     * posted.
     */
    private Runnable start = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    private Runnable start1 = new Runnable() {
        @Override
        public void run() {
            xieyiDialog = new XieyiDialog(SplashActivity.this);
            xieyiDialog.setListener(SplashActivity.this);
            xieyiDialog.show();
        }
    };


    @Override
    protected void doDestroy() {
        if (handler != null) {
            handler.removeCallbacks(start);
        }
        if (handler1 != null) {
            handler1.removeCallbacks(start1);
        }
    }

    private void start() {
        // Routes to LoginActivity when either the stored user object or the password is missing,
        // and otherwise to MainActivity with argument 1. Both paths replace the default transition
        // with fades.
        if (SharedPreferencesHelper.getObject(SplashActivity.this, "user_info") == null ||
                SharedPreferencesHelper.get(SplashActivity.this, "password", null) == null) {
            startActivity(LoginActivity.getLaunchIntent(this));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            startActivity(MainActivity.getLaunchIntent(this, 1));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // Finishes the splash so the back key does not return to it.
        finish();
    }

    private void initOkHttp() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    private void initOkHttp1() {
        // 使用系统默认的证书校验
        X509TrustManager xtm;
        try {
            // The default algorithm plus init with a null KeyStore loads the platform's default
            // trust store. The first trust manager returned is cast to X509TrustManager.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            xtm = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            initOkHttp();
            return;
        }

        // The same xtm is passed to OkHttp together with the socket factory, as the builder's
        // sslSocketFactory(factory, trustManager) overload takes both.
        SSLSocketFactory sslSocketFactory = new SSLSocketFactoryCompat(xtm);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, xtm)
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Fire-and-forget login through OkHttpUtils. Errors are ignored, and only a response whose
     * codeId is 1 writes to the preferences.
     */
    private void login(String phoneNo, final String password) {
        String loginUrl = InwiseOkHttpUtil.getLoginUrl(phoneNo, password);
        OkHttpUtils
                .get()
                .url(loginUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int codeId = object.getInt("codeId");
                            if (codeId == 1) {
                                // dataObject.key is stored under "sign" and dataObject.token under
                                // "token". If either field is missing, the JSONException is only
                                // printed and neither value is written, so earlier stored values
                                // stay.
                                JSONObject obj = object.getJSONObject("dataObject");
                                String sign = obj.getString("key");
                                String token = obj.getString("token");

                                SharedPreferencesHelper.put(SplashActivity.this, "token", token);
                                SharedPreferencesHelper.put(SplashActivity.this, "sign", sign);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onMakeSure(int whichWord) {
        switch (whichWord) {
            case 0:
                SharedPreferencesHelper.put(this, "FRIST", false);
                finish();
                // System.exit after finish ends the whole process instead of leaving it in the
                // background.
                System.exit(0);
                break;
            case 1:
                AudioHelper.init(getApplication());
                // The WeChat API is created with signature checking on and then registered under
                // APP_ID.
                api = WXAPIFactory.createWXAPI(this, APP_ID, true);
                api.registerApp(APP_ID);
                IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
                //重新注册到微信
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        api.registerApp(APP_ID);
                    }
                };
                registerReceiver(receiver, filter);
                // Umeng and the push agent are set up on the application instance rather than on
                // the activity.
                UMConfigure.init(InwiseApplication.getInstance(), "YOUR_UMENG_APP_KEY", "inWise_Sleep", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
                PushAgent mPushAgent = PushAgent.getInstance(InwiseApplication.getInstance());
                mPushAgent.register(new IUmengRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                        LogUtils.d("InwiseApplication","友盟推送注册成功 deviceToken = "+deviceToken);
                    }

                    @Override
                    public void onFailure(String s, String s1) {

                    }
                });
                PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

                // Storing true makes later launches skip the dialog and take the returning-user
                // branch in showDialog.
                SharedPreferencesHelper.put(this, "FRIST", true);
                UserInfo info = (UserInfo) SharedPreferencesHelper.getObject(this, "user_info");
                String password = (String) SharedPreferencesHelper.get(this, "password", null);
                if (info != null && password != null) {
                    login(info.getPhoneNo(), password);
                }
                // Same as the returning-user path in showDialog: a background login followed by
                // delayed routing.
                handler = new Handler();
                handler.postDelayed(start, TIME_APP_START_UP);
                break;
            case 2:
                // Cases 2 and 3 neither store the preference nor finish, so the splash remains
                // underneath the opened page.
                Intent xieyiIntent = new Intent(this, WebViewActivity.class);
                startActivity(xieyiIntent);
                break;
            case 3:
                Intent yinsiIntent = new Intent(this, WebActivity.class);
                startActivity(yinsiIntent);
                break;
            default:
                break;
        }

    }
}
