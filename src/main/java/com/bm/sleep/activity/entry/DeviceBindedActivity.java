/*
 * Shows the bound sleep device's status and lets the user unbind it or open WiFi setup. Bluetooth
 * status comes from three sources that each overwrite the same two views: the launch extra, the
 * bound BtConnectService and the status broadcast. WiFi status comes from a raw TCP socket on a
 * background thread. That thread sends a user-id frame and, if the expected reply arrives, sends a
 * heartbeat frame every ten seconds while a second thread reads replies and updates the WiFi card.
 * The service binding and the receiver are set up in onResume and released in onPause. Both socket
 * threads stop once doDestroy sets isStopThread.
 */
package com.bm.sleep.activity.entry;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bm.sleep.common.constants.InwiseConstants;
import com.bm.sleep.R;
import com.bm.sleep.common.Dialog.UnBindDialog;
import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.service.BtConnectService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UnBindDialog.OnButtonClickListener so that confirming the dialog reaches onMakeSure.
 * createPresenter returns null, so all network calls here are made directly through OkHttpUtils.
 */
public class DeviceBindedActivity extends BaseActivity implements UnBindDialog.OnButtonClickListener {
    private static final String TAG = "DeviceBindedActivity";

    @BindView(R.id.textDeviceName)
    TextView textDeviceName;  // 已绑定设备名称
    @BindView(R.id.textOnline)
    TextView textOnline;
    @BindView(R.id.text_id)
    TextView text_id;
    @BindView(R.id.text_date)
    TextView text_date;
    @BindView(R.id.rel_date)
    RelativeLayout rel_date;
    @BindView(R.id.imgOnline)
    ImageView imgOnline;

    @BindView(R.id.rel_config_wifi)//配置wifi
    LinearLayout rel_config_wifi;
    @BindView(R.id.lay_wifi)
    LinearLayout lay_wifi;
    @BindView(R.id.text_wifi_online)
    TextView text_wifi_online;
    @BindView(R.id.img_wifi_online)
    ImageView img_wifi_online;
    @BindView(R.id.text_wifi)
    TextView text_wifi;

    /**
     * Set when the service binding connects and cleared in onPause and onServiceDisconnected. Code
     * that uses it, such as the WiFi click or the unbind success path, must null-check it first.
     */
    private BtConnectService mBtConnectService;
    /**
     * A fresh connection object is made on each resume because onPause unbinds it and sets this
     * field to null.
     */
    private BtServiceConnection btConnect;

    private static final int REQUEST_PERM_ACCESS_LOCATION = 1;

    /**
     * Builds the launch intent. An input of 1 makes init show Bluetooth as connected right away.
     * Any other value, and a missing extra (which defaults to 0), shows it as disconnected until
     * the service or a broadcast says otherwise.
     */
    public static Intent getLaunchIntent(Context context, int input) {
        Intent intent = new Intent(context, DeviceBindedActivity.class);
        intent.putExtra("input", input);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mydevice;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Fills the header from stored preferences and the launch extra, then wires the unbind dialog
     * to this activity.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        rel_date = (RelativeLayout) findViewById(R.id.rel_date);
        text_id = (TextView) findViewById(R.id.text_id);
        text_date = (TextView) findViewById(R.id.text_date);
        // Only the exact value 1 is treated as connected. This is just the first guess, because
        // onServiceConnected overwrites it once the service binds.
        int input = getIntent().getIntExtra("input", 0);

        String deviceName = (String) SharedPreferencesHelper.get(this, "connect_bt_name", null);
        textDeviceName.setText((deviceName));
        String devices_number = (String) SharedPreferencesHelper.get(this, "devices_number", "");
        if (input == 1) {
            textOnline.setText("蓝牙已连接");
            imgOnline.setBackgroundResource(R.mipmap.bule_yes);
        } else {
            LogUtils.d("device1", "3");
            textOnline.setText("蓝牙未连接");
            imgOnline.setBackgroundResource(R.mipmap.blue_no);
        }

        // The dialog is created once here and reused for every unbind click. It calls back into
        // onMakeSure.
        unBindDialog = new UnBindDialog(this);
        unBindDialog.setListener(this);

        // The purchase-info row starts hidden and is shown only when getDeviceDate gets a codeId
        // of 1.
        rel_date.setVisibility(View.GONE);
    }


