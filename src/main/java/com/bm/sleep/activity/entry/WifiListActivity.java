/*
 * Lists the WiFi networks found by a scan, lets the user choose one and type a password in
 * WifiDialog, then passes ssid, password and ip to WifiConnectActivity. Each onResume binds
 * BtConnectService, registers the receiver, picks the WifiUtils mode from the stored sf_version
 * and starts a scan; onPause undoes the registration and the binding. A scan ends in one of two
 * ways. Either the system's scan-results broadcast arrives, and the list is read on a worker
 * thread and handed to mHandler, or the 5-second timeout posts an empty list. isScanEnd lets only
 * the first of these fill the list. The input extra picks the flow: 1 hides Next and only closes
 * the screen, while 0 returns to DeviceBindedActivity on back.
 */
package com.bm.sleep.activity.entry;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.sleep.R;
import com.bm.sleep.activity.mine.WifiConnectActivity;
import com.bm.sleep.common.Dialog.WifiDialog;
import com.bm.sleep.common.Lisitenter.DeviceListLisitenter;
import com.bm.sleep.common.adapter.DeviceAdapter;
import com.bm.sleep.common.beans.BluetoothData;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.ActivityManager;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.common.utils.WifiUtils;
import com.bm.sleep.service.BtConnectService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiListActivity extends BaseActivity implements WifiDialog.OnWifiClickListener {
    private static final String TAG = "WifiListActivity";

    /**
     * Message codes handled by mHandler. For MSG_GET_WIFI_INFO, obj carries a List<BluetoothData>.
     */
    private static final int MSG_GET_WIFI_INFO = 0x835;
    private static final int MSG_CONFIG_WIFI_SUCCEED = 0x836;
    private static final int MSG_CONFIG_WIFI_FAIL = 0x837;
    private static final int APP_EXIT = 0x838;
    private long exitTime;

    @BindView(R.id.device_recycler)
    RecyclerView device_recycler;
    @BindView(R.id.text_next)
    TextView textNext;
    @BindView(R.id.img_back)
    LinearLayout imgBack;
    @BindView(R.id.tv_scan)
    TextView tv_scan;
    @BindView(R.id.lay_tishi)
    LinearLayout lay_tishi;

    /**
     * Backing list shared with DeviceAdapter. It is only cleared and refilled in place on the main
     * thread, then notifyDataSetChanged is called; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<BluetoothData> mList = new ArrayList<>();
    private DeviceAdapter mAdapter;
    private BtConnectService mBtConnectService;
    private WifiDialog mDialog;

    private int wifiConnectResult;
    /**
     * Launch mode taken from the "input" extra; it is 0 when the extra is missing.
     */
    private int input;
    /**
     * Becomes true once a scan result or the timeout has been delivered, or the screen is
     * destroyed. Any later MSG_GET_WIFI_INFO for the same scan is dropped, so whichever arrives
     * first wins.
     */
    private boolean isScanEnd;

    /**
     * Last RESULT value reported by the service broadcast for each CMD; each stays 0 until a
     * matching message arrives.
     */
    private int setServerInfoResult;
    private int setWifiSSIdResult;
    private int setWifiPasswordResult;


    /**
     * Builds the intent that carries the input mode read in init.
     */
    public static Intent getLaunchIntent(Context context, int input) {
        Intent intent = new Intent(context, WifiListActivity.class);
        intent.putExtra("input", input);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_WIFI_INFO:
                    // Only the first result after startGetWifiList is shown. Example: results at 2
                    // s update the list, and a later timeout or broadcast for the same scan is
                    // ignored. If the 5 s timeout comes first, "no WiFi" is shown and any later
                    // results are dropped until the user rescans.
                    if (!isScanEnd) {
                        mList.clear();
                        // A null obj leaves the list empty and the views as startGetWifiList set
                        // them.
                        if (msg.obj != null) {
                            List<BluetoothData> mlist = (List<BluetoothData>) msg.obj;
                            // An empty list shows the hint layout with a retry label; any other
                            // list shows the recycler with a refresh label.
                            if (mlist == null || mlist.size() == 0) {
                                tv_scan.setText("未搜索到WiFi，重新搜索");
                                lay_tishi.setVisibility(View.VISIBLE);
                                device_recycler.setVisibility(View.GONE);
                            } else {
                                lay_tishi.setVisibility(View.GONE);
                                device_recycler.setVisibility(View.VISIBLE);
                                tv_scan.setText("刷新列表");
                            }
                            mList.addAll(mlist);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Set even when the message was ignored, so the scan stays closed.
                    isScanEnd = true;
                    break;
                //发送成功
                case MSG_CONFIG_WIFI_SUCCEED:
                    hideLoading();
                    ToastMgr.show("配置wifi成功！");
                    // With input 1 this screen just closes; every other mode goes on to
                    // StartUserActivity first.
                    if (input != 1){
                        startActivity(StartUserActivity.getLaunchIntent(WifiListActivity.this));
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    }
                    finish();
                    break;

                //发送失败
                case MSG_CONFIG_WIFI_FAIL:
                    hideLoading();
                    ToastMgr.show("配置wifi失败，请重试");
                    break;

                case APP_EXIT:
                    ActivityManager.getAppManager().appExit();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        // Keeps the screen on while scanning and configuring.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        input = getIntent().getIntExtra("input", 0);
        if (input == 1) {
            textNext.setVisibility(View.GONE);
        }
        // startGetWifiList calls notifyDataSetChanged on mAdapter, which initData creates.
        initData();
    }

    private void stopBtConnectService() {
        Intent intent = new Intent(this, BtConnectService.class);
        stopService(intent);
    }


    /**
     * Requests coarse location only when it is not granted, with request code 1. On API levels
     * below 23 it does nothing, since runtime permissions do not exist there.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT < 23) { //6.0才用动态权限
            return;
        }
        //获取权限列表
        String[] permissons = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        //判断是否需要授权
        List<String> mPermissonList = new ArrayList<>();
        mPermissonList.clear();
        for (int i = 0; i < permissons.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissons[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissonList.add(permissons[i]);
            }
        }
        if (mPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this, mPermissonList.toArray(new String[mPermissonList.size()]), 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (input != 1) {
                exit();
            }
        }
        // The default back handling still runs after exit(), whatever the input mode.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With input 0 it opens DeviceBindedActivity with argument 1; in every mode it closes this
     * screen.
     */
    public void exit() {
        if (input == 0) {
            startActivity(DeviceBindedActivity.getLaunchIntent(this, 1));
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onPause clears the connection, so a new one is made on each resume.
        if (btConnect == null) {
            btConnect = new BtServiceConnection();
        }
        // The action intent is limited to this app's package with setPackage before binding.
        Intent bindIntent = new Intent("com.bm.sleep.service.BtConnectService");
        bindIntent.setPackage(getPackageName());
        bindService(bindIntent, btConnect, Context.BIND_AUTO_CREATE);
        // Registered here and unregistered in onPause, so the pairs match across each resume and
        // pause.
        registerReceiver(mReceiver, makeBroadcastFilter());
        // The old mode is reset first, so a missing or older sf_version never keeps the new mode
        // from an earlier resume.
        WifiUtils.getInstance(this).setNew(false);
        String sf = (String) SharedPreferencesHelper.get(this, "sf_version", null);
        // The parts are compared as numbers after all "V"s are stripped. For example, "V1.0.5"
        // gives "1.0.5", which is greater than "1.0.4", so the new mode is used. "V1.0.4" or no
        // stored value keeps the old mode.
        if (sf != null && sf.startsWith("V") && InwiseUtils.compareVersion(sf.replace("V", ""), "1.0.4") > 0) {
            WifiUtils.getInstance(this).setNew(true);
        }
        // A fresh scan starts on every resume, including a return from another screen.
        startGetWifiList();
    }

    private IntentFilter makeBroadcastFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction("com.bm.sleep.service.ACTION_RECEIVE_DATA");
        return intentFilter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (btConnect != null) {
            unbindService(btConnect);
            // The service reference is dropped together with the binding.
            mBtConnectService = null;
            btConnect = null;
        }
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        device_recycler.setLayoutManager(linearLayoutManager);
        mAdapter = new DeviceAdapter(this, mList);
        device_recycler.setAdapter(mAdapter);
        mDialog = new WifiDialog(this);
        mDialog.setOnWifiClickListener(this);
        // Tapping a row opens the password dialog with that network's name filled in.
        mAdapter.setOnItemClickLisitenter(new DeviceListLisitenter.onItemClickLisitenter() {
            @Override
            public void onItemClick(View view, int position) {
                mDialog.setData(mList.get(position).getName());
                mDialog.show();
            }
        });
    }

    @Override
    public void okPasswrodClick(String ssid, String password, String ip) {
        Intent wifiI = new Intent(this, WifiConnectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ssid", ssid);
        bundle.putString("password", password);
        bundle.putString("ip", ip);
        bundle.putInt("input", input);
        wifiI.putExtras(bundle);
        startActivity(wifiI);
        // Changing WiFi from the device page: once set up, the device page shows again.
        if (input == 1) {
            finish();
        }
    }

    @OnClick({R.id.img_back, R.id.text_next, R.id.tv_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Same path as exit(): only input 0 goes back to DeviceBindedActivity.
                if (input == 0) {
                    startActivity(DeviceBindedActivity.getLaunchIntent(this, 1));
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                }
                finish();
                break;
            case R.id.text_next:
                // Next skips WiFi setup and opens MainActivity with argument 3.
                startActivity(MainActivity.getLaunchIntent(this, 3));
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                finish();
                break;
            case R.id.tv_scan:
                startGetWifiList();
                break;
        }
    }

    /**
     * Resets the list and the scan state, then disables the scan button until results or the
     * timeout re-enable it. Any pending timeout is removed before a new one is posted, so repeated
     * taps leave just one 5-second timeout that counts from the last tap.
     */
    private void startGetWifiList() {
        isScanEnd = false;
        mList.clear();
        lay_tishi.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
        tv_scan.setEnabled(false);
        tv_scan.setText("搜索WIFI中...");
        // WiFi is switched on before the scan request is made.
        WifiUtils.getInstance(this).openWifi();
        WifiUtils.getInstance(this).scan();
        mHandler.removeCallbacks(scanTimeoutTask);
        mHandler.postDelayed(scanTimeoutTask, 5 * 1000L);
    }

    @Override
    protected void doDestroy() {
        // A scan timeout or scan result arriving from now on would touch the unbound views: drop it.
        isScanEnd = true;
    }

    /**
     * Holds the BtConnectService instance while the service is bound.
     */
    private class BtServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBtConnectService = ((BtConnectService.BtConnectServiceBinder) service).getService();
            LogUtils.d(TAG, "bind bluetooth connect service ok!");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBtConnectService = null;
            LogUtils.d(TAG, "unbind bluetooth connect service ...");
        }
    }

    private BtServiceConnection btConnect;


    /**
     * Runs on the main thread. Scan results re-enable the button and cancel the timeout, and the
     * list itself is read on a worker thread.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                tv_scan.setEnabled(true);
                mHandler.removeCallbacks(scanTimeoutTask);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is read off the main thread and then sent back through
                        // mHandler, which does all the view and mList updates.
                        List<BluetoothData> mWifiList = WifiUtils.getInstance(WifiListActivity.this).getWifiListInfo();
                        Message msg = new Message();
                        msg.what = MSG_GET_WIFI_INFO;
                        msg.obj = mWifiList;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            } else if (action.equals("com.bm.sleep.service.ACTION_RECEIVE_DATA")) {
                // The JSON must have a CMD string and, for the known commands, an int RESULT. If
                // either is missing, a JSONException is logged and the earlier values are kept.
                String data = intent.getStringExtra("data");
                try {
                    JSONObject jb = new JSONObject(data);
                    String cmd = jb.getString("CMD");
                    switch (cmd) {
                        case "setWifiSSID":
                            setWifiSSIdResult = jb.getInt("RESULT");
                            break;
                        case "setWifiPassword":
                            setWifiPasswordResult = jb.getInt("RESULT");
                            break;
                        case "setServerInfo":
                            setServerInfoResult = jb.getInt("RESULT");
                            break;
                        case "upWifiStatus":
                            wifiConnectResult = jb.getInt("RESULT");
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 扫描超时
     */
    Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (tv_scan != null) {
                tv_scan.setEnabled(true);
            }
            List<BluetoothData> mlist = new ArrayList<>();
            Message msg = new Message();
            msg.what = MSG_GET_WIFI_INFO;
            msg.obj = mlist;
            mHandler.sendMessage(msg);
        }
    };

}
