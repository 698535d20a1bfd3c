/*
 * Keeps one BLE device, whose address is saved under "connect_bt_address", connected while the
 * service runs, and exchanges hex-encoded commands with it. A connect thread checks every 5
 * seconds. When the device is offline, it rebuilds the GATT connection and runs a handshake
 * through connectDevices. Notifications are queued as hex text in dataDeque. A parse thread cuts
 * out frames that begin with f4f5, decodes them through ProtocolNative, and either fills a result
 * field that a sending loop polls or rebroadcasts the JSON. Outgoing data goes out in 20-byte
 * chunks, each waiting for its write callback. A separate thread refreshes the login token every
 * 15 minutes.
 */
package com.bm.sleep.service;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.protocol.ProtocolNative;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>管理设备的连接和数据的发送与接收</p>
 */
public class BtConnectService extends Service {
    /**
     * Action string that identifies this service when it is started with an Intent.
     */
    public static final String INTENT_ACTION_BT_SERVICE = "com.bm.sleep.service.BtConnectService";//开启此服务

    private static final String TAG = "BtConnectService";

    /**
     * Per-device stage kept in BTInfo.connectionState. connect sets CONNECTING, the GATT callback
     * moves it to CONNECTED and then to SERVICES_DISCOVERED once characteristics are wired, and
     * connectDevices waits for SERVICES_DISCOVERED before talking to the device.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_SERVICES_DISCOVERED = 3;

    /**
     * displayGattServices compares these with characteristic.getUuid().toString(), which yields
     * lowercase text, so the constants must stay lowercase to match.
     */
    public static final String SERVICE_UUID = "00001910-0000-1000-8000-00805f9b34fb"; // 主程序服务
    public static final String NOTICE_UUID = "00002b10-0000-1000-8000-00805f9b34fb"; // 接收特征
    public static final String SEND_UUID = "00002b11-0000-1000-8000-00805f9b34fb"; // 发送特征
    public static final String OTA_SEND_UUID = "00002b12-0000-1000-8000-00805f9b34fb"; // OTA升级,发送特征

    //bt连接状态广播和接收数据广播
    public static final String ACTION_BT_CONNECT_STATUS = "com.bm.sleep.service.ACTION_BT_CONNECT_STATUS";
    /**
     * ACTION_BT_CONNECT_STATUS carries the extras "online" (1 after a full handshake, 0 on loss)
     * and "address". ACTION_RECEIVE_DATA carries the decoded JSON string under "data".
     */
    public static final String ACTION_RECEIVE_DATA = "com.bm.sleep.service.ACTION_RECEIVE_DATA";

    /**
     * MSG_CONNECT_SUCCEED is sent to mHandler by the connect thread after a successful handshake.
     * The handler's case for it takes no action.
     */
    private static final int MSG_CONNECT_SUCCEED = 3001;//连接成功
    private static final int MSG_WIFI_CONNECT_SUCCEED = 3002;//wifi连接成功

    private Context mContext;


    public static final int MSG_UART_READ_DATA = 1001;

    //执行连接设备线程
    private BtConnectThread mBtConnectThread;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Per-device state keyed by address string. btInfo, disconnectAll, closeAll and the
     * adapter-off branch lock on the map itself, while disconnect, close, isOnlien and the GATT
     * callbacks read it directly.
     */
    private HashMap<String, BTInfo> bluetoothGattMap = new HashMap<>();
    //判断是否在线
    private volatile boolean isOnlin;
    //是否开启上传数据
    private boolean isOpen;
    //时序同步结果
    private int syncTimeResult;
    /**
     * The result fields work as mailboxes between the parse thread and the sending loops. A loop
     * resets its field to -1 (or null for getNumberResult), sends a command, sleeps, and stops
     * once doParseReceiveData has stored the device's answer.
     */
    private int openUpDataResult;
    //连接设备结果
    private int conncetResult;
    /**
     * Device ID text decoded from the ASCII hex reply. Null means no reply has arrived yet.
     */
    private String getNumberResult;