    //检查权限
    private void checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
        List<String> mPermissionList = new ArrayList<>();

        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            String[] requestPermissions = new String[mPermissionList.size()];
            mPermissionList.toArray(requestPermissions);
            ActivityCompat.requestPermissions(this, requestPermissions, REQUEST_PERM_ACCESS_LOCATION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause nulls btConnect, so after a pause a new connection object is created here before
        // binding again.
        if (btConnect == null) {
            btConnect = new BtServiceConnection();
        }
        // Uses an implicit action limited to this app's own package, which Android requires when
        // binding to a service by action.
        Intent service = new Intent("com.bm.sleep.service.BtConnectService");
        service.setPackage(getPackageName());
        bindService(service, btConnect, BIND_AUTO_CREATE);
        // Registered on every resume and unregistered in onPause. Keeping these two calls paired
        // avoids a double registration or an unregister of a receiver that was never registered.
        registerReceiver(mReceiver, makeBroadcastFilter());
        // Opens the socket and thread only when none is still running from an earlier resume.
        if (mThread == null || !mThread.isAlive()) {
            checkWiFi();
        }
        // The purchase info is requested again on every resume, so a change made on
        // AddTimeActivity appears when the user comes back.
        getDeviceDate();
    }

    /**
     * volatile so that both socket threads see the stop request from doDestroy without extra
     * locking. It is only ever set to true, so after the activity is destroyed neither loop runs
     * again.
     */
    private volatile boolean isStopThread;
    /**
     * Holds only the writer thread that checkWiFi creates. onResume starts a new connection only
     * when this thread is null or has ended.
     */
    private Thread mThread;
    /**
     * Runs a separate reader on the socket that checkWiFi already opened, so the heartbeat writes
     * and the reads do not block each other. This thread is not stored in mThread and ends only
     * through isStopThread.
     */
    private void startSocketReadData(final Socket socket,final InputStream inputStream){
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The thread returns at once when it is given no socket or no stream.
                if(socket == null || inputStream == null) return;

                while (!isStopThread){
                    try {
                        byte[] read = new byte[256];
                        // Blocks until data arrives. Once checkWiFi's finally block closes the
                        // socket, this read throws, the exception is caught below, and the loop
                        // then sees the stop flag.
                        int read_len = inputStream.read(read);
                        if(read_len > 0 ){
                            byte[] read_2 = new byte[read_len];
                            System.arraycopy(read, 0, read_2, 0, read_len);
                            // Turns the bytes into uppercase hex so that replies can be matched as
                            // text. For example, the bytes F4 F5 12 01 00 00 13 become
                            // "F4F51201000013".
                            String recv = bytesToHexString(read_2);
                            recv = recv.toUpperCase();
                            LogUtils.d(TAG,"socket 收到数据："+recv);
                            // Uses contains rather than equals, so a matching frame is still found
                            // when several frames arrive in one read.
                            if(recv.contains("F4F51201000013")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked again on the UI thread, because the activity may
                                        // have been destroyed between the read and this posted
                                        // update.
                                        if(!isStopThread){
                                            lay_wifi.setVisibility(View.VISIBLE);
                                            text_wifi_online.setText("WiFi未连接");
                                            img_wifi_online.setBackgroundResource(R.mipmap.wifi_no);
                                            text_wifi.setText( "配置WiFi  >");
                                            text_wifi.setTextColor(0xFFFFFFFF);
                                            rel_config_wifi.setBackgroundResource(R.drawable.login_right_yes);
                                        }
                                    }
                                });
                            }else if(recv.contains("F4F51201000114")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!isStopThread){
                                            lay_wifi.setVisibility(View.VISIBLE);
                                            text_wifi_online.setText("WiFi已连接");
                                            img_wifi_online.setBackgroundResource(R.mipmap.wifi_yes);
                                            text_wifi.setText("更换WiFi  >");
                                            text_wifi.setTextColor(0xff36b7ad);
                                            rel_config_wifi.setBackgroundResource(R.drawable.login_left_no);
                                        }
                                    }
                                });
                            }
                        }

                    } catch (IOException e) {
                        // Read errors only log and the loop keeps going. The only way out is
                        // isStopThread.
                        e.printStackTrace();
                    }
                    try {
                        // The 50 ms pause keeps the loop from spinning when read returns at once,
                        // for example after an error.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Opens the TCP connection and first sends a frame carrying the user id. Only when the reply
     * is exactly the expected frame does it start the reader and the heartbeat loop. With any
     * other reply, or no data, it closes the streams and the thread ends, so the next onResume
     * tries again.
     */
    private void checkWiFi() {
          mThread = new Thread(){
            @Override
            public void run() {
                super.run();
                Socket socket = null;
                try {
                    // A blocking connect, which is why all of this runs on a background thread and
                    // not in onResume.
                    socket = new Socket(InwiseConstants.NETTY_SERVER_IP, InwiseConstants.NETTY_SERVER_PORT);
                    OutputStream outputStream = socket.getOutputStream(); // 获取 socket 输出流

                    // Assumes the logged-in user object was saved under "user_info".
                    UserInfo userInfo = (UserInfo) SharedPreferencesHelper.getObject(
                            DeviceBindedActivity.this, "user_info");
                    int uid = userInfo.getUserId();
                    // Pads the hex user id to 8 digits (4 bytes). For example, 26 becomes "1a" and
                    // then "0000001a". A negative id already gives 8 hex digits, so the loop then
                    // adds nothing.
                    String uidStr = Integer.toHexString(uid);
                    int uidStrLen = uidStr.length();
                    int uidLen = 8 - uidStrLen;
                    for (int i = 0; i < uidLen; i++){
                        uidStr = "0"+uidStr;
                    }

                    // The payload is the 3-byte prefix followed by the 4-byte user id, which makes
                    // 7 bytes. That is the range the checksum below covers.
                    String command = "110400" + uidStr;
                    byte[] bytes = InwiseUtils.hexStringToBytes(command);
                    int len = bytes.length;
                    int sum = 0;
                    // The bytes are signed, so values of 0x80 and above add negative numbers.
                    // Masking with 0xff still gives the low byte of the unsigned sum. Example: 11
                    // 04 00 00 00 00 1a adds up to 17+4+26 = 47, which is 0x2f.
                    for (int i = 0; i < len; i++) {
                        sum += bytes[i];
                    }
                    sum = sum & 0xff;
                    String checkStr = Integer.toHexString(sum);
                    // Pads the checksum to two hex digits. For example, a sum of 0x0a becomes "0a"
                    // and not "a".
                    while (checkStr.length() < 2) {
                        checkStr = "0" + checkStr;
                    }


                    String total = command + checkStr;
                    // The full frame is header + payload + checksum + trailer. For user 26 this is
                    // "F4F5" + "1104000000001a" + "2f" + "AA55".
                    String all = "F4F5" + total + "AA55";
                    byte[] total_bytes = hexStringToBytes(all); //十六进制命令
                    outputStream.write(total_bytes);
                    outputStream.flush();
                    InputStream inputStream = socket.getInputStream();//拿到输入流数据
                    byte[] read = new byte[256];
                    // Reads the first reply only once. The handshake succeeds only if this single
                    // read holds exactly the expected frame.
                    int read_len = inputStream.read(read);
                    if(read_len > 0 ){
                        byte[] read_2 = new byte[read_len];
                        System.arraycopy(read, 0, read_2, 0, read_len);
                        String recv = bytesToHexString(read_2);
                        recv = recv.toUpperCase();
                        if (recv != null) {
                            // Uses an exact match here, unlike the reader thread. Any extra bytes
                            // in this read make the handshake fail.
                            if(recv.equals("F4F51101000012")){
                                String upAddress = (String) SharedPreferencesHelper.get(
                                        DeviceBindedActivity.this, "up_address", null);
                                // Removes the colons from the stored device address so that it
                                // forms plain hex digits. For example, "AA:BB:CC:DD:EE:FF" becomes
                                // "AABBCCDDEEFF".
                                upAddress = upAddress.replaceAll(":", "");
                                // The heartbeat payload is the 3-byte prefix followed by the
                                // 6-byte address. Its checksum below is worked out the same way as
                                // for the first frame.
                                String heartBeatCode = "120600" + upAddress;
                                byte[] upLoad_bytes = InwiseUtils.hexStringToBytes(heartBeatCode); //十六进制命令
                                int length = upLoad_bytes.length;
                                int all_int=0;
                                for(int i=0; i<length; i++) {
                                    all_int += upLoad_bytes[i];
                                }
                                // 根据校验和算法，要与 FF&结果
                                all_int = all_int & 0xff;
                                String versionStr = Integer.toHexString(all_int);
                                while (versionStr.length() < 2) {
                                    versionStr = "0" + versionStr;
                                }
                                // The heartbeat ends with "AAAA5555", unlike the "AA55" used on
                                // the first frame. The frame is built once and resent unchanged.
                                String data = "F4F5" + heartBeatCode + versionStr + "AAAA5555";
                                // Waits two seconds before the reader thread starts taking data
                                // from the shared input stream.
                                Thread.sleep(2000);
                                // From this point the reader thread owns all reads on this socket,
                                // and this thread only writes.
                                startSocketReadData(socket,inputStream);
                                // Sends a heartbeat every 10 seconds until doDestroy sets
                                // isStopThread. The streams and socket below are closed only after
                                // this loop ends.
                                while (!isStopThread){
                                    outputStream.write(hexStringToBytes(data));
                                    outputStream.flush();
                                    Thread.sleep(10000);
                                }
                            }
                        }
                    }


                    // Closing the streams here, and the socket in finally, makes the reader
                    // thread's blocked read throw, which ends that thread once the stop flag is
                    // set.
                    if(inputStream != null){
                        inputStream.close();
                    }
                    if(outputStream != null){
                        outputStream.close();
                    }

                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including a failed handshake and any caught exception,
                    // so the socket is always closed when this thread ends.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        mThread.start();
    }

    /**
     * Reads every pair of hex characters as one byte, in either letter case. For example, "F4F5"
     * gives {0xF4, 0xF5}. With an odd length, the last character is dropped by the integer
     * division. A character that is not hex makes parseInt throw NumberFormatException.
     */
    public static byte[] hexStringToBytes(String hexString) {
        int hexStringLength = hexString.length() / 2;
        byte[] d = new byte[hexStringLength];
        for (int i = 0; i < hexStringLength; i++) {
            int pos = i * 2;
            // The cast keeps the low 8 bits, so "F4" (244) is stored as the signed byte -12.
            d[i] = (byte) (Integer.parseInt(hexString.substring(pos, pos + 2), 16));
        }
        return d;
    }

    /**
     * Turns each byte into two uppercase hex digits and returns "" for an empty array. For
     * example, {(byte)0xF4, 0x12} gives "F412".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        int len = bytes.length;
        for (int i = 0; i < len; i++) {
            // With %02X, a negative byte is printed as its unsigned value, so -12 becomes "F4" and
            // not a negative number.
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver and the service binding are released here because onResume sets them up
        // again on every resume.
        unregisterReceiver(mReceiver);
        unbindService(btConnect);
        // The service reference is cleared by hand because unbindService does not call
        // onServiceDisconnected.
        mBtConnectService = null;
        btConnect = null;
    }

    /**
     * Handles the binding to BtConnectService. When it connects, it replaces whatever Bluetooth
     * state init or an earlier broadcast showed with the service's live answer.
     */
    private class BtServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assumes the binder is the BtConnectServiceBinder from this app's own service, which
            // the package-limited intent in onResume ensures.
            mBtConnectService = ((BtConnectService.BtConnectServiceBinder) service).getService();
            LogUtils.d(TAG, "bind bluetooth connect service ok!");

            // Bluetooth is shown as connected only when an address is stored and the service
            // reports it online. A missing address shows it as disconnected.
            String address = (String) SharedPreferencesHelper.get(DeviceBindedActivity.this, "connect_bt_address", null);
            if (address != null && mBtConnectService.isOnlien(address)) {
                textOnline.setText("蓝牙已连接");
                imgOnline.setBackgroundResource(R.mipmap.bule_yes);
            } else {
                LogUtils.d("device1",address);
                textOnline.setText("蓝牙未连接");
                imgOnline.setBackgroundResource(R.mipmap.blue_no);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBtConnectService = null;
            LogUtils.d(TAG, "unbind bluetooth connect service ...");
        }
    }

    /**
     * Updates the Bluetooth status while the screen is in the foreground, between onResume and
     * onPause.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.bm.sleep.service.ACTION_BT_CONNECT_STATUS")) {  // 接收蓝牙连接状态广播
                // The default of -1 is used when the extra is missing. Because only 1 and 0 are
                // handled, any other value leaves the current display as it is.
                int online = intent.getIntExtra("online", -1);
                if (online == 1) {
                    textOnline.setText("蓝牙已连接");
                    imgOnline.setBackgroundResource(R.mipmap.bule_yes);
                } else if (online == 0) {
                    textOnline.setText("蓝牙未连接");
                    imgOnline.setBackgroundResource(R.mipmap.blue_no);

                }
            }
        }
    };

    //创建广播接收
    private IntentFilter makeBroadcastFilter() {
        // Lists the one action the receiver handles, so every other broadcast is filtered out
        // before onReceive runs.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bm.sleep.service.ACTION_BT_CONNECT_STATUS");
        return intentFilter;
    }

    @Override
    protected void doDestroy() {
        // The only place the socket threads are told to stop. They notice it on their next loop
        // check, which for the heartbeat loop can take up to the 10-second sleep.
        isStopThread = true;
    }

    /**
     * The four ids match the four cases below. Any other clicked view does nothing.
     */
    @OnClick({R.id.img_back, R.id.tv_unbind, R.id.add_date,R.id.rel_config_wifi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.add_date:
                // Passes the currently shown purchase date. This is empty text if getDeviceDate
                // has not filled it yet.
                startActivity(AddTimeActivity.getLaunchIntent(this, text_date.getText().toString()));
                break;
            case R.id.rel_config_wifi: //进入wifi列表界面再配置
                // WiFi setup needs a live Bluetooth link. The service must be bound, an address
                // must be stored and the service must report it online. Otherwise a toast asks the
                // user to connect Bluetooth first.
                String btAddr = (String) SharedPreferencesHelper.get(this, "connect_bt_address", null);
                if(mBtConnectService == null || btAddr == null || !mBtConnectService.isOnlien(btAddr)){
                    ToastMgr.show("请先连接蓝牙");
                }else{
                    // Opens the WiFi list with input 1. When the user returns, onResume reconnects
                    // the socket only if the previous writer thread has ended.
                    startActivity(WifiListActivity.getLaunchIntent(this,1));
                }
                break;
            case R.id.tv_unbind:
                // Unbinding goes through the confirmation dialog, and only onMakeSure starts the
                // request.
                unBindDialog.show();
                break;
        }
    }

    //获取设备购买信息
    private void getDeviceDate() {
        // Builds the purchase-info request from the stored token and device address. The row stays
        // hidden on a network error, a codeId other than 1, or a JSON parse error.
        String accessToken = (String) SharedPreferencesHelper.get(this, "token", null);
        String upAddress = (String) SharedPreferencesHelper.get(this, "up_address", null);
        String url= InwiseOkHttpUtil.getDevicedeliveryinfoByBuyer(this, accessToken, upAddress);
        System.out.println(url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastMgr.show("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Fields are read only when codeId is 1. A missing field throws JSONException,
                    // which is caught, and the row stays hidden.
                    if(object.getInt("codeId") == 1){
                        JSONObject object_dataObj = object.getJSONObject("dataObject");
                        long time = object_dataObj.getLong("outTime");
                        String deviceNo = object_dataObj.getString("deviceNo");
                        // The row is revealed only after both values have been read. For example,
                        // an outTime in epoch milliseconds is shown as a "yyyy-MM-dd" date.
                        rel_date.setVisibility(View.VISIBLE);
                        text_id.setText(deviceNo);
                        text_date.setText(InwiseUtils.millisToDateStr(time, "yyyy-MM-dd"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void test(){
        String accessToken = (String) SharedPreferencesHelper.get(this, "token", null);
        String upAddress = (String) SharedPreferencesHelper.get(this, "up_address", null);
        String url= InwiseOkHttpUtil.getDevicedeliveryinfoByBuyer(this, accessToken, upAddress);
        System.out.println(url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastMgr.show("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    System.out.println(response);
                    JSONObject object = new JSONObject(response);
                    if(object.getInt("codeId") == 1){
                        JSONObject object_dataObj = object.getJSONObject("dataObject");
                        long time = object_dataObj.getLong("outTime");
                        System.out.println("设备过期时间："+InwiseUtils.millisToDateStr(time,"yyyy-MM-dd HH:mm:ss"));
                        //查询券id的购买信息
                        String ticketId = "367507960524";
                        String ticketUrl= InwiseOkHttpUtil.getTicketInfo(DeviceBindedActivity.this, accessToken, ticketId);
                        System.out.println(ticketUrl);
                        OkHttpUtils.get().url(ticketUrl).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                ToastMgr.show("无法连接到服务器(^_^)请检测网络重试");
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                try {
                                    System.out.println(response);
                                    JSONObject object = new JSONObject(response);
                                    if(object.getInt("codeId") == 1){
                                        String dataObject = object.getString("dataObject");
                                        JSONObject object_dataObj = new JSONObject(dataObject);
                                        JSONObject data = object_dataObj.getJSONObject("data");
                                        String item_id = data.getString("item_id");
                                        if(item_id.equals("4019978737")){
                                            System.out.println("3个月有效期:"+ticketId);
                                        }else if(item_id.equals("4023477092")){
                                            System.out.println("1年有效期:"+ticketId);
                                        }
                                        String ticketStatus = data.getString("ticket_state");
                                        switch (ticketStatus){
                                            case "NOT_VERIFY":
                                                System.out.println("未核销:"+ticketId);
                                                break;
                                            case "VERIFIED":
                                                System.out.println("已核销:"+ticketId);
                                                break;
                                            case "DISABLED":
                                                System.out.println("已失效:"+ticketId);
                                                break;
                                            case "EXPIRED":
                                                System.out.println("已过期:"+ticketId);
                                                break;
                                            case "REFUNDING":
                                                System.out.println("退款中:"+ticketId);
                                                break;
                                        }

                                        //获取延长数据
                                        String vipUrl= InwiseOkHttpUtil.addDeviceVipDate(DeviceBindedActivity.this,
                                                accessToken, ticketId, item_id, upAddress);
                                        System.out.println(vipUrl);
                                        OkHttpUtils.get().url(vipUrl).build().execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int i) {
                                                ToastMgr.show("无法连接到服务器(^_^)请检测网络重试");
                                            }

                                            @Override
                                            public void onResponse(String response, int i) {
                                                System.out.println(response);
                                                try {
                                                    JSONObject object = new JSONObject(response);
                                                    if(object.getInt("codeId") == -1){
                                                        String infoUrl= InwiseOkHttpUtil.getDevicedeliveryinfoByBuyer(DeviceBindedActivity.this, accessToken, upAddress);
                                                        System.out.println(infoUrl);
                                                        OkHttpUtils.get().url(infoUrl).build().execute(new StringCallback() {
                                                            @Override
                                                            public void onError(Call call, Exception e, int i) {
                                                                ToastMgr.show("无法连接到服务器(^_^)请检测网络重试");
                                                            }

                                                            @Override
                                                            public void onResponse(String response, int i) {
                                                                System.out.println(response);
                                                                try {
                                                                    JSONObject object = new JSONObject(response);
                                                                    if(object.getInt("codeId") == 1){
                                                                        JSONObject object_dataObj = object.getJSONObject("dataObject");
                                                                        long time = object_dataObj.getLong("outTime");
                                                                        System.out.println("更新后的设备过期时间："+InwiseUtils.millisToDateStr(time,"yyyy-MM-dd HH:mm:ss"));
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private UnBindDialog unBindDialog;

    /**
     * Called by UnBindDialog when the user confirms. The loading indicator shown here is hidden in
     * both callbacks of doUnBindDevices.
     */
    @Override
    public void onMakeSure() { // 解除绑定
        showLoading();
        doUnBindDevices();
    }

    /**
     * Sends the unbind request for the stored device address. On success it clears local state,
     * closes the Bluetooth links and returns to the device list.
     */
    private void doUnBindDevices() { //  解绑设备
        String unBindDevicesUrl = InwiseOkHttpUtil.getUnBindDevicesUrl(this,
                (String) SharedPreferencesHelper.get(this, "up_address", null));

        OkHttpUtils.get().url(unBindDevicesUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // The loading indicator is hidden on a network failure as well, so the screen does
                // not stay blocked.
                hideLoading();
                ToastMgr.show("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int i) {
                // The loading indicator is hidden before parsing, so it is gone even when the
                // response turns out not to be valid JSON.
                hideLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    // Any codeId other than 1 shows the server's own message and leaves the device
                    // bound and this screen open.
                    if (object.getInt("codeId") != 1) {
                        ToastMgr.show(object.getString("message"));
                        return;
                    }
                    ToastMgr.show("解除绑定成功");

                    // The stored device keys are cleared only after the server reports success. A
                    // failure or a parse error leaves them in place and keeps this screen open.
                    SharedPreferencesHelper.remove(DeviceBindedActivity.this, "connect_bt_address");
                    SharedPreferencesHelper.remove(DeviceBindedActivity.this, "connect_bt_name");
                    SharedPreferencesHelper.remove(DeviceBindedActivity.this, "devices_number");
                    SharedPreferencesHelper.remove(DeviceBindedActivity.this, "up_address");
                    SharedPreferencesHelper.remove(DeviceBindedActivity.this, "sf_version");

                    // Closes the Bluetooth links only if the service is still bound. If onPause
                    // has already cleared it, this step is skipped.
                    if (mBtConnectService != null) {
                        mBtConnectService.disconnectAll();
                        mBtConnectService.closeAll();
                    }

                    // Goes back to the device list with input 1 and finishes, so the back button
                    // cannot return to this now-unbound device.
                    startActivity(DeviceListActivity.getLaunchIntent(DeviceBindedActivity.this, 1));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
