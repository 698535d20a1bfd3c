/*
 * Landing screen with two choices: go straight to MainActivity with argument 3, or add a device
 * through DeviceListActivity, which is allowed only while Bluetooth is enabled. The back key is
 * intercepted so that a second press within 2 seconds exits the whole app through ActivityManager.
 */
package com.bm.sleep.activity.entry;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bm.sleep.R;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.ActivityManager;
import com.bm.sleep.common.utils.ToastMgr;

public class StartUserActivity extends BaseActivity {

    private long exitTime;
    /**
     * Fetched once in init and queried when tv_addDevice is tapped.
     */
    private BluetoothAdapter mBluetoothAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_start;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, StartUserActivity.class);
    }


    @Override
    protected void doDestroy() {
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go:
                startActivity(MainActivity.getLaunchIntent(this, 3));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.tv_addDevice:
                // Returns before navigating, so this screen stays open until Bluetooth is turned
                // on.
                if (!mBluetoothAdapter.isEnabled()) {
                    ToastMgr.show("请先打开蓝牙");
                    return;
                }
                startActivity(DeviceListActivity.getLaunchIntent(this, 0));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // super.onKeyDown is skipped for the back key, so the default back behavior does not
            // run and only exit() decides.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 双击退出函数
     */
    public void exit() {
        // exitTime starts at 0, so the first press always shows the hint. Presses 1500 ms apart
        // exit the app; presses 2500 ms apart just show the hint again and reset the time.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastMgr.show("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManager.getAppManager().appExit();
        }
    }
}
