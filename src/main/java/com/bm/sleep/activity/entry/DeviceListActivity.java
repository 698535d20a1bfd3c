/*
 * Lets the user find nearby BLE devices whose names start with inwise or INWISE, connect to one
 * through BtConnectService, and bind it to the account on the server. Startup checks permissions
 * and then Bluetooth state, then posts MSG_START so doScan runs a 10-second scan whose matches
 * fill dataList. Tapping an entry stops scanning and starts BtConnectThread. That thread waits for
 * the service bound in onResume, connects, and reports the outcome to mHandler as a message code.
 * On success mHandler calls doBindDevices. Its HTTP reply decides whether the device is saved and
 * the next screen opened, or the connection is dropped and a failure dialog shown.
 */
package com.bm.sleep.activity.entry;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.sleep.R;
import com.bm.sleep.common.Dialog.BindDialog;
import com.bm.sleep.common.Lisitenter.DeviceListLisitenter;
import com.bm.sleep.common.PopupWindow.TishiWindow;
import com.bm.sleep.common.adapter.DeviceAdapter;
import com.bm.sleep.common.beans.BluetoothData;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.ActivityManager;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.service.BtConnectService;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索蓝牙的页面
 */
public class DeviceListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by DeviceListActivity_ViewBinding from the layout, and set back to null by its unbind.
     */
    RecyclerView device_recycler;
    LinearLayout text_next;
    LinearLayout bottom;
    TextView tv_scan;
    LinearLayout img_back;
    LinearLayout lay_tishi;

    private static final String TAG = "DeviceListActivity";
    // 连接失败的msg
    private static final int MSG_CONNCET_FAIL = 2001;
    // 连接成功的msg
    private static final int MSG_CONNCET_SUCCEED = 2002;
    // 设备不支持的msg
    private static final int MSG_CONNCET_END = 2003;
    // 设备还没有写入编号的msg
    private static final int MSG_CONNCET_NO_NUMBER = 2004;
    //启动扫描蓝牙
    private static final int MSG_START = 2005;
    //app退出
    private static final int APP_EXIT = 2006;
    // 获取设备编号错误的msg
    private static final int MSG_CONNCET_NUMBER_ERROR = 2007;
    // 扫描时长（毫秒）
    private static final int SCAN_PERIOD = 10000;

    /**
     * MAC addresses already listed in this scan, in uppercase, used only to drop repeat scan
     * results; dataList holds the matching entries in the same order and is the list handed to
     * DeviceAdapter.
     */
    private List<String> addList = new ArrayList<>();
    private List<BluetoothData> dataList = new ArrayList<>();
    /**
     * The device tapped in the list; startConncetBt and doBindDevices read its MAC and name, so it
     * must be set before either runs.
     */
    private BluetoothData connectData;
    // 打开蓝牙的请求码
    private static final int REQUEST_OPEN_BLUETOOTH = 101;
    /**
     * Launch mode from the intent extra, 0 when absent. With 1 the bottom bar is hidden, the
     * service is not started explicitly, and a successful binding opens DeviceBindedActivity; any
     * other value opens WifiListActivity with the same value.
     */
    private int input;
    /**
     * Automatic retries left after a connect failure; set to 5 at each scan start and after each
     * final failure. With the post-decrement test in mHandler, 5 allows five retries, so six
     * connect attempts in all before the dialog shows.
     */
    private int reConnectTimes;
    /**
     * Volatile because the ServiceConnection callbacks write it on the main thread while
     * BtConnectThread polls it; null while unbound, which includes every time the screen is
     * paused.
     */
    private volatile BtConnectService mBtConnectService;
    private BluetoothAdapter mBluetoothAdapter;
    private BtServiceConnection btConnect;
    private DeviceAdapter mAdapter;
    private BindDialog mDialog;
    private TishiWindow tishiWindow;
    private long exitTime;

    /**
     * checkPermission passes only if every entry here is granted; the first entry is also the text
     * handed to the prompt window.
     */
    private final String[] BT_PERMISSION = new String[]{Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Builds the intent that opens this screen; input becomes the launch mode read in init.
     */
    public static Intent getLaunchIntent(Context context, int input) {
        Intent intent = new Intent(context, DeviceListActivity.class);
        intent.putExtra("input", input);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Made with the no-argument constructor while the activity is created, so it uses the main
     * looper; worker threads send result codes here, and each case therefore does its UI work on
     * the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNCET_FAIL:
                    // Example: after a scan the count is 5, so failures see 5, 4, 3, 2, 1 and each
                    // retry; the sixth failure sees 0, leaves -1, and falls to the dialog branch.
                    if (reConnectTimes-- > 0) {
                        startConncetBt();
                    } else {
                        hideLoading();
                        showFailDailog("蓝牙发送指令失败", "请靠近inWise设备重试");
                        // Reset so a later tap gets the full retry count again even without a new
                        // scan, and the connection is dropped so the next attempt starts from no
                        // connection.
                        reConnectTimes = 5;
                        if (mBtConnectService != null) {
                            mBtConnectService.disconnectAll();
                            mBtConnectService.closeAll();
                        }
                    }
                    break;
                case MSG_CONNCET_SUCCEED:
                    // The Bluetooth side worked; the loading indicator stays up until the server
                    // answers the binding request.
                    doBindDevices();
                    break;
                // Reached for any connect result code other than -1, 0, 9 or 10.
                case MSG_CONNCET_END:
                    hideLoading();
                    showFailDailog("该蓝牙不支持", null);
                    reConnectTimes = 5;
                    if (mBtConnectService != null) {
                        mBtConnectService.disconnectAll();
                        mBtConnectService.closeAll();
                    }
                    break;
                case MSG_CONNCET_NO_NUMBER:
                    hideLoading();
                    showFailDailog("该蓝牙还没有写入编号", null);
                    reConnectTimes = 5;
                    if (mBtConnectService != null) {
                        mBtConnectService.disconnectAll();
                        mBtConnectService.closeAll();
                    }
                    break;
                case MSG_START:
                    doScan();
                    break;
                case APP_EXIT:
                    ActivityManager.getAppManager().appExit();
                    break;
                case MSG_CONNCET_NUMBER_ERROR:
                    hideLoading();
                    showFailDailog(null, "获取设备编号错误，请重试");
                    reConnectTimes = 5;
                    if (mBtConnectService != null) {
                        mBtConnectService.disconnectAll();
                        mBtConnectService.closeAll();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        // Null on hardware without Bluetooth, which openBluetooth reports with a toast.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        tishiWindow = new TishiWindow(this, this);
        input = getIntent().getIntExtra("input", 0);
        // With input 1 the service is not started here; bindService in onResume still creates it
        // through BIND_AUTO_CREATE, but then it lives only while bound.
        if (input == 1) {
            bottom.setVisibility(View.GONE);
        } else {
            startBtConnectService();
        }
        addList.clear();
        dataList.clear();
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        device_recycler.setLayoutManager(manager);
        // Gets dataList, which the scan callback adds to and doScan empties, each time followed by
        // notifyDataSetChanged.
        mAdapter = new DeviceAdapter(this, dataList);
        device_recycler.setAdapter(mAdapter);
        mDialog = new BindDialog(this);
        mAdapter.setOnItemClickLisitenter(new DeviceListLisitenter.onItemClickLisitenter() {
            @Override
            public void onItemClick(View v, int position) {
                // Cancel the pending 10-second stop and end the scan now, then restore the scan
                // button by hand, because stopScan will no longer run to do it.
                mHandler.removeCallbacks(stopScan);
                scanLeDevice(false);
                tv_scan.setText("重新搜索");
                tv_scan.setEnabled(true);
                showLoading();
                // position indexes dataList, which matches the rows shown after each
                // notifyDataSetChanged.
                connectData = dataList.get(position);
                startConncetBt();
            }
        });
        //检查权限
        tv_scan.setEnabled(false);
        // Without every permission a prompt is shown. Its text_signOut button asks for them.
        if (!checkPermission()) {
            //弹窗提示
            tishiWindow.setText(BT_PERMISSION[0]);
            tishiWindow.showAtLocation(tv_scan, Gravity.BOTTOM, 0, 0);
        } else {
            // With all permissions already held, go straight to the Bluetooth check, which leads
            // to a scan.
            openBluetooth();
        }
    }

    /**
     * True only when every entry of BT_PERMISSION is granted.
     */
    private boolean checkPermission() {
        if (!XXPermissions.isGranted(this, BT_PERMISSION)) {
            return false;
        }
        return true;
    }

    /**
     * Returns without doing anything when permissions are missing. When Bluetooth is off it asks
     * the system to turn it on and onActivityResult carries on; otherwise it posts MSG_START after
     * 200 ms so doScan runs through mHandler.
     */
    private void openBluetooth() {
        if (!checkPermission()) {
            return;
        }
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, REQUEST_OPEN_BLUETOOTH);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_START, 200);
            }
        } else {
            ToastMgr.show("该手机不支持蓝牙功能，请更换可以使用蓝牙的手机！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Carries on to the scan only when the user accepted the enable request.
        if (requestCode == REQUEST_OPEN_BLUETOOTH && resultCode == Activity.RESULT_OK && mBluetoothAdapter != null) {
            mBluetoothAdapter.enable();
            mHandler.sendEmptyMessageDelayed(MSG_START, 200);
        }
    }

    @Override
    protected void doDestroy() {
        // Cancels the pending stop and ends any running scan so the 10-second timer does not fire
        // after the screen is destroyed.
        mHandler.removeCallbacks(stopScan);
        scanLeDevice(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds on every resume and unbinds on every pause, so mBtConnectService is set only while
        // the screen is in the foreground; a BtConnectThread started earlier keeps polling until
        // the rebind completes.
        if (btConnect == null) {
            btConnect = new BtServiceConnection();
        }
        Intent intent = new Intent("com.bm.sleep.service.BtConnectService");
        // Setting the package makes this action-based service intent explicit, which Android
        // requires for binding.
        intent.setPackage(getPackageName());
        bindService(intent, btConnect, Service.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (btConnect != null) {
            unbindService(btConnect);
            // With the service cleared, handler paths skip their service calls and a running
            // connect thread waits for the next bind.
            mBtConnectService = null;
            btConnect = null;
        }
    }

    private void requestPermission() {
        // Called from the scan button and from the prompt; it continues to openBluetooth only when
        // all permissions are granted, so every rescan passes through this request.
        XXPermissions.with(this)
                // 蓝牙相关权限组
                .permission(Permission.Group.BLUETOOTH)
                // 位置权限
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Runs on any grant, even a partial one; on Android 10 and later it is
                        // followed by a request for background location.
                        requestAccessBackGroundLocationPermission();
                        if (all) {
                            openBluetooth();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A toast telling the user to enable the permissions by hand appears only
                        // when never is true.
                        if (never) {
                            ToastMgr.show("蓝牙和位置相关权限被拒绝，将无法连接设备接收数据，请手动开启所需权限");
                        }
                    }
                });
    }

    private void requestAccessBackGroundLocationPermission() {
        // Background location has no separate permission before Android 10, so nothing is asked
        // there; the result is not used in either case.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        XXPermissions.with(this)
                // 后台定位权限
                .permission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                // 权限请求结果回调
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }

    /**
     * Both lists and the UI are reset before scanning, so each scan shows only devices found in
     * that run, and a device listed last time can be listed again.
     */
    private void doScan() {
        tv_scan.setText("搜索中...");
        tv_scan.setEnabled(false);
        addList.clear();
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        device_recycler.setVisibility(View.VISIBLE);
        lay_tishi.setVisibility(View.GONE);
        scanLeDevice(true);
    }

    //10s后停止扫描
    private Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            // Runs SCAN_PERIOD after the scan starts: stops it, re-enables the button, and when
            // nothing matched, swaps the list for the lay_tishi view.
            scanLeDevice(false);
            tv_scan.setEnabled(true);
            if (dataList != null && dataList.size() != 0) {
                tv_scan.setText("重新搜索");
            } else {
                tv_scan.setText(" 重新搜索");
                lay_tishi.setVisibility(View.VISIBLE);
                device_recycler.setVisibility(View.GONE);
            }
        }
    };

    /***
     * BLE扫描回调，只收集名称以inwise或INWISE开头的设备
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // The callback arrives on a Bluetooth thread; the work moves to the UI thread so
            // addList, dataList and the adapter are touched from one thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String devicename = device.getName();
                    // Uppercasing makes the duplicate key independent of the letter case the stack
                    // reports.
                    String deviceMAC = device.getAddress().toUpperCase();
                    // Results without a name are ignored; the same address can still be listed if
                    // a later result in the scan carries a name.
                    if (InwiseUtils.isStringEmpty(device.getName())) {
                        return;
                    }

                    // Only the first result per MAC in a scan is kept, so its rssi and scan record
                    // are not refreshed by later results.
                    if (devicename != null && (devicename.startsWith("inwise") || devicename.startsWith("INWISE"))
                            && !addList.contains(deviceMAC)) {
                        addList.add(deviceMAC);
                        // The raw advertisement bytes are stored as uppercase hex in the
                        // BluetoothData entry.
                        String synPattern = InwiseUtils.bytesToHexString(scanRecord);
                        String cmd2 = synPattern.toUpperCase();
                        dataList.add(new BluetoothData(devicename, deviceMAC, rssi, cmd2));
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /***
     * 页面按钮点击
     * @param view
     */
    public void onViewClicked(View view) {
        // Receives clicks on img_back, text_next and tv_scan through
        // DeviceListActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.img_back:
                mHandler.removeCallbacks(stopScan);
                scanLeDevice(false);
                finish();
                break;
            case R.id.text_next:
                // Skip goes to MainActivity with mode 3 and closes this screen.
                startActivity(MainActivity.getLaunchIntent(this, 3));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.tv_scan:
                // Rescan goes through the permission request, so a scan starts only after
                // openBluetooth has checked permissions and Bluetooth.
                requestPermission();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Receives clicks from the prompt window, which was given this activity in init.
        switch (v.getId()) {
            case R.id.text_cancel:
                if (tishiWindow.isShowing()) {
                    tishiWindow.dismiss();
                }
                break;
            // This button of the prompt window asks for the permissions; once all are granted,
            // openBluetooth runs. Cancel only closes the prompt.
            case R.id.text_signOut:
                if (tishiWindow.isShowing()) {
                    tishiWindow.dismiss();
                    requestPermission();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starting resets the retry count and schedules stopScan after SCAN_PERIOD (10000 ms).
     * Stopping only stops the adapter, so callers that stop early also remove the stopScan
     * callback themselves.
     */
    private void scanLeDevice(boolean enable) {
        if (enable) {
            reConnectTimes = 5;
            mHandler.postDelayed(stopScan, SCAN_PERIOD);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /***
     * 连接蓝牙设备的线程，连接结果通过Message通知
     */
    class BtConnectThread extends Thread {
        /**
         * MAC address to connect to, taken from connectData when the thread is created.
         */
        private String address;

        public BtConnectThread(String address) {
            this.address = address;
        }

        @Override
        public void run() {
            // Any exception, including an interrupt during the sleeps, counts as a failed attempt
            // and goes through the retry path.
            try {
                doConncet();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_CONNCET_FAIL);
            }
        }

        private void doConncet() throws Exception {
            // 等待蓝牙连接服务绑定成功
            BtConnectService service = mBtConnectService;
            while (service == null) {
                Thread.sleep(300);
                service = mBtConnectService;
            }
            // 断开并关闭所有连接后重新连接
            service.disconnectAll();
            service.closeAll();
            Thread.sleep(200);
            service.connect(address);
            // Result codes map to messages: -1 retry, 0 bind, 9 no number, 10 number error, and
            // anything else unsupported.
            int resultBT1 = service.connectDevices(address, true);
            if (resultBT1 == -1) {
                mHandler.sendEmptyMessage(MSG_CONNCET_FAIL);
            } else if (resultBT1 == 0) {
                mHandler.sendEmptyMessage(MSG_CONNCET_SUCCEED);
            } else if (resultBT1 == 9) {
                mHandler.sendEmptyMessage(MSG_CONNCET_NO_NUMBER);
            } else if (resultBT1 == 10) {
                mHandler.sendEmptyMessage(MSG_CONNCET_NUMBER_ERROR);
            } else {
                mHandler.sendEmptyMessage(MSG_CONNCET_END);
            }

        }

    }

    private void startConncetBt() {
        // Each call starts a new thread; the retry path in mHandler calls this again only after
        // the previous attempt has reported, so attempts run one after another.
        new BtConnectThread(connectData.getMacaddr()).start();
    }

    private void doBindDevices() {
        // The URL is built from the device name and MAC; the request runs asynchronously and its
        // callbacks update the UI.
        String bindDevicesUrl = InwiseOkHttpUtil.getBindDevicesUrl(this, connectData.getName(), connectData.getMacaddr());
        System.out.println(bindDevicesUrl);
        OkHttpUtils.get().url(bindDevicesUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the loading indicator closes and the Bluetooth connection
                // is dropped, so trying again needs a new tap.
                hideLoading();
                showFailDailog("无法连接到服务器(^_^)请检测网络重试", null);
                if (mBtConnectService != null) {
                    mBtConnectService.disconnectAll();
                    mBtConnectService.closeAll();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int codeId = jsonObject.getInt("codeId");
                    // codeId 1 means bound: the MAC and name are saved for later screens, the next
                    // screen opens, the service is marked online, its time synced and its thread
                    // started, then this screen closes. Any other code shows the already-bound
                    // message and drops the connection.
                    if (codeId == 1) {
                        ToastMgr.show("设备绑定成功");
                        SharedPreferencesHelper.put(DeviceListActivity.this, "connect_bt_address", connectData.getMacaddr()); // 连接蓝牙地址
                        SharedPreferencesHelper.put(DeviceListActivity.this, "connect_bt_name", connectData.getName()); // 连接蓝牙名字
                        if (input == 1) {
                            startActivity(DeviceBindedActivity.getLaunchIntent(DeviceListActivity.this, 1));
                        } else {
                            startActivity(WifiListActivity.getLaunchIntent(DeviceListActivity.this, input));
                        }
                        // Skipped when a pause has unbound the service in the meantime.
                        if (mBtConnectService != null) {
                            mBtConnectService.setOnline(connectData.getMacaddr(), true);
                            mBtConnectService.syncTime();
                            mBtConnectService.startServiceThread();
                        }
                        finish();
                    } else {
                        showFailDailog(null, "该设备已被其他账号绑定，请先从相应账号解绑该硬件设备");
                        if (mBtConnectService != null) {
                            mBtConnectService.disconnectAll();
                            mBtConnectService.closeAll();
                        }
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not valid JSON or has no integer codeId.
                    showFailDailog(null, "网络错误，请检查手机网络后重试");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each line is hidden when its text is null or empty, so callers pass null for a line they do
     * not need; setData(false) is called on every show.
     */
    private void showFailDailog(String error1, String error2) {
        if (InwiseUtils.isStringEmpty(error1)) {
            mDialog.hideTvError1();
        } else {
            mDialog.setTvError1(error1);
        }
        if (InwiseUtils.isStringEmpty(error2)) {
            mDialog.hideTvError2();
        } else {
            mDialog.setTvError2(error2);
        }
        mDialog.setData(false);
        mDialog.show();
    }

    /**
     * Takes the service instance from its binder; onServiceDisconnected clears it when the
     * connection to the service is lost.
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

    /**
     * Starting the service makes it keep running apart from the binding made in onResume.
     */
    private void startBtConnectService() {
        Intent i = new Intent(this, BtConnectService.class);
        i.setAction("com.bm.sleep.service.BtConnectService");
        i.setPackage(getPackageName());
        startService(i);
    }

    private void stopBtConnectService() {
        stopService(new Intent(this, BtConnectService.class));
    }
}
