/*
 * Checks the paired device's firmware version against a server, downloads a newer master image and
 * an optional slave image, and streams them over the bound Bluetooth service on a worker thread.
 * init reads the stored version and calls doGetNewVersion, whose response fills in the download
 * URLs. The update button asks for storage permission and then downloads through doDownLoadFwFile
 * or doDownLoadNewFwFile, and both paths end in doStartOta. OtaCmdThread reads the files from
 * InSdcardUtils.IN_TOP_DIR and sends a start command, 32-byte data packets and an end command. It
 * learns the device's replies only through the volatile result fields that mReceiver writes, and
 * every view change it causes goes through mHandler messages.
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.Dialog.OtaQuitDialog;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.InSdcardUtils;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.SocDoubleOperation;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.protocol.ProtocolNative;
import com.bm.sleep.service.BtConnectService;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivity extends BaseActivity implements OtaQuitDialog.OnButtonClickListener {

    private static final String TAG = "UpdateActivity";
    /**
     * Message codes that OtaCmdThread posts to mHandler; depending on the code, arg1 and obj carry
     * packet counts, progress or error text.
     */
    private final static int MSG_OTA_SUCCEED = 9011;
    private final static int MSG_OTA_ERROR = 9012;
    private final static int MSG_OTA_NO_FILE = 9013;
    private final static int MSG_OTA_NO_DIR = 9014;
    private final static int MSG_OTA_MESSAGE = 9015;
    private final static int MSG_OTA_UPDATE_VIEW = 9016;
    /**
     * Plain explicit intent with no extras; the screen reads the stored version and device address
     * from shared preferences instead.
     */
    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, UpdateActivity.class);
    }
    TextView text_update_jindu;
    ProgressBar progress_bar_h;
    TextView text_update_ota;
    RelativeLayout rel_start_ota;
    TextView text_new;
    TextView text_now;
    TextView tv_update_list;
    /**
     * Receives JSON replies forwarded by the Bluetooth service, each naming its command in "CMD"
     * and its outcome in "RESULT", and stores the result in the matching volatile field for the
     * polling OTA thread. Connect-status broadcasts also pass the filter but fall through here
     * without effect.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.bm.sleep.service.ACTION_RECEIVE_DATA")) {
                String data = intent.getStringExtra("data");
                try {
                    // A payload that is not JSON or lacks CMD or RESULT throws JSONException and
                    // is only logged, leaving the result fields unchanged; unknown CMD values
                    // match no case.
                    JSONObject jsonObject = new JSONObject(data);
                    String cmd = jsonObject.getString("CMD");
                    switch (cmd) {
                        case "otaStart":
                            otaStartResult = jsonObject.getInt("RESULT");
                            break;
                        case "otaData":
                            otaDataResult = jsonObject.getInt("RESULT");
                            break;
                        case "otaEnd":
                            otaEndResult = jsonObject.getInt("RESULT");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    LinearLayout lay_no_update;
    LinearLayout show;
    /**
     * Written on the main thread by BtServiceConnection and onPause and read by OtaCmdThread,
     * hence volatile; it is null whenever the service is unbound.
     */
    private volatile BtConnectService mBtConnectService;
    private BtServiceConnection btConnect;
    /**
     * Latest device RESULT for each OTA phase. The thread sets the start and end results to -1
     * before waiting, so any reported value ends that wait; otaDataResult is reset to 0 when the
     * thread starts, and any nonzero value aborts the transfer.
     */
    private volatile int otaStartResult;
    private volatile int otaDataResult;
    private volatile int otaEndResult;
    private OtaCmdThread mOtaCmdThread;

    /**
     * Wall-clock bounds of a transfer in milliseconds, taken in OtaCmdThread.run; their difference
     * is sent as arg1 of the success message.
     */
    private long start;
    private long end;
    private OtaQuitDialog quitDialog;
    /**
     * Filled from the server response in doGetNewVersion. The HTTP URLs decide which download path
     * runs, and masterFwUrl and slaveFwUrl become the local paths of master.bin and slave.bin once
     * each download finishes; the success handler deletes those files.
     */
    private String lastVersion;
    private String masterFwHttpUrl;
    private String slaveFwHttpUrl;
    /**
     * True when the current version is 2.0.0 or later; it picks both the server key that is
     * queried and, later, the master-only download path.
     */
    private boolean isNewCode;
    private String masterFwUrl;
    private String slaveFwUrl;
    /**
     * Target flags passed to packageOtaDataCmd to mark whether a packet belongs to the master
     * image or the slave image.
     */
    private final static int FLAG_MASTER = 1;
    private final static int FLAG_SLAVER = 2;
    /**
     * Extra resends allowed for each data packet after the first attempt, so a packet is sent at
     * most five times before the transfer fails.
     */
    private final static int OTA_RETYR_TIMES = 4;
    /**
     * Bytes per data packet; the transfer loops split each image into chunks of this size.
     */
    private final static int OTA_DATA_LEN = 32;


    /**
     * Created on the main thread, so its messages run on the UI thread; this is the only route by
     * which the worker thread's progress, errors and completion reach the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OTA_MESSAGE:
                    hideLoading();
                    text_update_ota.setVisibility(View.GONE);
                    progress_bar_h.setVisibility(View.VISIBLE);
                    text_update_jindu.setVisibility(View.VISIBLE);
                    // The bar maximum is the total packet count across both images, and arg1 of
                    // later update messages is the running packet index, so progress is measured
                    // in packets, not bytes.
                    progress_bar_h.setMax(msg.arg1);
                    text_update_jindu.setText("0.0%");
                    progress_bar_h.setProgress(1);
                    // The estimate assumes about 180 ms per packet, the pause after each send. In
                    // integer math, 1000 packets give 1000*180/1000/60 = 3 minutes, and anything
                    // under 334 packets shows 0.
                    ToastMgr.show("预计需要"+msg.arg1*180/1000/60+"分钟");
                    break;
                case MSG_OTA_UPDATE_VIEW:
                    progress_bar_h.setProgress(msg.arg1);
                    text_update_jindu.setText((String) msg.obj);
                    break;
                // Completion swaps the progress panel for the no-update layout and removes the
                // downloaded images; slaveFwUrl is set only on the two-file download path, hence
                // the null check.
                case MSG_OTA_SUCCEED:
                    show.setVisibility(View.GONE);
                    lay_no_update.setVisibility(View.VISIBLE);

                    File masterBinfile = new File(masterFwUrl);
                    masterBinfile.delete();
                    // 新固件只下载主机文件，此时没有从机文件
                    if (slaveFwUrl != null) {
                        File binfile = new File(slaveFwUrl);
                        binfile.delete();
                    }
                    // The service may already have been unbound by onPause, so the reference is
                    // checked before its connections are closed.
                    if (mBtConnectService != null) {
                        mBtConnectService.closeAll();
                    }
                    break;
                // Error text arrives in obj from showOtaError; the start button is shown again and
                // the progress views are hidden so the user can retry.
                case MSG_OTA_ERROR:
                    hideLoading();
                    String str = (String) msg.obj;
                    ToastMgr.show(str);
                    text_update_ota.setVisibility(View.VISIBLE);
                    progress_bar_h.setVisibility(View.GONE);
                    text_update_jindu.setVisibility(View.GONE);
                    break;
                case MSG_OTA_NO_DIR:
                    hideLoading();
                    ToastMgr.show("固件目录不存在");
                    break;
                case MSG_OTA_NO_FILE:
                    hideLoading();
                    ToastMgr.show("固件文件不存在");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Publishes the bound service into the volatile field; OtaCmdThread polls that field, so a
     * transfer can start before binding completes and simply waits for it.
     */
    private class BtServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mBtConnectService = ((BtConnectService.BtConnectServiceBinder) iBinder).getService();
            LogUtils.d(TAG, "bind bluetooth connect service ok!");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBtConnectService = null;
            LogUtils.d(TAG, "unbind bluetooth connect service ...");
        }
    }

    /**
     * Runs one complete transfer. isRunning is what the back handlers check to decide whether to
     * show the quit dialog, and isquit is the stop flag tested at the top of every wait and retry
     * loop.
     */
    class OtaCmdThread extends Thread {
        volatile boolean isRunning;
        volatile boolean isquit;


        public boolean isRun() {
            return isRunning;
        }

        /**
         * interrupt() only cuts a current sleep short; the sleeps in run catch
         * InterruptedException and carry on, so the thread actually ends at its next isquit check.
         */
        public void stopThread() {
            isquit = true;
            interrupt();

        }

        @Override
        public void run() {
            byte[] otaMasterBinFileData = null;
            byte[] otaSlaveBinFileData = null;
            long otaMasterBinFileSize = 0;
            long otaSlaveBinFileSize = 0;
            FileInputStream fisMaster = null;
            FileInputStream fisSlave = null;
            // Clearing the data result first keeps a value left over from an earlier run from
            // aborting this one at the first packet.
            otaDataResult = 0;
            isRunning = true;
            start = System.currentTimeMillis();
            // The images must already be in InSdcardUtils.IN_TOP_DIR, where the download callbacks
            // save them as master.bin and slave.bin.
            File fileDir = new File(InSdcardUtils.IN_TOP_DIR);
            if (!fileDir.exists() || !fileDir.isDirectory()) {
                mHandler.sendEmptyMessage(MSG_OTA_NO_DIR);
                isRunning = false;
                return;
            }
            try {
                // 通过binfile方式读取ota文件
                int result;
                // Files are matched by name prefix, "master" or "slave"; a directory with neither
                // leaves both sizes at 0, which leads to the no-file message below.
                File[] finals = fileDir.listFiles();
                for (File file : finals) {
                    if (file.getName().startsWith("master")) {
                        // 获得ota文件内容
                        fisMaster = new FileInputStream(file);

                        // The stream's available() count is taken as the file size. It must fit in
                        // an int because it sizes a byte array and is cast to int for the start
                        // command and the packet counts.
                        otaMasterBinFileSize = fisMaster.available();
                        if (otaMasterBinFileSize > Integer.MAX_VALUE) {
                            LogUtils.d(TAG, "master ota file too big...");
                            mHandler.sendEmptyMessage(MSG_OTA_ERROR);
                            isRunning = false;
                            return;
                        }
                    } else if (file.getName().startsWith("slave")) {
                        // 获得ota文件内容
                        fisSlave = new FileInputStream(file);

                        otaSlaveBinFileSize = fisSlave.available();
                        if (otaSlaveBinFileSize > Integer.MAX_VALUE) {
                            LogUtils.d(TAG, "slaver ota file too big...");
                            mHandler.sendEmptyMessage(MSG_OTA_ERROR);
                            isRunning = false;
                            return;
                        }
                    }

                }
                // Only an image that was found and is non-empty is read into memory.
                if (otaMasterBinFileSize > 0) {
                    otaMasterBinFileData = new byte[(int) otaMasterBinFileSize];
                    int n = 0;

                    // read may return fewer bytes than requested, so it loops until the buffer is
                    // full or the stream ends; a short total counts as a failed read.
                    while (n < otaMasterBinFileData.length) {
                        result = fisMaster.read(otaMasterBinFileData, n,
                                otaMasterBinFileData.length - n);
                        if (result < 0)
                            break;
                        n += result;
                    }
                    if (n != otaMasterBinFileData.length) {
                        LogUtils.d(TAG, "Could not completely read master ota bin file");
                        mHandler.sendEmptyMessage(MSG_OTA_ERROR);
                        isRunning = false;
                        return;
                    }

                }
                if (otaSlaveBinFileSize > 0) {
                    otaSlaveBinFileData = new byte[(int) otaSlaveBinFileSize];
                    int n = 0;

                    while (n < otaSlaveBinFileData.length) {
                        result = fisSlave.read(otaSlaveBinFileData, n,
                                otaSlaveBinFileData.length - n);
                        if (result < 0)
                            break;
                        n += result;
                    }
                    if (n != otaSlaveBinFileData.length) {
                        LogUtils.d(TAG, "Could not completely read slaver ota bin file");
                        mHandler.sendEmptyMessage(MSG_OTA_ERROR);
                        isRunning = false;
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_OTA_ERROR);
                isRunning = false;
                return;
            } finally {
                if (fisSlave != null) {
                    try {
                        fisSlave.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fisMaster != null) {
                    try {
                        fisMaster.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Reached when both images are empty or absent; in that case the device is never
            // contacted.
            if (otaMasterBinFileSize == 0 && otaSlaveBinFileSize == 0) {
                mHandler.sendEmptyMessage(MSG_OTA_NO_FILE);
                isRunning = false;
                return;
            }

            // Waits in 300 ms steps until the service is bound; a quit request during the wait
            // ends the thread.
            BtConnectService service;
            while ((service = mBtConnectService) == null) {
                if (isquit) {
                    isRunning = false;
                    return;
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.d(TAG, "发送开始OTA开始指令");

            // 发送OTA开始指令并等待从机准备完毕
            String infouuid = (String) SharedPreferencesHelper.get(
                    UpdateActivity.this, "connect_bt_address", null);
            // Start handshake: the command carries both image sizes and is resent every second
            // until the receiver records any start RESULT. times counts down after each unanswered
            // try and the loop breaks when it reaches -1, so there are at most 21 sends, about 21
            // seconds, before the failure message.
            int times = 20;
            otaStartResult = -1;
            String cmd;
            while (true) {
                if (isquit) {
                    isRunning = false;
                    return;
                }
                // 发送OTA开始指令
                cmd = ProtocolNative.packageOtaStartCmd((int) otaMasterBinFileSize, (int) otaSlaveBinFileSize);
                // The device address stored under "connect_bt_address" selects the target
                // connection; the return value is not used here because only the broadcast reply
                // counts.
                service.sendData(infouuid, cmd);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (otaStartResult != -1 || --times < 0) {
                    break;
                }
            }
            if(times < 0) {
                showOtaError("发送开始指令失败");
                isRunning = false;
                return;
            }

            // Short pause after the start reply before data streaming begins.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The packet count rounds up: a 100-byte image gives 100/32 = 3 with remainder 4, so 4
            // packets.
            int masterFileDataPackLength = (int) otaMasterBinFileSize / 32;
            if ((int) otaMasterBinFileSize % 32 != 0) {
                masterFileDataPackLength += 1;
            }

            int slaverFileDataPackLength = (int) otaSlaveBinFileSize / 32;
            if ((int) otaSlaveBinFileSize % 32 != 0) {
                slaverFileDataPackLength += 1;
            }

            int totalPackageLength = masterFileDataPackLength + slaverFileDataPackLength;
            // This first message sets the bar maximum to the total and triggers the duration
            // toast.
            Message msgInit = new Message();
            msgInit.arg1 = totalPackageLength;
            msgInit.what = MSG_OTA_MESSAGE;
            mHandler.sendMessage(msgInit);

            int tAll = totalPackageLength;
            String strPercent;
            // m is the running packet number across both images, so slave packets continue the
            // count from the master packets instead of restarting at 1.
            int m = 0;
            if (otaMasterBinFileSize > 0) {
                byte[] dataPack = new byte[32];
                int t = (int) otaMasterBinFileSize / 32;
                if ((int) otaMasterBinFileSize % 32 != 0) {
                    t += 1;
                }
                LogUtils.d(TAG, "发送主设备固件数据， 共" + t + "包");
                for (int i = 0; i < t; i++) {
                    m++;
                    // The view is refreshed on every tenth packet of each image (i = 0, 10, 20 and
                    // so on), showing m out of tAll as a percentage; with tAll = 40, m = 11 gives
                    // about 27.5%.
                    if (i % 10 == 0) {
                        strPercent = String.valueOf(SocDoubleOperation.mul(SocDoubleOperation.div(m, tAll, 3), 100.0));
                        showLoadingMessage(strPercent, m);
                    }
                    byte[] data;
                    // Full packets reuse one 32-byte buffer. The last packet is first filled with
                    // 0xff so its unused tail is padded: a 100-byte image sends bytes 96 to 99
                    // followed by 28 bytes of 0xff.
                    if (i != (t - 1)) {
                        System.arraycopy(otaMasterBinFileData, i * 32, dataPack, 0, 32);
                        data = dataPack;
                    } else {
                        for (int j = 0; j < 32; j++) {
                            dataPack[j] = (byte) 0xff;
                        }
                        System.arraycopy(otaMasterBinFileData, i * 32, dataPack, 0, (otaMasterBinFileData.length - i * 32));
                        data = dataPack;
                    }
                    // Per-packet retry: the packet is resent while sendData reports failure, up to
                    // OTA_RETYR_TIMES extra tries, with a 180 ms pause after every send.
                    int sendDataTimes = OTA_RETYR_TIMES;
                    while (true) {
                        if (isquit) {
                            isRunning = false;
                            return;
                        }
                        // The packet goes out as a hex string tagged with the master flag and its
                        // index i, which restarts at 0 for each image.
                        cmd = ProtocolNative.packageOtaDataCmd(FLAG_MASTER, i, InwiseUtils.bytesToHexString(data));
                        // 发送OTA数据
                        boolean sendDataResult = service.sendData(infouuid, cmd);
                        // A nonzero data result aborts at once. The values 1 and 2 map to the
                        // transfer and flash-write error texts; other nonzero values end the
                        // thread without an error message.
                        if (otaDataResult != 0) {
                            if (otaDataResult == 1)
                                showOtaError("数据传输错误");
                            else if (otaDataResult == 2)
                                showOtaError("写flash错误");
                            isRunning = false;
                            return;
                        }
                        try {
                            Thread.sleep(180);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // sendDataTimes falls below 0 only after the fifth failed send, which is
                        // the condition the check after the loop reports.
                        if (sendDataResult || --sendDataTimes < 0)//到达最大重传次数
                            break;
                    }
                    if (sendDataTimes < 0) {
                        showOtaError("发送数据失败");
                        isRunning = false;
                        return;
                    }
                }
            }

            // The slave image follows the same packing, padding and retry rules as the master
            // image, using the slave flag and its own packet indices.
            if (otaSlaveBinFileSize > 0) {
                byte[] dataPack = new byte[32];
                int t = (int) otaSlaveBinFileSize / 32;
                if ((int) otaSlaveBinFileSize % 32 != 0) {
                    t += 1;
                }
                for (int i = 0; i < t; i++) {

                    m++;
                    if (i % 10 == 0) {
                        strPercent = String.valueOf(SocDoubleOperation.mul(SocDoubleOperation.div(m, tAll, 3), 100.0));
                        showLoadingMessage(strPercent, m);
                    }

                    byte[] data;
                    if (i != (t - 1)) {
                        System.arraycopy(otaSlaveBinFileData, i * 32, dataPack, 0, 32);
                        data = dataPack;
                    } else {
                        for (int j = 0; j < 32; j++) {
                            dataPack[j] = (byte) 0xff;
                        }
                        System.arraycopy(otaSlaveBinFileData, i * 32, dataPack, 0, (otaSlaveBinFileData.length - i * 32));
                        data = dataPack;
                    }
                    int sendDataTimes = OTA_RETYR_TIMES;
                    while (true) {
                        if (isquit) {
                            isRunning = false;
                            return;
                        }
                        cmd = ProtocolNative.packageOtaDataCmd(FLAG_SLAVER, i, InwiseUtils.bytesToHexString(data));
                        // 发送OTA数据
                        boolean sendDataResult = service.sendData(infouuid, cmd);
                        if (otaDataResult != 0) {
                            if (otaDataResult == 1)
                                showOtaError("数据传输错误");
                            else if (otaDataResult == 2)
                                showOtaError("写flash错误");
                            isRunning = false;
                            return;
                        }
                        try {
                            Thread.sleep(180);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (sendDataResult || --sendDataTimes < 0)//到达最大重传次数
                            break;
                    }
                    if (sendDataTimes < 0) {
                        showOtaError("发送从设备固件数据失败");
                        isRunning = false;
                        return;
                    }
                }
            }


            // Pause after the last packet before the end handshake.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LogUtils.d(TAG, "发送OTA结束指令");
            // 发送OTA完成指令
            otaEndResult = -1;
            times = 20;
            while (true) {
                if (isquit) {
                    isRunning = false;
                    return;
                }
                cmd = ProtocolNative.packageOtaEndCmd();
                service.sendData(infouuid, cmd);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (otaEndResult != -1 || --times < 0) {
                    break;
                }

            }
            if(times < 0) {
                showOtaError("发送结束指令失败");
                isRunning = false;
                return;
            }
            end = System.currentTimeMillis();

            // Success is posted only after the end reply arrives; arg1 carries the elapsed
            // milliseconds.
            Message msg = new Message();
            msg.what = MSG_OTA_SUCCEED;
            msg.arg1 = (int) (end - start);
            mHandler.sendMessage(msg);

            isRunning = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Keeps the display awake during a transfer that can take several minutes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        quitDialog = new OtaQuitDialog(UpdateActivity.this);
        quitDialog.setListener(this);

        String version = (String) SharedPreferencesHelper.get(
                this, "sf_version", null);
        // The stored version is expected to begin with v or V; without it, the screen shows a
        // fixed version and reports it as the latest. Only versions above 1.0.2 are checked
        // against the server: "V1.0.3" compares "1.0.3" and queries, while "V1.0.2" does not.
        if(version != null) {
            if (version.startsWith("v") || version.startsWith("V")) {
                text_now.setText("当前固件版本：" + version);
                if (InwiseUtils.compareVersion(version.substring(1,version.length()), "1.0.2") > 0) {
                    showLoading();
                    doGetNewVersion(version.substring(1,version.length()));

                }else{
                    text_new.setVisibility(View.VISIBLE);
                    text_new.setText("当前固件为最新版本");
                }
            }else{
                text_now.setText("当前固件版本：V1.0.1");
                text_new.setVisibility(View.VISIBLE);
                text_new.setText("当前固件为最新版本");
            }
        }else{
            text_now.setText("当前固件版本：-------");
        }


    }

    /**
     * Chooses the server key by version, with 2.0.0 and later using the new-firmware key, and
     * handles the reply in OkHttpUtils callbacks that update views directly.
     */
    private void doGetNewVersion(final String myVersion) {
        String url;
        if(InwiseUtils.compareVersion(myVersion, "2.0.0")>=0){
            isNewCode = true;
            url = InwiseOkHttpUtil.getDevFwVersion(this, "inwise_new_fw", myVersion);
        }else {
            isNewCode = false;
            url = InwiseOkHttpUtil.getDevFwVersion(this, "inwise_fw", myVersion);
        }
        OkHttpUtils.get().url(url).build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        text_new.setVisibility(View.VISIBLE);
                        text_new.setText("当前固件为最新版本");
                        rel_start_ota.setVisibility(View.GONE);
                        tv_update_list.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        try {
                            // The reply wraps its payload as a JSON string in "dataObject"; when
                            // codeId is not 1, only the loading indicator is hidden and the views
                            // stay as they were.
                            JSONObject reader = new JSONObject(response);
                            int codeId = reader.getInt("codeId");
                            if (codeId == 1) {
                                String dataObject = reader.getString("dataObject");

                                JSONObject publicReader = new JSONObject(dataObject);
                                lastVersion = publicReader.getString("deviceVersion");
                                // A newer server version reveals the start button and the change
                                // list; deviceDesc uses "_" as a line separator, so "a_b_c" is
                                // shown as three lines.
                                if (InwiseUtils.compareVersion(lastVersion, myVersion) > 0) {

                                    //有新版本
                                    text_new.setVisibility(View.VISIBLE);
                                    tv_update_list.setVisibility(View.VISIBLE);
                                    rel_start_ota.setVisibility(View.VISIBLE);
                                    progress_bar_h.setVisibility(View.GONE);
                                    text_update_jindu.setVisibility(View.GONE);
                                    text_update_ota.setVisibility(View.VISIBLE);

                                    text_new.setText("最新固件版本: V" + lastVersion);
                                    String regex1 = "_";
                                    String desc = publicReader.getString("deviceDesc");
                                    String resultArr[] = desc.split(regex1);
                                    String strList = "";
                                    for (int i = 0; i < resultArr.length; i++) {
                                        if (i == resultArr.length - 1) {
                                            strList += resultArr[i];
                                        } else {
                                            strList += (resultArr[i] + "\n");
                                        }

                                    }

                                    tv_update_list.setText(strList);


                                    // deviceAddress holds one or two relative paths separated by
                                    // ";", each appended to InwiseOkHttpUtil.IMAGE_URL. Two paths
                                    // give master and slave URLs, one gives a master-only URL, and
                                    // any other count falls back to the up-to-date display.
                                    String http = publicReader.getString("deviceAddress");

                                    String regex = ";";
                                    String resultStr[] = http.split(regex);
                                    if (resultStr.length == 2) {
                                        masterFwHttpUrl = (InwiseOkHttpUtil.IMAGE_URL + resultStr[0]);
                                        slaveFwHttpUrl = (InwiseOkHttpUtil.IMAGE_URL + resultStr[1]);
                                    } else if(resultStr.length == 1){
                                        masterFwHttpUrl = (InwiseOkHttpUtil.IMAGE_URL + resultStr[0]);
                                    }else{
                                        text_new.setVisibility(View.VISIBLE);
                                        text_new.setText("当前固件为最新版本");
                                        rel_start_ota.setVisibility(View.GONE);
                                        tv_update_list.setVisibility(View.GONE);
                                    }

                                } else {
                                    text_new.setVisibility(View.VISIBLE);
                                    text_new.setText("当前固件为最新版本");
                                    rel_start_ota.setVisibility(View.GONE);
                                    tv_update_list.setVisibility(View.GONE);
                                }

                            }

                        } catch (JSONException e) {
                            // A malformed reply is also presented as already up to date.
                            e.printStackTrace();
                            text_new.setVisibility(View.VISIBLE);
                            text_new.setText("当前固件为最新版本");
                            rel_start_ota.setVisibility(View.GONE);
                            tv_update_list.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connection is bound anew on every resume to match the unbind in onPause, so the
        // service is held only while the screen is in front.
        if(btConnect == null) {
            btConnect = new BtServiceConnection();
        }
        // An implicit action intent restricted to this app's package, so it resolves to the app's
        // own service.
        Intent service = new Intent("com.bm.sleep.service.BtConnectService");
        service.setPackage(getPackageName());
        bindService(service, btConnect, Context.BIND_AUTO_CREATE);

        registerReceiver(mReceiver, makeBroadcastFilter());
    }

    /**
     * Reverses onResume. A running OtaCmdThread keeps the service reference it took after binding,
     * while a thread still waiting for the binding polls until the next resume binds again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
        unbindService(btConnect);
        mBtConnectService = null;
        btConnect = null;
    }

    @Override
    protected void doDestroy() {
    }

    private IntentFilter makeBroadcastFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bm.sleep.service.ACTION_BT_CONNECT_STATUS");
        intentFilter.addAction("com.bm.sleep.service.ACTION_RECEIVE_DATA");
        return intentFilter;
    }


    /**
     * Click handler wired from the layout. Back asks for confirmation through the quit dialog
     * while a transfer runs, and the update button starts the permission, download and transfer
     * chain.
     */
    public void finished(View view) {
        int i = view.getId();
        if (i == R.id.img_back) {
            if (mOtaCmdThread != null && mOtaCmdThread.isRun()) {
                quitDialog.show();
            } else {
                finish();
            }
        } else if (i == R.id.text_update_ota) {
            requestRequestInstallPackagesPermission();
        }

    }

    /**
     * Only a full grant continues: the storage utilities are initialised and the download path is
     * chosen by isNewCode; a denial leaves the screen unchanged.
     */
    private void requestRequestInstallPackagesPermission() {
        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            InSdcardUtils.init();
                            showLoading();
                            if(isNewCode){
                                doDownLoadNewFwFile();
                            }else{
                                doDownLoadFwFile();
                            }

                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mOtaCmdThread != null && mOtaCmdThread.isRun()) {
                quitDialog.show();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming the quit dialog flags the thread to stop, then closes the screen without waiting
     * for the thread to end.
     */
    @Override
    public void onMakeSure() {
        if(mOtaCmdThread != null) {
            mOtaCmdThread.stopThread();
        }
        finish();
    }

    /**
     * The two-file path downloads master.bin and then slave.bin from its callback, so the transfer
     * starts only after both are saved; with no slave URL it falls back to the master-only path. A
     * failed download hides the loading indicator and shows a toast, leaving the start button
     * usable.
     */
    protected void doDownLoadFwFile() {
        if (masterFwHttpUrl != null && slaveFwHttpUrl != null) {
            OkHttpUtils.get().url(masterFwHttpUrl).build()
                    .execute(new FileCallBack(InSdcardUtils.IN_TOP_DIR, "master.bin") {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            hideLoading();
                            ToastMgr.show("下载新固件文件失败,请检查网络重试！");
                        }

                        @Override
                        public void onResponse(File file, int i) {
                            //下载主机固件文件成功
                            masterFwUrl = InSdcardUtils.IN_TOP_DIR + "/master.bin";
                            OkHttpUtils.get().url(slaveFwHttpUrl).build()
                                    .execute(new FileCallBack(InSdcardUtils.IN_TOP_DIR, "slave.bin") {
                                        @Override
                                        public void onError(Call call, Exception e, int i) {
                                            hideLoading();
                                            ToastMgr.show("下载新固件文件失败,请检查网络重试！");

                                        }

                                        @Override
                                        public void onResponse(File file, int i) {
                                            //下载从机固件文件成功
                                            slaveFwUrl = InSdcardUtils.IN_TOP_DIR + "/slave.bin";
                                            doStartOta();
                                        }
                                    });
                        }
                    });
        } else if (masterFwHttpUrl != null) {
            doDownLoadNewFwFile();
        }


    }

    /**
     * Master-only path: slaveFwUrl is left untouched, and the transfer starts once master.bin is
     * saved.
     */
    protected void doDownLoadNewFwFile() {
        if (masterFwHttpUrl != null ) {
            OkHttpUtils.get().url(masterFwHttpUrl).build()
                    .execute(new FileCallBack(InSdcardUtils.IN_TOP_DIR, "master.bin") {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            hideLoading();
                            ToastMgr.show("下载新固件文件失败,请检查网络重试！");
                        }

                        @Override
                        public void onResponse(File file, int i) {
                            //下载主机固件文件成功
                            masterFwUrl = InSdcardUtils.IN_TOP_DIR + "/master.bin";
                            doStartOta();

                        }
                    });
        }


    }


    /**
     * Any earlier transfer thread is flagged to stop before a new one starts, so the older one
     * returns at its next isquit check instead of sending alongside the new one.
     */
    private void doStartOta() {
        if (mOtaCmdThread != null) {
            mOtaCmdThread.stopThread();
        }
        mOtaCmdThread = new OtaCmdThread();
        mOtaCmdThread.start();
    }

    /**
     * Posting helper used from OtaCmdThread so the views change only on the main thread.
     */
    private void showOtaError(String str) {
        Message msg = new Message();
        msg.obj = str;
        msg.what = MSG_OTA_ERROR;
        mHandler.sendMessage(msg);
    }

    /**
     * obj holds the percentage text with a "%" suffix, and arg1 holds the packet index used as the
     * bar's progress.
     */
    private void showLoadingMessage(String percent, int index) {
        Message msg = new Message();
        msg.obj = (percent + "%");
        msg.arg1 = index;
        msg.what = MSG_OTA_UPDATE_VIEW;
        mHandler.sendMessage(msg);
    }
}