    //广播
    private BtConnectReceiver baseReceiver = new BtConnectReceiver();
    //数据处理
    private ReceiveDataParseThread mReceiveDataParseThread;
    /**
     * Filled by receiveData on the GATT callback thread and drained by ReceiveDataParseThread. It
     * is cleared on link loss, on failed discovery and in stopServiceThread, so stale fragments
     * never join a new session's frames. The parse thread also discards everything while isOnlin
     * is false; doConnect sets it false before reconnecting and connectDevices sets it true once
     * services are found.
     */
    private LinkedBlockingDeque<String> dataDeque = new LinkedBlockingDeque<>();
    private ReflshLoginThread mReflshLoginThread;
    private BtConnectServiceBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        // Created on the first bind and reused afterwards, so every client reaches the same
        // service instance.
        if (binder == null) {
            binder = new BtConnectServiceBinder();
        }
        return binder;
    }

    public class BtConnectServiceBinder extends Binder {
        public BtConnectService getService() {
            return BtConnectService.this;
        }
    }

    /**
     * The receiver is registered before any thread starts, so adapter and page broadcasts arriving
     * during startup are handled. The parse and login threads always start here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "BtConnectService onCreate");
        mContext = this;
        //初始化蓝牙管理,获取蓝牙适配器
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //注册广播监听
        registerReceiver(baseReceiver, makeGattIntentFilter());
        //这里只用于处理,之后app继续连接的情况
        String address = (String) SharedPreferencesHelper.get(mContext, "connect_bt_address", null);
        // Without a saved address or granted permissions, the connect thread is not started here;
        // a later ACTION_HAVA_DEVICES broadcast starts it once both conditions hold.
        if (!InwiseUtils.isStringEmpty(address) && checkPermission()) {
            startServiceThread();
        }
        if (mReceiveDataParseThread == null) {
            mReceiveDataParseThread = new ReceiveDataParseThread();
            mReceiveDataParseThread.start();
        }
        if (mReflshLoginThread == null) {
            mReflshLoginThread = new ReflshLoginThread();
            mReflshLoginThread.start();
        }
    }

    /**
     * BtConnectReceiver compares actions with equals, so these strings must match exactly what the
     * sending pages broadcast.
     */
    private IntentFilter makeGattIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("com.bm.sleep.activity.entry.ACTION_HAVA_DEVICES");
        intentFilter.addAction("com.bm.sleep.activity.entry.ACTION_NO_DEVICES");
        intentFilter.addAction("com.bm.sleep.activity.entry.ACTION_EXIT");
        intentFilter.addAction("com.bm.sleep.activity.mine.ACTION_CLOSE_UP_DATA");
        intentFilter.addAction("com.bm.sleep.activity.mine.ACTION_OPEN_UP_DATA");
        return intentFilter;
    }

    /**
     * 蓝牙权限
     */
    private final String[] BT_PERMISSION = new String[]{
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Delegates to XXPermissions.isGranted for the whole BT_PERMISSION list. Both connect-thread
     * start points skip starting when this returns false.
     */
    private boolean checkPermission() {
        if (XXPermissions.isGranted(this, BT_PERMISSION)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the base Service result, so restart behaviour after the process is killed is the
     * platform default.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(TAG, "BtConnectService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Stops the parse and login threads first. stopServiceThread then disconnects and closes every
     * GATT and clears the map, so the following closeAll finds nothing left to close.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "BtConnectService onDestroy");

        unregisterReceiver(baseReceiver);

        if (mReceiveDataParseThread != null) {
            mReceiveDataParseThread.stopThread();
            mReceiveDataParseThread = null;
        }

        if (mReflshLoginThread != null) {
            mReflshLoginThread.stopThread();
            mReflshLoginThread = null;
        }

        stopServiceThread();
        closeAll();
    }


    /**
     * 时序同步
     */
    public void syncTime() {
        // Runs on its own thread because each attempt sleeps a second. The current local time is
        // packed with the year given as the year minus 2000 and the month made 1-based, since
        // Calendar months start at 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both preferences must already be saved. "up_address" is written by
                // connectDevices during binding, and its colons are removed before packing.
                String id = (String) SharedPreferencesHelper.get(mContext, "up_address", null);
                String address = (String) SharedPreferencesHelper.get(mContext, "connect_bt_address", null);
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR) - 2000;
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DATE);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                // Reset before the first send so an answer left over from an earlier sync is not
                // taken for this one.
                syncTimeResult = -1;
                int outTimes = 20;
                while (true) {
                    //下发时间
                    String hexString = ProtocolNative.packageSyncTime(year, month, day, hour, minute, second, id.replace(":", ""));
                    sendData(address, hexString);
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (syncTimeResult != -1) {
                        break;
                    }
                    // outTimes starts at 20 and is tested after each send while holding the values
                    // 20 down to 0, so there are at most 21 sends, about 21 seconds in total. Only
                    // on timeout does it end at -1.
                    if (outTimes-- <= 0) {
                        break;
                    }
                }
                // A received answer breaks before the decrement, so outTimes can be negative only
                // when attempts ran out.
                if (outTimes < 0) {
                    LogUtils.e(TAG, "时间同步失败");
                }
            }
        }).start();
    }

    /**
     * 一直尝试关闭上传数据,直到成功或者超时
     */
    private void closeUpdata() {
        // Does nothing unless the saved device is online. The loop resends the command packed by
        // packageOpenReportData(0, 1) every 500 ms for at most 21 sends. It stops early when the
        // device answers openReportData, or when ACTION_OPEN_UP_DATA sets isOpen to true, because
        // isOpen is re-read as the loop condition.
        String address = (String) SharedPreferencesHelper.get(BtConnectService.this, "connect_bt_address", null);
        if (!isOnlien(address)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                openUpDataResult = -1;
                int outTimes = 20;
                //isOpen 默认都关闭,当页面决定开启后状态变为true
                while (!isOpen) {
                    String stateDate = ProtocolNative.packageOpenReportData(0, 1);
                    sendData(address, stateDate);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (openUpDataResult != -1) {
                        break;
                    }
                    if (outTimes-- <= 0) {
                        break;
                    }
                }
            }
        }).start();
    }

    /**
     * 判断蓝牙适配器是否开启
     */
    public boolean isEanble() {
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.isEnabled();
        }
        return false;
    }

    /** The address's entry in bluetoothGattMap, added when missing, under the map's lock. */
    private BTInfo btInfo(String address) {
        synchronized (bluetoothGattMap) {
            BTInfo info = bluetoothGattMap.get(address);
            // Creating the entry on lookup means connect and doConnect always get one, so later
            // GATT callbacks for this address can find it.
            if (info == null) {
                info = new BTInfo();
                info.setAddress(address);
                bluetoothGattMap.put(address, info);
            }
            return info;
        }
    }

    /**
     * 连接蓝牙
     *
     * @param address
     * @return
     */
    public boolean connect(String address) {
        // Only starts an asynchronous connection. True means the attempt began; progress arrives
        // through BTGattCallback, and connectDevices polls it via connectionState.
        if (mBluetoothAdapter == null || address == null) {
            LogUtils.w(TAG, "connect : BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // btInfo fills in the address when it creates an entry, so reuse below depends on whether
        // a GATT object is still held. doConnect closes it first, so its reconnects always take
        // the new-connection path.
        BTInfo info = btInfo(address);
        // 先判断连接map中是否存在连接好的设备
        if (info.getAddress() != null && address.equals(info.getAddress()) && info.getBluetoothGatt() != null) {
            LogUtils.d(TAG, "connect : Trying to use an existing mBluetoothGatt for connection.");
            if (info.getBluetoothGatt().connect()) {
                info.setConnectionState(STATE_CONNECTING);
                return true;
            } else {
                return false;
            }
        }
        // 如果连接不存在,则连接新设备
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            LogUtils.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        // autoConnect is false, so the platform makes a direct attempt. The callback is bound to
        // this address so it can find this BTInfo entry.
        BluetoothGatt mBluetoothGatt = device.connectGatt(this, false, new BTGattCallback(address));
        if (mBluetoothGatt == null) {
            return false;
        } else {
            LogUtils.d(TAG, "create a new connection for " + address);
        }
        info.setAddress(address);
        info.setBluetoothGatt(mBluetoothGatt);
        info.setConnectionState(STATE_CONNECTING);
        return true;
    }

    /**
     * 断开连接指定address的设备
     *
     * @param address
     */
    public void disconnect(String address) {
        // Keeps the GATT object so connect can reuse it, and marks the entry offline and
        // disconnected at once instead of waiting for the callback. close must follow to release
        // the GATT.
        if (mBluetoothAdapter == null) {
            return;
        }
        if (bluetoothGattMap.get(address) == null || bluetoothGattMap.get(address).getBluetoothGatt() == null) {
            return;
        }
        bluetoothGattMap.get(address).getBluetoothGatt().disconnect();
        bluetoothGattMap.get(address).setOnline(false);
        bluetoothGattMap.get(address).setConnectionState(STATE_DISCONNECTED);
    }

    /**
     * 关闭并释放指定address设备的gatt对象
     */
    public void close(String address) {
        // Releases and nulls the GATT object, so the next connect opens a fresh connection. The
        // BTInfo entry and its flags stay in the map.
        if (!(mBluetoothAdapter == null || bluetoothGattMap.get(address) == null || bluetoothGattMap.get(address).getBluetoothGatt() == null)) {
            bluetoothGattMap.get(address).getBluetoothGatt().close();
            bluetoothGattMap.get(address).setBluetoothGatt(null);
        }
    }


    /**
     * 蓝牙是否在线,已经连接了主程序
     *
     * @param id
     * @return
     */
    public boolean isOnlien(String id) {
        // Online means the connectDevices handshake succeeded, not merely that the link is up.
        // Unknown addresses count as offline.
        BTInfo info = bluetoothGattMap.get(id);
        boolean isOnline = false;
        if (info != null) {
            isOnline = info.isOnline();
        }
        return isOnline;
    }

    /**
     * Has no effect for addresses without an entry; unlike btInfo it does not create one.
     */
    public void setOnline(String id, boolean isOnline) {
        BTInfo info = bluetoothGattMap.get(id);
        if (info != null) {
            info.setOnline(isOnline);
        }
    }

    /**
     * 断开所有的设备
     */
    public void disconnectAll() {
        // The map lock is held for the whole pass; disconnect itself takes no lock.
        synchronized (bluetoothGattMap) {
            for (String address : bluetoothGattMap.keySet()) {
                disconnect(address);
            }
        }
    }

    /**
     * Clears the map after closing, so the next connect starts from a new BTInfo with no
     * characteristics recorded.
     */
    public void closeAll() {
        synchronized (bluetoothGattMap) {
            for (String address : bluetoothGattMap.keySet()) {
                close(address);
            }
            bluetoothGattMap.clear();
        }
    }

    /**
     * 系统方法更新 GATT 缓存
     *
     * @reutrn
     */
    private boolean refreshGattCache(BluetoothGatt gatt) {
        // Calls BluetoothGatt's non-public refresh method by reflection to drop the platform's
        // cached service list, so the next discovery reads services from the device again. Any
        // exception, including a missing method, is caught and the result stays false.
        boolean result = false;
        try {
            if (gatt != null) {
                Method refresh = BluetoothGatt.class.getMethod("refresh");
                if (refresh != null) {
                    refresh.setAccessible(true);
                    Boolean res = (Boolean) refresh.invoke(gatt);
                    result = res.booleanValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "refreshDeviceCache return = " + result);
        return result;
    }


    /**
     * 外部发送数据
     *
     * @return
     */
    public synchronized boolean sendData(String address, String data) {
        // Empty text and the "packageCmdError" marker are not sent and give false. Because this
        // method is synchronized on the service, a sender waiting on write confirmations blocks
        // every other sender, so chunks of different commands never interleave.
        boolean result = false;
        if (!InwiseUtils.isStringEmpty(data) && !data.equals("packageCmdError")) {
            byte[] dataByte = InwiseUtils.hexStringToBytes(data);
            result = wirteData1(address, dataByte);
        }
        LogUtils.d(TAG, "send data = " + data + " : " + result);
        return result;
    }

    /**
     * 外部发送数据
     *
     * @param address
     * @param data
     * @return
     */
    public synchronized boolean sendData(String address, byte[] data) {
        // Same as the hex overload but without the marker check. Null or empty arrays are rejected
        // by wirteData1.
        boolean result = false;
        result = wirteData1(address, data);
        LogUtils.d(TAG, "send data = " + InwiseUtils.bytesToHexString(data) + " : " + result);
        return result;
    }

    /**
     * 如果超过20个字节需要分包发送
     *
     * @return
     */
    private synchronized boolean wirteData(String address, byte[] data) {
        //设置写特征
        BTInfo info = bluetoothGattMap.get(address);
        // Paces chunks with a fixed 60 ms pause instead of waiting for onCharacteristicWrite. When
        // no GATT or write characteristic is known, chunks are skipped and the method still
        // returns true.
        if (mBluetoothAdapter == null || info == null || data == null) {
            return false;
        }

        //计算要分包发送的包数量
        int size;
        // The chunk count is the ceiling of length/20. For example, 45 bytes give 3 chunks.
        if (data.length % 20 != 0) {
            size = data.length / 20 + 1;
        } else {
            size = data.length / 20;
        }

        for (int i = 0; i < size; i++) {
            //设置本次发送数据的大小
            int sendLength = data.length - i * 20 >= 20 ? 20 : data.length - i * 20;
            byte[] subPackage = new byte[sendLength];
            //从数组中复制指定的内容
            System.arraycopy(data, i * 20, subPackage, 0, sendLength);
            if (info.getBluetoothGatt() != null && info.getWriteCharacter() != null) {
                info.getWriteCharacter().setValue(subPackage);
                if (!info.getBluetoothGatt().writeCharacteristic(info.getWriteCharacter())) {
                    return false;
                }
                sendOk = false;
            }

            // There is no pause after the last chunk.
            if(i != size - 1){
                try {
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Set by onCharacteristicWrite and polled by wirteData1. volatile makes the callback's write
     * visible to the waiting loop. The flag carries no address, so any write confirmation ends the
     * current wait.
     */
    private volatile boolean sendOk = false;

    /**
     * 如果超过20个字节需要分包发送
     *
     * @return
     */
    private synchronized boolean wirteData1(String address, byte[] data) {
        // Chunks are 20 bytes, the default ATT payload (MTU 23 minus a 3-byte header), since no
        // larger MTU is requested here. After each write, the method waits for the callback before
        // issuing the next one, because GATT accepts one pending operation at a time.
        BTInfo info = bluetoothGattMap.get(address);
        if (mBluetoothAdapter == null || info == null || info.getBluetoothGatt() == null || data == null || data.length <= 0) {
            return false;
        }
        //计算要分包发送的包数量
        int size = data.length / 20;
        if (data.length % 20 != 0) {
            size += 1;
        }
        for (int i = 0; i < size; i++) {
            byte[] subPackage;
            //设置本次发送数据的大小
            if (i != size - 1) {
                int sendLength = 20;
                subPackage = new byte[sendLength];
                //从数组中复制指定的内容
                System.arraycopy(data, i * 20, subPackage, 0, sendLength);
            } else {
                subPackage = new byte[data.length - i * 20];
                System.arraycopy(data, i * 20, subPackage, 0, data.length - i * 20);
            }

            // Cleared before the write so a confirmation for the previous chunk cannot satisfy
            // this wait.
            sendOk = false;
            // When no write characteristic was found, the write is skipped but the wait below
            // still runs, so the chunk times out and the method returns false.
            if (info.getWriteCharacter() != null) {
                info.getWriteCharacter().setValue(subPackage);
                boolean writeCharacteristic = info.getBluetoothGatt().writeCharacteristic(info.getWriteCharacter());
                LogUtils.d(TAG, "bt <------ APP 发送蓝牙数据：" + InwiseUtils.bytesToHexString(subPackage).toUpperCase() + " 长度[" + subPackage.length + "]  发送结果[" + writeCharacteristic + "]");
                if (!writeCharacteristic) {
                    LogUtils.d(TAG, "bt <------ APP  发送蓝牙数据：" + InwiseUtils.bytesToHexString(subPackage).toUpperCase() + " 发送失败");
                    return false;
                }
            }

            //等待写入回调,超时则发送失败
            int outTimes = 100;
            // Polls up to 101 times with 2 ms sleeps, about 200 ms, for onCharacteristicWrite.
            // outTimes ends at -1 only on timeout.
            while (true) {
                if (sendOk) {
                    break;
                }
                if (outTimes-- <= 0) {
                    break;
                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (outTimes < 0) {
                LogUtils.d(TAG, "bt <------ APP 发送蓝牙数据：" + InwiseUtils.bytesToHexString(subPackage).toUpperCase() + " 发送失败");
                return false;
            }
        }
        return true;
    }


    /**
     * 连接好后,让设备连接主程序,输出连接状态
     *
     * @param address
     * @return -1 连接失败
     * 0 连接成功
     * 9 设备编号为全F
     * 10 设备编号无效
     * 其他 设备返回的连接结果
     */
    public int connectDevices(String address, boolean isBind) throws InterruptedException {
        // A blocking handshake that must run off the main thread; doConnect calls it right after
        // connect. It has three stages: wait for service discovery, ask the device to connect and
        // read its result code, then read the device ID and check it against the one saved at
        // binding.
        BTInfo btInfo = bluetoothGattMap.get(address);
        if (btInfo == null) {
            return -1;
        }
        // Up to 11 checks, 500 ms apart (about 5 s), for onServicesDiscovered to set
        // SERVICES_DISCOVERED. A DISCONNECTED state set by a callback ends the wait early with -1.
        int timeOut = 10;
        //等待发现服务
        while (btInfo.getConnectionState() != STATE_SERVICES_DISCOVERED) {
            if (timeOut-- <= 0) {
                break;
            }
            LogUtils.d(TAG, "connecting...... mConnectionState = " + btInfo.getConnectionState());
            if (btInfo.getConnectionState() == STATE_DISCONNECTED) {
                return -1;
            }
            Thread.sleep(500);
        }
        if (timeOut < 0) {
            return -1;
        }

        //打开连接判断开关
        isOnlin = true;
        // isOnlin was just set so the parse thread stops discarding and can deliver the connectBT
        // reply. The command is resent every 500 ms, at most 5 times. A non-zero RESULT from the
        // device is returned unchanged.
        int result = -1;
        int outTimes = 4;
        conncetResult = -1;
        while (true) {
            sendData(address, ProtocolNative.packageConnectBt());
            Thread.sleep(500);
            if (conncetResult != -1) {
                result = conncetResult;
                break;
            }
            if (outTimes-- <= 0) {
                break;
            }
        }

        if (outTimes < 0) {
            return -1;
        }

        if (result != 0) {
            return result;
        }

        // After a zero reply, the method waits a second, then sends the ID request up to 21 times,
        // one second apart, until getDevicesId fills getNumberResult.
        Thread.sleep(1000);
        outTimes = 20;
        getNumberResult = null;
        while (true) {
            sendData(address, InwiseUtils.hexStringToBytes("F4F50A01000B")); // 发送获取id命令
            Thread.sleep(1000);
            //根据蓝牙回应判断,要么为空,字符串为1部分标志结果,
            if (getNumberResult != null) {
                break;
            }
            if (outTimes-- <= 0) {
                break;
            }
        }
        if (outTimes < 0) {
            return -1;
        }

        // An accepted ID starts with "IHMS". When binding, its last 12 characters must be digits
        // and are saved in colon form via strToMacAddr as "up_address", which syncTime later
        // reads. The full ID is also saved for later comparison.
        if (getNumberResult != null && getNumberResult.startsWith("IHMS")) {
            if (isBind) {
                String id = getNumberResult.substring(getNumberResult.length() - 12, getNumberResult.length());
                if (!isNumeric(id)) {
                    return -1;
                }
                SharedPreferencesHelper.put(mContext, "up_address", strToMacAddr(id));
                SharedPreferencesHelper.put(mContext, "devices_number", getNumberResult);
            } else {
                // On reconnect, the ID saved at binding must match exactly; a different ID at the
                // same address drops and closes the link and returns -1. If no ID was ever saved,
                // the check is skipped.
                String oldNumber = (String) SharedPreferencesHelper.get(mContext, "devices_number", null);
                if (oldNumber != null) {
                    if (!oldNumber.equals(getNumberResult)) {
                        //如果绑定时的设备编号和连接时不一致,则断开连接
                        disconnect(address);
                        close(address);
                        LogUtils.d(TAG, "mac地址可能重复，设备编号和绑定时不一致");
                        return -1;
                    }
                }
            }
        } else {
            // Any other reply is rejected: an all-F ID gives 9, anything else gives 10. doConnect
            // treats both as failure, since only 0 marks the device online.
            if (getNumberResult != null && getNumberResult.equals("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF")) {
                return 9;
            }
            return 10;
        }
        return 0;
    }

    /**
     * Puts a colon after every two characters of a 12-character string, giving six pairs. Any
     * other length yields an empty string.
     */
    public String strToMacAddr(String mac) {
        StringBuilder sb = new StringBuilder();
        if (mac.length() != 12) {
            return "";
        }
        for (int i = 0; i < 6; i++) {
            sb.append(mac.substring(i * 2, (i + 1) * 2));
            if (i != 5) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    /**
     * 判断字符串是否为数字
     *
     * @param str
     * @return
     */
    public boolean isNumeric(String str) {
        // The pattern uses *, so an empty string also matches and counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 发送广播
     *
     * @param state
     */
    private void broadcastBtConnectStatus(int state, String address) {
        // state is 1 only from doConnect after a full handshake. It is 0 on link loss, failed
        // discovery or adapter off.
        final Intent intent = new Intent(ACTION_BT_CONNECT_STATUS);
        intent.putExtra("online", state);
        intent.putExtra("address", address);
        sendBroadcast(intent);
    }

    /**
     * 发送广播
     *
     * @param data
     */
    private void broadcastReceiveData(String data) {
        final Intent intent = new Intent(ACTION_RECEIVE_DATA);
        intent.putExtra("data", data);
        sendBroadcast(intent);
    }

    /**
     * 收到数据
     *
     * @param characteristic
     */
    private void receiveData(final BluetoothGattCharacteristic characteristic) {
        // Runs on the GATT callback thread, so it only converts and enqueues. One notification may
        // hold part of a frame or several frames; ReceiveDataParseThread reassembles them.
        byte[] bytes = characteristic.getValue();
        if (bytes != null && bytes.length > 0) {
            // The parse thread searches for lowercase "f4f5", so frames are found only when this
            // hex text is lowercase.
            String hex = InwiseUtils.bytesToHexString(bytes);
            if (hex != null) {
                dataDeque.offer(hex);
            }
        }
    }

    /**
     * A new thread is created only when none is held, so repeated ACTION_HAVA_DEVICES broadcasts
     * do not start duplicates.
     */
    public void startServiceThread() {
        if (null == mBtConnectThread) {
            mBtConnectThread = new BtConnectThread();
            mBtConnectThread.start();
        }
    }

    /**
     * Queued data is dropped and every connection torn down before the thread stops. The field is
     * nulled, so the next startServiceThread creates a new thread.
     */
    public void stopServiceThread() {
        dataDeque.clear();
        disconnectAll();
        closeAll();
        if (null != mBtConnectThread) {
            mBtConnectThread.stopThread();
            mBtConnectThread = null;
        }
    }

    /**
     * 判断设备是否或者连接,执行连接操作
     * 连接连接成功广播一次设备已连接,只要断开连接就会广播未连接
     */
    class BtConnectThread extends Thread {
        private boolean isStart;

        /**
         * interrupt cuts short a sleep in run or inside connectDevices. run catches the
         * InterruptedException, and the loop then sees isStart false.
         */
        private void stopThread() {
            isStart = false;
            interrupt();
        }

        @Override
        public void run() {
            isStart = true;
            LogUtils.d(TAG, "开启蓝牙连接线程");
            // One pass every 5 seconds. A pass that reconnects blocks for the whole handshake, so
            // the interval is measured from the end of that pass.
            while (isStart) {
                try {
                    doConnect();
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.e(TAG, "退出蓝牙连接线程");
        }

        /**
         * Idles while the adapter is off or no address is saved. An offline device gets its old
         * GATT disconnected and closed, then a 200 ms pause and a fresh connection, so each retry
         * starts from a new GATT object.
         */
        private void doConnect() throws InterruptedException {
            if (mBluetoothAdapter == null || !isEanble()) {
                return;
            }

            String address = (String) SharedPreferencesHelper.get(mContext, "connect_bt_address", null);
            if (InwiseUtils.isStringEmpty(address)) {
                return;
            }

            BTInfo info = btInfo(address);

            if (!info.isOnline()) {
                // Cleared first so the parse thread discards leftovers from the old link until
                // connectDevices reopens it.
                isOnlin = false;
                disconnect(address);
                close(address);
                Thread.sleep(200);
                connect(address);
                int result = connectDevices(address, false);
                // Only a full handshake (result 0) marks the device online and triggers time sync;
                // otherwise the next pass, 5 seconds later, retries from scratch. An online entry
                // is left alone until a callback or adapter-off clears its flag.
                if (result == 0) {
                    info.setOnline(true);
                    broadcastBtConnectStatus(1, address);
                    syncTime();
                    mHandler.sendEmptyMessage(MSG_CONNECT_SUCCEED);
                }
            }
        }
    }

    /**
     * 接收数据处理线程
     */
    class ReceiveDataParseThread extends Thread {
        /**
         * Accumulates hex text across notifications until a whole frame is present; only this
         * thread touches it.
         */
        private StringBuilder builder = new StringBuilder();
        private boolean isStart;
        //针对最新版本解密开关
        private boolean isEncrypted = false;

        private void stopThread() {
            isStart = false;
            interrupt();
        }

        private void clear() {
            builder.delete(0, builder.length());
        }

        @Override
        public void run() {
            isStart = true;
            LogUtils.d(TAG, "开启数据处理线程");
            while (isStart) {
                if (dataDeque.size() > 0) {
                    String hex = dataDeque.poll();
                    if (hex != null) {
                        builder.append(hex);
                        while (true) {
                            // While offline, everything buffered is thrown away, so only data
                            // received after the handshake starts is parsed.
                            if (!isOnlin) {
                                if (builder.length() > 0) {
                                    builder.delete(0, builder.length());
                                }
                                break;
                            }
                            // A frame starts with "f4f5". Characters 6 to 8, its fourth byte, give
                            // the payload length, and the whole frame is 5 bytes plus that length.
                            // For example, a length byte "03" gives (5 + 3) * 2 = 16 hex
                            // characters. An incomplete frame stays in the buffer until more data
                            // arrives.
                            int index = builder.toString().indexOf("f4f5");
                            if (index == 0 && builder.length() > 8) {
                                //解析给出的长度Hex
                                String dataLengthHex = builder.toString().substring(6, 8);
                                int dataLength = Integer.parseInt(dataLengthHex, 16);
                                int allDataLength = (5 + dataLength) * 2;
                                if (builder.toString().length() >= allDataLength) {
                                    String parseHex = builder.toString().substring(0, allDataLength);
                                    try {
                                        doParseReceiveData(parseHex);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    builder.delete(0, allDataLength);
                                } else {
                                    break;
                                }
                            } else if (index > 0) {
                                // Text before the next header is dropped so the buffer starts on
                                // "f4f5". The logged count is in hex characters, not bytes.
                                builder.delete(0, index);
                                LogUtils.e(TAG, "丢失： " + index + "个数据");
                            } else {
                                // With no header found (index -1), or a header with 8 or fewer
                                // characters, the text is kept and the loop waits for more input.
                                break;
                            }
                        }
                    }
                }
                // poll does not block, so this 5 ms sleep limits how often an empty queue is
                // checked.
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            LogUtils.e(TAG, "退出数据处理线程");
        }

        //解析收到的下位机数据
        private void doParseReceiveData(String hex) throws JSONException {
            // ProtocolNative turns a whole frame into JSON with a "CMD" field; empty output and
            // "parseCmdError" are ignored. A missing field throws JSONException, which run
            // catches, and the frame is still removed from the buffer. Replies to the waiting
            // loops only set their result field, while other reports are rebroadcast.
            String json = ProtocolNative.parseReceiveCmd(InwiseUtils.hexStringToBytes(hex));
            LogUtils.d(TAG, "data [" + hex + "] parse json [" + json + "]");
            if (!InwiseUtils.isStringEmpty(json) && !json.equals("parseCmdError")) {
                JSONObject object = new JSONObject(json);
                String command = object.getString("CMD");
                switch (command) {
                    case "syncTime":
                        syncTimeResult = object.getInt("RESULT");
                        String sf_version = object.getString("version");
                        SharedPreferencesHelper.put(mContext, "sf_version", sf_version);
                        // The "V" is stripped and the rest compared as a string. For example,
                        // "V1.0.2" becomes "1.0.2", which compares greater than "1.0.1" and sets
                        // isEncrypted; "V1.0.1", or a version without "V", leaves it false.
                        if (sf_version.startsWith("V")) {
                            String s = "1.0.1";
                            sf_version = sf_version.replace("V", "");
                            int re = sf_version.compareTo(s);
                            if (re > 0) {
                                isEncrypted = true;
                            } else {
                                isEncrypted = false;
                            }
                        } else {
                            isEncrypted = false;
                        }
                        break;
                    case "openReportData":
                        openUpDataResult = object.getInt("RESULT");
                        broadcastReceiveData(json);
                        break;
                    case "connectBT":
                        conncetResult = object.getInt("RESULT");
                        break;
                    case "getDevicesId":
                        String ascii = object.getString("RESULT");
                        getNumberResult = InwiseUtils.asciiToString(ascii);
                        LogUtils.d(TAG, "获取id = " + getNumberResult);
                        break;
                    case "upWifiStatus":
                        broadcastReceiveData(json);
                        // The "ack" hex string is written back to the saved device at once from
                        // this parse thread. Since sendData is synchronized, this write first
                        // waits for any send already in progress.
                        String ack = object.getString("ack");
                        sendData((String) SharedPreferencesHelper.get(mContext, "connect_bt_address", null), ack);
                        break;
                    default:
                        //这里收到需要处理的数据,接口App发送,需要注意,要注册接收此广播
                        broadcastReceiveData(json);
                        break;
                }
            }
        }
    }

    /**
     * GATT回调
     */
    class BTGattCallback extends BluetoothGattCallback {
        /**
         * Each instance is tied to one address and looks up that entry on every event, so events
         * for an address no longer in the map, after closeAll, are logged and ignored.
         */
        private String address;

        public BTGattCallback(String address) {
            this.address = address;
        }

        /**
         * 连接蓝牙状态回调
         *
         * @param gatt
         * @param status
         * @param newState
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BTInfo info = bluetoothGattMap.get(address);
            if (info == null) {
                LogUtils.d(TAG, address + " error bt devices !");
                return;
            }
            // The link coming up only triggers service discovery; the device becomes online only
            // after connectDevices completes.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtils.d(TAG, address + " BLE蓝牙连接成功...");
                info.setConnectionState(STATE_CONNECTED);
                if (info.getBluetoothGatt() != null) {
                    // 连接成功继续找设备上面需要的服务
                    info.getBluetoothGatt().discoverServices();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // 断开连接
                LogUtils.e(TAG, address + " BLE蓝牙断开连接! status = " + status);
                // On link loss the queue is emptied, listeners get online = 0, and the entry is
                // marked offline so the connect thread's next pass rebuilds the connection. The
                // GATT cache is refreshed so the next discovery reads services from the device.
                dataDeque.clear();
                broadcastBtConnectStatus(0, address);
                info.setOnline(false);
                info.setConnectionState(STATE_DISCONNECTED);
                if (info.getBluetoothGatt() != null) {
                    refreshGattCache(info.getBluetoothGatt());
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BTInfo info = bluetoothGattMap.get(address);
            if (info == null) {
                LogUtils.d(TAG, address + " error bt devices !");
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 找到服务
                LogUtils.d(TAG, address + " BLE蓝牙发现服务成功...");
                if (info.getBluetoothGatt() != null) {
                    displayGattServices(info, gatt);
                }
            } else {
                // Failed discovery is handled like a disconnect. The DISCONNECTED state makes a
                // waiting connectDevices return -1 at its next check.
                dataDeque.clear();
                // 找不到服务，可能是因为蓝牙服务尚未更新，导致找不到服务
                LogUtils.e(TAG, address + " BLE蓝牙发现服务失败！ status = " + status);
                broadcastBtConnectStatus(0, address);
                info.setOnline(false);
                info.setConnectionState(STATE_DISCONNECTED);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Releases wirteData1's wait for the current chunk.
            sendOk = true;
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Called for each notification from the characteristic enabled in displayGattServices.
            receiveData(characteristic);
        }


        /**
         * 查找设置notify和write属性
         *
         * @param info
         * @param gatt
         */
        private void displayGattServices(BTInfo info, BluetoothGatt gatt) {
            // An empty service list drops the link. Otherwise the state becomes
            // SERVICES_DISCOVERED, which lets connectDevices proceed, and characteristics are
            // matched by UUID. Notifications are enabled locally and by writing
            // ENABLE_NOTIFICATION_VALUE to the notify characteristic's descriptors, since a BLE
            // peripheral only sends notifications once that descriptor is set.
            List<BluetoothGattService> serviceList = gatt.getServices();
            if (serviceList == null || serviceList.size() == 0) {
                disconnect(info.getAddress());
                return;
            }
            info.setConnectionState(STATE_SERVICES_DISCOVERED);
            for (BluetoothGattService gattService : serviceList) {
                List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    //查找并设置接收notify属性的特征
                    if (characteristic.getUuid().toString().equals(NOTICE_UUID)) {
                        if (mBluetoothAdapter != null && info.getBluetoothGatt() != null && info.getBluetoothGatt().setCharacteristicNotification(characteristic, true)) {
                            List<BluetoothGattDescriptor> gattDescriptors = characteristic.getDescriptors();
                            if (gattDescriptors != null && gattDescriptors.size() > 0) {
                                for (BluetoothGattDescriptor gattDescriptor : gattDescriptors) {
                                    gattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    info.getBluetoothGatt().writeDescriptor(gattDescriptor);
                                }
                            }
                        }
                    } else if (characteristic.getUuid().toString().equals(SEND_UUID)) {
                        info.setWriteCharacter(characteristic);
                    } else if (characteristic.getUuid().toString().equals(OTA_SEND_UUID)) {
                        info.setOtaWriteCharacter(characteristic);
                    }
                }
            }
        }
    }

    /**
     * 每隔15分钟请求刷新登录
     */
    class ReflshLoginThread extends Thread {
        private boolean isStart;

        public void stopThread() {
            isStart = false;
            interrupt();
        }

        @Override
        public void run() {
            isStart = true;
            LogUtils.d(TAG, "开启登录刷新token线程");
            // The thread sleeps first, so the first refresh comes 15 minutes after start. An
            // interrupt from stopThread cuts the sleep short and still runs one doLogin before the
            // loop sees isStart false.
            while (isStart) {
                try {
                    Thread.sleep(15 * 60 * 1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Any network or JSON failure is caught, so the thread keeps running for the next
                // cycle.
                try {
                    doLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtils.e(TAG, "退出登录刷新token线程");
        }

        private void doLogin() throws Exception {
            // Needs both the saved user_info and the password, or nothing is sent. The request
            // runs synchronously on this thread, and only codeId 1 replaces the stored token and
            // sign.
            UserInfo userInfo = (UserInfo) SharedPreferencesHelper.getObject(BtConnectService.this, "user_info");
            String password = (String) SharedPreferencesHelper.get(BtConnectService.this, "password", null);
            if (userInfo != null && password != null) {
                String url = InwiseOkHttpUtil.getLoginUrl(userInfo.getPhoneNo(), password);
                Response response = OkHttpUtils.get().url(url).build().execute();
                if (response != null) {
                    if (response.isSuccessful()) {
                        // OkHttp's string() reads and closes the body, so only the unsuccessful
                        // branch closes the response explicitly.
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("codeId");
                        if (code == 1) {
                            LogUtils.d(TAG, "重新登录刷新token成功");
                            JSONObject dataObject = jsonObject.getJSONObject("dataObject");
                            String sign = dataObject.getString("key");
                            String token = dataObject.getString("token");
                            SharedPreferencesHelper.put(mContext, "token", token);
                            SharedPreferencesHelper.put(mContext, "sign", sign);
                        }
                    } else {
                        response.close();
                    }
                }
            }
        }
    }

    /**
     * 蓝牙状态及页面操作监听的广播
     */
    public class BtConnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread. Adapter off marks every entry offline and broadcasts online
            // = 0 for each, without closing any GATT. The connect thread's isEanble check then
            // idles until the adapter is back, and its next pass reconnects.
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        LogUtils.d(TAG, "----> 手动开启蓝牙");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        synchronized (bluetoothGattMap) {
                            Iterator<String> it = bluetoothGattMap.keySet().iterator();
                            while (it.hasNext()) {
                                String address = it.next();
                                BTInfo info = bluetoothGattMap.get(address);
                                if (info != null) {
                                    info.setOnline(false);
                                    broadcastBtConnectStatus(0, address);
                                }
                            }
                        }
                        LogUtils.d(TAG, "----> 手动关闭蓝牙");
                        break;
                }
            } else if ("com.bm.sleep.activity.entry.ACTION_HAVA_DEVICES".equals(intent.getAction())) {
                String address = (String) SharedPreferencesHelper.get(BtConnectService.this, "connect_bt_address", null);
                // Same guard as onCreate: a saved address and granted permissions are both
                // required.
                if (!InwiseUtils.isStringEmpty(address) && checkPermission()) {
                    startServiceThread();
                }
            } else if ("com.bm.sleep.activity.entry.ACTION_NO_DEVICES".equals(intent.getAction())) {
                // No-devices and exit both tear down every connection and stop the connect thread.
                // The parse and login threads keep running until onDestroy.
                stopServiceThread();
            } else if ("com.bm.sleep.activity.entry.ACTION_EXIT".equals(intent.getAction())) {
                stopServiceThread();
            } else if ("com.bm.sleep.activity.mine.ACTION_CLOSE_UP_DATA".equals(intent.getAction())) {
                // isOpen is set false before closeUpdata so its loop runs; a later open broadcast
                // sets it true and ends that loop.
                isOpen = false;
                closeUpdata();
            } else if ("com.bm.sleep.activity.mine.ACTION_OPEN_UP_DATA".equals(intent.getAction())) {
                isOpen = true;
            }
        }
    }

    /**
     * Mutable per-address record, written from the connect thread, the GATT callbacks and the
     * receiver. writeCharacter stays null until discovery finds SEND_UUID, and wirteData1 cannot
     * complete a send before then.
     */
    class BTInfo {
        private BluetoothGatt bluetoothGatt;
        //写操作
        private BluetoothGattCharacteristic writeCharacter;
        //OTA写操作
        private BluetoothGattCharacteristic otaWriteCharacter;
        private String address;
        //用于判断是否只有连接和uuid都正常返回,才算数
        private int connectionState = STATE_DISCONNECTED;
        /**
         * Kept separate from connectionState: during the handshake an entry is already at
         * SERVICES_DISCOVERED but still offline.
         */
        private boolean isOnline;

        public BTInfo() {
        }

        public BluetoothGatt getBluetoothGatt() {
            return bluetoothGatt;
        }

        public void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
            this.bluetoothGatt = bluetoothGatt;
        }

        public BluetoothGattCharacteristic getWriteCharacter() {
            return writeCharacter;
        }

        public void setWriteCharacter(BluetoothGattCharacteristic writeCharacter) {
            this.writeCharacter = writeCharacter;
        }

        public BluetoothGattCharacteristic getOtaWriteCharacter() {
            return otaWriteCharacter;
        }

        public void setOtaWriteCharacter(BluetoothGattCharacteristic otaWriteCharacter) {
            this.otaWriteCharacter = otaWriteCharacter;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getConnectionState() {
            return connectionState;
        }

        public void setConnectionState(int connectionState) {
            this.connectionState = connectionState;
        }

        public boolean isOnline() {
            return isOnline;
        }

        public void setOnline(boolean online) {
            isOnline = online;
        }

    }

    /**
     * 处理子线程消息handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT_SUCCEED:
                    break;
            }
        }
    };

}
