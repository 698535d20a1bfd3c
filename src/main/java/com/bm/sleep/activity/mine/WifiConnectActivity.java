/*
 * Configures a device's Wi-Fi over Bluetooth and shows the progress. init reads the network name,
 * password and server address from the launching intent and starts a worker thread, while onResume
 * binds BtConnectService and registers mReceiver. The worker waits for the service, then sends the
 * SSID, the password and the server info in turn, resending each until mReceiver records a reply
 * in the matching result field, and finally waits for a Wi-Fi status report. It posts progress,
 * success or failure to mHandler, which updates the views on the main thread; doDestroy unbinds
 * the service and unregisters the receiver.
 */
package com.bm.sleep.activity.mine;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.StartUserActivity;
import com.bm.sleep.activity.entry.WifiListActivity;
import com.bm.sleep.common.Dialog.WifiDialog;
import com.bm.sleep.common.adapter.DeviceAdapter;
import com.bm.sleep.common.beans.BluetoothData;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.protocol.ProtocolNative;
import com.bm.sleep.service.BtConnectService;
import com.bm.sleep.widget.WaveCircleView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiConnectActivity extends BaseActivity {
    private static final String TAG = "WifiConnectActivity";
    /**
     * Message codes the worker sends to mHandler; the three step codes fire once per send attempt,
     * while SUCCEED and FAIL end the progress display.
     */
    private static final int MSG_CONFIG_WIFI_SUCCEED = 2102;
    private static final int MSG_CONFIG_WIFI_FAIL = 2103;
    private static final int MSG_CONFIG_WIFI_ssid = 2105;
    private static final int MSG_CONFIG_WIFI_password = 2106;
    private static final int MSG_CONFIG_WIFI_web = 2107;

    private DeviceAdapter mAdapter;
    private List<BluetoothData> mList = new ArrayList<>();
    private BtConnectService mBtConnectService;
    private WifiDialog mDialog;
    /**
     * Reply codes filled in by mReceiver. The worker sets each to -1 before its step and treats
     * any other value as an answer.
     */
    private int setServerInfoResult;
    private int setWifiPasswordResult;
    private int setWifiSSIdResult;
    private int wifiConnectResult;
    /**
     * Read from the extras in init; the value 1 changes back-key handling and skips the follow-up
     * screen on success.
     */
    private int input;
    private long exitTime;
    WaveCircleView waveCircleView;
    LinearLayout text_next;
    TextView text_help;
    RelativeLayout lay_bootom1;
    TextView text_second;
    TextView text_trend;
    TextView text_four;
    RelativeLayout lay_bootom2;
    TextView text_second1;
    TextView text_trend1;
    TextView text_four1;
    ImageView img_wifi;
    String ssid ;
    String password;
    String ip;
    private BtServiceConnection btConnect ;
    /**
     * Set in onResume from the stored device version; it picks the SSID packet format in the
     * worker.
     */
    private boolean isNew;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_connect;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    /**
     * Builds an intent for WifiListActivity carrying input under the key "input".
     */
    public static Intent getLaunchIntent(Context context, int input) {
        Intent intent = new Intent(context, WifiListActivity.class);
        intent.putExtra("input",input);
        return intent;
    }

    @Override
    protected void doDestroy() {
        // Undoes the registration and binding made in onResume.
        unregisterReceiver(mReceiver);
        unbindService(btConnect);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Reads extras ssid, password, ip and input. With no extras at all getExtras returns null
        // and this throws. A missing key yields null, which goes to the packet builders unchecked.
        Bundle extras = getIntent().getExtras();
        ssid = extras.getString("ssid");
        password = extras.getString("password");
        ip = extras.getString("ip");
        input = extras.getInt("input");
        // The wave animation runs from here until a failure stops it in mHandler.
        waveCircleView.start();
        lay_bootom1.setVisibility(View.VISIBLE);
        lay_bootom2.setVisibility(View.GONE);
        // The worker starts before onResume has bound the service; its first loop waits for that.
        doConfigWifi(ssid,password,ip);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // With input 1 the back key falls through to the default handling; otherwise the
                // screen finishes here and false is returned.
                if (input ==1){

                }else {
                    exit();
                    return false;
                }
        }
        return super.onKeyDown(keyCode, event);
    }
    public void exit(){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(btConnect==null){
            btConnect = new BtServiceConnection();
        }
        // setPackage limits the bind to this app's own service, since newer Android versions
        // refuse to bind a service from an intent that names only an action.
        Intent intent = new Intent("com.bm.sleep.service.BtConnectService");
        intent.setPackage(getPackageName());
        bindService(intent, btConnect, Context.BIND_AUTO_CREATE);
        // mReceiver is what fills the result fields the worker polls, so it must be registered for
        // the worker to see any reply.
        registerReceiver(mReceiver, makeBroadcastFilter());
        // Recomputed on every resume. Every V is removed and the rest compared part by part with
        // 1.0.4; e.g. V1.0.5 gives 1.0.5, which is after it, so isNew is true. A missing value,
        // or one not starting with V, leaves it false.
        isNew = false;
        String version = (String) SharedPreferencesHelper.get(this, "sf_version", null);
        if (version != null && version.startsWith("V")) {
            version = version.replace("V", "");
            if (InwiseUtils.compareVersion(version, "1.0.4") > 0) {
                isNew = true;
            }
        }
    }
    private IntentFilter makeBroadcastFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bm.sleep.service.ACTION_RECEIVE_DATA");
        return filter;
    }

    /**
     * Runs on a background thread because every step polls with Thread.sleep. The reply fields are
     * set on the main thread by mReceiver, so sleeping there would block the replies being waited
     * for. Closing the screen ends every loop, so nothing more is sent.
     */
    private void doConfigWifi(final String ssid, final String password, final String ip) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 等待蓝牙服务连接成功
                while (mBtConnectService == null && !isFinishing()) {
                    try {
                        // No time limit. The worker stays here until onServiceConnected sets the
                        // field, which happens on the main thread after onResume returns, so isNew
                        // is already computed, or until the screen is closed.
                        Thread.sleep(300);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                // Address of the device the commands go to, as stored earlier under
                // connect_bt_address; null if none was stored.
                String connectedAddress = (String) SharedPreferencesHelper.get(WifiConnectActivity.this,
                        "connect_bt_address", null);
                // 1、设置ssid
                int flag = 20;
                // flag starts at 20 and is tested after each wait, so the SSID is sent up to 21
                // times, one second apart: the test passes at 20 down to 1, and the 21st
                // unanswered send drops flag to -1.
                setWifiSSIdResult = -1;
                while (!isFinishing()) {
                    // The older format converts the SSID with stringToAscii; when isNew holds, the
                    // packet is rebuilt with packageSetNewWifiSSID from the SSID's UTF-8 bytes
                    // passed through bytesToHexString.
                    String sendBuff = ProtocolNative.packageSetWifiSSID(InwiseUtils.stringToAscii(ssid));
                    if (isNew) {
                        sendBuff = ProtocolNative.packageSetNewWifiSSID(
                                InwiseUtils.bytesToHexString(ssid.getBytes(StandardCharsets.UTF_8)));
                    }
                    // Resent on every pass, so the device may get the same command several times
                    // before its reply arrives.
                    mBtConnectService.sendData(connectedAddress, sendBuff);
                    mHandler.sendEmptyMessage(MSG_CONFIG_WIFI_ssid);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Any reply ends the step, whatever RESULT the device gave; the value is not
                    // examined here.
                    if (setWifiSSIdResult != -1) {
                        break;
                    }
                    // flag ends at -1 when all attempts went unanswered
                    if (flag-- <= 0) {
                        break;
                    }
                }
                // Only exhausted retries give -1. A loop left because the screen is finishing
                // keeps flag at 0 or more, and the later steps then run with loops that exit at
                // once.
                if (flag < 0){
                    mHandler.sendEmptyMessage(MSG_CONFIG_WIFI_FAIL);
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // 2、设置wifi密码
                flag = 10;
                // Same retry scheme as the SSID step with flag 10 and half-second waits: up to 11
                // sends over about 5.5 seconds.
                setWifiPasswordResult = -1;
                while (!isFinishing()) {
                    String sendBuff = ProtocolNative.packageSetWifiPassword(InwiseUtils.stringToAscii(password));
                    mBtConnectService.sendData(connectedAddress, sendBuff);
                    mHandler.sendEmptyMessage(MSG_CONFIG_WIFI_password);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (setWifiPasswordResult != -1) {
                        break;
                    }
                    if (flag-- <= 0) {
                        break;
                    }
                }
                if (flag < 0){
                    mHandler.sendEmptyMessage(MSG_CONFIG_WIFI_FAIL);
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // 3、设置服务器
                flag = 10;
                // Server info goes out as the address from formeIpAddress plus port 7219, with the
                // same 11-send, half-second retry as the password step.
                setServerInfoResult = -1;
                while (!isFinishing()) {
                    String sendBuff = ProtocolNative.packageSetServerInfo(InwiseUtils.formeIpAddress(ip), 7219);
                    mBtConnectService.sendData(connectedAddress, sendBuff);
                    mHandler.sendEmptyMessage(MSG_CONFIG_WIFI_web);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (setServerInfoResult != -1) {
                        break;
                    }
                    if (flag-- <= 0) {
                        break;
                    }
                }
                if (flag < 0){
                    mHandler.sendEmptyMessage(MSG_CONFIG_WIFI_FAIL);
                    return;
                }
                // 等待wifi连接服务器
                flag = 60;
                // No command is sent here; the loop only waits for mReceiver to store an
                // upWifiStatus reply. The test comes before the sleep, so flag 60 allows 60
                // one-second waits before it reaches -1.
                wifiConnectResult = -1;
                while (wifiConnectResult == -1 && !isFinishing()) {
                    if (flag-- <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (flag < 0){
                    mHandler.sendEmptyMessage(MSG_CONFIG_WIFI_FAIL);
                    return;
                }
                // A status of 0 is success; any other reported value is shown as a failure.
                if (wifiConnectResult == 0){
                    mHandler.sendEmptyMessage(MSG_CONFIG_WIFI_SUCCEED);
                }else {
                    mHandler.sendEmptyMessage(MSG_CONFIG_WIFI_FAIL);
                }
            }
        }).start();
    }

    /**
     * Shared click handler for the bound views: img_back and text_next both close the screen, and
     * text_help opens WifiHelpActivity.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.text_help:
                startActivity(new Intent(this,WifiHelpActivity.class));
                break;
            case R.id.text_next:
                finish();
                break;
        }
    }
    /**
     * Created on the main thread, so these messages run there and can touch views that the worker
     * cannot.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the screen is closed, late results of the worker are not shown.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_CONFIG_WIFI_SUCCEED:
                    ToastMgr.show("配置wifi成功！");
                    // With input 1 the screen only closes; otherwise StartUserActivity opens with
                    // a fade before this screen closes.
                    if (input ==1){

                    }else {
                        startActivity(StartUserActivity.getLaunchIntent(WifiConnectActivity.this));
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    }
                    WifiConnectActivity.this.finish();
                    break;
                case MSG_CONFIG_WIFI_FAIL:
                    // Failure swaps to the second bottom layout, changes the icon, stops the
                    // animation and reveals the help link.
                    lay_bootom1.setVisibility(View.GONE);
                    lay_bootom2.setVisibility(View.VISIBLE);
                    img_wifi.setBackgroundResource(R.mipmap.wifi3);
                    waveCircleView.stop();
                    text_help.setVisibility(View.VISIBLE);
                    break;
                // These three only reveal a progress line; repeated sends of a step set the same
                // visibility again.
                case MSG_CONFIG_WIFI_ssid:
                    text_second.setVisibility(View.VISIBLE);
                    break;
                case MSG_CONFIG_WIFI_password:
                    text_trend.setVisibility(View.VISIBLE);
                    break;
                case MSG_CONFIG_WIFI_web:
                    text_four.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private class BtServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the binder comes from BtConnectService in this process. Setting the
            // field releases the worker's wait loop.
            BtConnectService.BtConnectServiceBinder localBinder = (BtConnectService.BtConnectServiceBinder) service;
            mBtConnectService = localBinder.getService();
            LogUtils.d(TAG, "bind bluetooth connect service ok!");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBtConnectService = null;
            LogUtils.d(TAG, "unbind bluetooth connect service ...");
        }

    }
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.net.wifi.SCAN_RESULTS".equals(action)) {

            } else if ("com.bm.sleep.service.ACTION_RECEIVE_DATA".equals(action)) {
                // The payload is a JSON string under "data"; its CMD names the command being
                // answered and RESULT holds the code stored for the worker.
                String data = intent.getStringExtra("data");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String cmdType = jsonObject.getString("CMD");
                    // An unknown CMD is ignored, so unrelated replies leave the result fields
                    // untouched.
                    switch (cmdType) {
                        case "setServerInfo":
                            setServerInfoResult = jsonObject.getInt("RESULT");
                            break;
                        case "setWifiPassword":
                            setWifiPasswordResult = jsonObject.getInt("RESULT");
                            break;
                        case "setWifiSSID":
                            setWifiSSIdResult = jsonObject.getInt("RESULT");
                            break;
                        case "upWifiStatus":
                            wifiConnectResult = jsonObject.getInt("RESULT");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

}
