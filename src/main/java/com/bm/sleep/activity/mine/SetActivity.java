/*
 * Settings screen. It routes its rows to other screens, signs the user out, and gates the device
 * upgrade on a live Bluetooth link. The Bluetooth connect service is bound in onResume and unbound
 * in onPause, so mBtConnectService is non-null only between the connect callback and the next
 * pause. Sign-out runs in steps: a popup confirms, logout stops the service and clears the stored
 * preferences, and after 500 ms the handler finishes every tracked activity and opens the login
 * screen.
 */
package com.bm.sleep.activity.mine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.LoginActivity;
import com.bm.sleep.common.PopupWindow.SignOutWindow;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.ActivityManager;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.service.BtConnectService;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SetActivity";
    /**
     * Identifies the delayed sign-out step that logout posts and mHandler handles.
     */
    private static final int MSG_LOGOUT = 5001;
    TextView text_version;
    private BtConnectService mBtConnectService;
    private BtServiceConnection btConnect;
    private SignOutWindow signOutWindow;
    /**
     * A Handler built with no arguments attaches to the looper of the thread creating the
     * activity, here the main thread. handleMessage can therefore touch the UI.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOGOUT) {
                hideLoading();
                // Closes all activities tracked by the app's manager, this one included, before
                // starting login, so the signed-out screens are gone.
                ActivityManager.getAppManager().finishAllActivity();
                startActivity(LoginActivity.getLaunchIntent(SetActivity.this));
            }
        }
    };

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, SetActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The popup gets this activity as its click listener. Its cancel and sign-out buttons
        // arrive in onClick, not in onViewClicked.
        signOutWindow = new SignOutWindow(SetActivity.this, this);
        text_version.setText("版本+ " + InwiseUtils.getVersionName(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        // The connection object is created on demand, because onPause nulls it after each unbind.
        if (btConnect == null) {
            btConnect = new BtServiceConnection();
        }
        Intent intent = new Intent("com.bm.sleep.service.BtConnectService");
        // Limiting the action-based intent to this app's package makes bindService resolve only
        // this app's service. Android rejects implicit intents for binding without this.
        intent.setPackage(getPackageName());
        bindService(intent, btConnect, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause");
        // Pairs with the bind in onResume. onServiceDisconnected is not called for a normal
        // unbind, so the service reference is cleared here by hand.
        unbindService(btConnect);
        mBtConnectService = null;
        btConnect = null;
    }

    @Override
    protected void doDestroy() {

    }

    @Override
    public void onClick(View v) {
        // Only the popup's button ids are handled here. Other ids are ignored.
        switch (v.getId()) {
            case R.id.text_cancel:
                if (signOutWindow.isShowing()) {
                    signOutWindow.dismiss();
                }
                break;
            case R.id.text_signOut:
                if (signOutWindow.isShowing()) {
                    signOutWindow.dismiss();
                }
                // The loading indicator shown here is hidden by mHandler when the delayed sign-out
                // message runs.
                showLoading();
                logout();
                break;
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_save:
                SetActivity.this.startActivity(UserInfoActivity.getLaunchIntent(this, false));
                break;
            case R.id.rel_update:
                SetActivity.this.startActivity(UpdateAppActivity.getLaunchIntent(this)); // App升级
                break;
            case R.id.rel_help:
                SetActivity.this.startActivity(HelpActivity.getLaunchIntent(this));
                break;
            case R.id.img_back:
                SetActivity.this.finish();
                break;
            case R.id.rel_password_edit:
                SetActivity.this.startActivity(EditPasswordActivity.getLaunchIntent(this));
                break;
            case R.id.rel_ver_upgrade:
                // A null or empty stored address means no device is bound, so only a toast is
                // shown.
                String mac = (String) SharedPreferencesHelper.get(this, "connect_bt_address", null);
                if (InwiseUtils.isStringEmpty(mac)) {
                    ToastMgr.show("您还未绑定设备");
                    break;
                }
                // The upgrade screen opens only when the service is bound and reports the device
                // as online. Before onServiceConnected, or after onPause, mBtConnectService is
                // null and the user is asked to wait.
                if ((mBtConnectService != null) && mBtConnectService.isOnlien(mac)) {
                    SetActivity.this.startActivity(UpdateActivity.getLaunchIntent(this));
                    break;
                }
                ToastMgr.show("请等待蓝牙连接");
                break;
            case R.id.rel_about_us:
                SetActivity.this.startActivity(AboutUsActivity.getLaunchIntent(this));
                break;
            case R.id.text_sign_out:
                // Shows the confirmation popup at the bottom of the window. The user's choice
                // comes back through onClick.
                signOutWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    private void stopBtConnectService() {
        Intent stopIntent = new Intent(SetActivity.this, BtConnectService.class);
        stopService(stopIntent);
    }

    /**
     * Order matters: the service is stopped and preferences cleared before the delay. The 500 ms
     * message then shows the login screen after that cleanup has been issued.
     */
    private void logout() {
        stopBtConnectService();
        SharedPreferencesHelper.clear(this);
        mHandler.sendEmptyMessageDelayed(MSG_LOGOUT, 500);

    }

    /**
     * Receives the binder and exposes its service through mBtConnectService, which onViewClicked
     * reads for the online check.
     */
    private class BtServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assumes the bound service returns a BtConnectServiceBinder; any other binder type
            // fails this cast.
            mBtConnectService = ((BtConnectService.BtConnectServiceBinder) service).getService();
            LogUtils.d(TAG, "bind bluetooth connect service ok!");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBtConnectService = null;
            LogUtils.d(TAG, "unbind bluetooth connect service ...");
        }
    }
}
