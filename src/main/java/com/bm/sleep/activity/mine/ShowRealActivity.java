/*
 * Shows live heart, breathing and body-movement waveforms from a Bluetooth sleep device, together
 * with the current and average rates it reports. A broadcast receiver on the main thread takes
 * JSON messages from the connection service. It shows rate values at once and queues waveform
 * packets into two deques. Two worker threads decode those packets into chart points kept in
 * ring-buffer lists, and a third paces the older-firmware breathing points. The threads then post
 * messages to a main-thread Handler, which copies each list into its chart. onResume binds the
 * service, registers the receiver and starts the threads, and onPause undoes each of these.
 */
package com.bm.sleep.activity.mine;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.PopupWindow.ShareWindow;
import com.bm.sleep.common.beans.ViewData;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.BreatheCalculateUtil;
import com.bm.sleep.common.utils.F3BreatheCalculateUtil;
import com.bm.sleep.common.utils.HeartbeatCalculateUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.protocol.ProtocolNative;
import com.bm.sleep.service.BtConnectService;
import com.bm.sleep.widget.CardiographView;
import com.bm.sleep.widget.umeng.ShareUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 实时数据
 */

public class ShowRealActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "ShowRealActivity";
    /**
     * Number of breathing samples averaged into one chart point on the older-firmware path; for
     * example 16 queued samples give two points.
     */
    private static final int AV_CUNT = 8;
    LinearLayout lay_view;

    /**
     * Builds the explicit Intent callers use to open this screen; it carries no extras.
     */
    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, ShowRealActivity.class);
    }

    /**
     * The three chart views share one scheme: worker threads fill a list plus a write index, and
     * the Handler passes both to setDatalist and setIndex before invalidating.
     */
    @BindView(R.id.card_heartrate)
    CardiographView cardHeartrate;
    @BindView(R.id.card_breath)
    CardiographView cardBreath;
    @BindView(R.id.card_tidong)
    CardiographView cardTidong;
    @BindView(R.id.tv_heartrate)
    TextView tvHeartrate;
    @BindView(R.id.tv_breath)
    TextView tvBreath;

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.tv_av_breath)
    TextView tvAvBreath;
    @BindView(R.id.tv_av_heartrate)
    TextView tvAvHeartrate;
    /**
     * Shows the currently opened channel; tapping it asks the device to switch to the other
     * channel.
     */
    @BindView(R.id.text_test)
    TextView text_test;


    @BindView(R.id.tv_tidong)
    TextView tvTidong;
    @BindView(R.id.tv_av_tidong)
    TextView tvAvTidong;

    /**
     * Created on the first share tap and reused afterwards; this activity is passed as its click
     * listener, so its buttons arrive in onClick.
     */
    private ShareWindow shareWindow;

    /**
     * 通道号
     */
    private int channelNumber = 2;
    /**
     * Set in onServiceConnected and cleared in onPause or on disconnect; doOpenUpRealData reports
     * an error instead of sending when it is null.
     */
    private BtConnectService mBtConnectService;

    /**
     * 打开上传实时监测数据命令
     */
    public static final String ACTION_OPEN_UP_DATA = "com.bm.sleep.activity.mine.ACTION_OPEN_UP_DATA";
    /**
     * 关闭上传实时监测数据命令
     */
    public static final String ACTION_CLOSE_UP_DATA = "com.bm.sleep.activity.mine.ACTION_CLOSE_UP_DATA";

    /**
     * 打开实时数据结果
     */
    private int openUpDataResult;
    /**
     * Raw heart-waveform JSON strings, offered by the receiver on the main thread and polled by
     * dequeThread, so parsing stays off the UI thread.
     */
    private DataDequeThread dequeThread;
    private LinkedBlockingDeque<String> dataDeque = new LinkedBlockingDeque<>();
    /**
     * Raw breathing-waveform JSON strings, handled the same way by bQequeThread.
     */
    private BDataDequeThread bQequeThread;
    private LinkedBlockingDeque<String> bDataDeque = new LinkedBlockingDeque<>();


    /**
     * Message codes for mHandler; the two open-result codes come from the doOpenUpRealData thread
     * and the others from the worker threads or the receiver.
     */
    private static final int MSG_OPEN_SUCCEED = 6001;
    private static final int MSG_OPEN_ERROR = 6002;
    private final int MSG_UPDATE_HEART_CURVE = 6003;
    private final int MSG_UPDATE_BREATHE_CURVE = 6004;
    private final int MSG_SHOW_MOVEING = 6005;
    private final int MSG_UPDATE_TIDONG_CURVE = 6006;
    /**
     * Milliseconds between breathing points at normal pace; the catch-up pace uses a third of it
     * (22 ms) and the idle wait an eleventh of it (6 ms with integer division).
     */
    private static final int SLEEP_TIME = 66;

    /**
     * True when the stored firmware version is above 1.0.1; it selects the F3 breathing calculator
     * and the 3:1 horizontal ratio of the breathing chart.
     */
    private boolean isNew;
    /**
     * True when the version is missing, lacks the V prefix, or is at most 1.0.3; the heart and
     * breathing points are then drawn as zero while the body is moving.
     */
    private boolean isShowLin;

    /**
     * Runs once at creation. It configures the three charts, reads the firmware version to pick
     * the breathing path, creates the calculators, and broadcasts a request to start real-time
     * upload.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The Y max is set slightly above the data scale value, which leaves headroom on the heart
        // chart; the breathing chart below uses the same 100-unit gap.
        cardHeartrate.setYMaxValue(2100);
        cardHeartrate.setYDataValue(2000);
        cardHeartrate.setXCompRatio(3);
        cardBreath.setYMaxValue(700);
        cardBreath.setYDataValue(600);

        // The version is compared numerically, part by part. For "V1.0.2", "1.0.2" is after
        // "1.0.1", so isNew is true, and it is not after "1.0.3", so isShowLin is also true.
        String version = (String) SharedPreferencesHelper.get(this, "sf_version", null);
        if (version != null && version.startsWith("V")) {
            String versionNumber = version.replace("V", "");
            if (InwiseUtils.compareVersion(versionNumber, "1.0.1")>0){
                isNew = true;
            }else {
               isNew = false;
            }
            if (InwiseUtils.compareVersion(versionNumber, "1.0.3")<=0){
                isShowLin = true;
            }else {
                isShowLin = false;
            }
        }else {
            isNew = false;
            isShowLin = true;
        }
        if (isNew){
            cardBreath.setXCompRatio(3);
        }else {
            cardBreath.setXCompRatio(1);
        }
        // The movement chart uses the same 3:1 X ratio as the heart chart, because both receive
        // one point per heart-sample group.
        cardTidong.setXCompRatio(3);
        cardTidong.setYMaxValue(3000);
        cardTidong.setYDataValue(3000);
        //心率
        mCurveCalculateUtil = new HeartbeatCalculateUtil();
        //呼吸
        mBreatheCalculateUtil = new BreatheCalculateUtil();
        //新版固件呼吸
        mF3BreatheCalculateUtil = new F3BreatheCalculateUtil();
        // Paired with ACTION_CLOSE_UP_DATA in doDestroy, so upload is requested for as long as the
        // activity exists, not only while it is resumed.
        sendBroadcast(new Intent(ACTION_OPEN_UP_DATA));
    }

    /**
     * Counterpart of init: asks for the upload to stop.
     */
    @Override
    protected void doDestroy() {
        sendBroadcast(new Intent(ACTION_CLOSE_UP_DATA));
        // Curve updates the data threads queued before onPause stopped them would reach unbound views.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_real;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Each resume starts from empty curves and buffers. The service bind then leads to
     * onServiceConnected, which sends the open command, so the loading indicator shown here stays
     * up until that path hides it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        // The ring indexes are reset together with their lists; an index left pointing past a
        // cleared list would make the next set call fail.
        heartIndex = 0;
        heartValueList.clear();
        heartList.clear();

        breatheIndex = 0;
        dataDeque.clear();
        bDataDeque.clear();
        dequeBreathe.clear();
        breatheValueList.clear();
        breatheList.clear();

        tidongList.clear();
        tidongIndex =0;

        // onPause nulls btConnect, so a new connection object is made for each bind.
        if (btConnect == null) {
            btConnect = new BtServiceConnection();
        }
        Intent connectServiceIntent = new Intent("com.bm.sleep.service.BtConnectService");
        connectServiceIntent.setPackage(getPackageName());
        bindService(connectServiceIntent, btConnect, Context.BIND_AUTO_CREATE);

        // Registered here and unregistered in onPause, so waveform packets are only queued while
        // the activity is in the foreground.
        registerReceiver(mReceiver, makeBroadcastFilter());


        // A Thread cannot be restarted, so onPause nulls each thread after stopping it, and a
        // fresh one is started here on the next resume.
        if (dequeThread == null) {
            dequeThread = new DataDequeThread();
            dequeThread.start();
        }
        if (bQequeThread ==null){
            bQequeThread = new BDataDequeThread();
            bQequeThread.start();
        }
        if (mBreathShowThread == null) {
            mBreathShowThread = ShowRealActivity.this.new BreathShowThread();
            mBreathShowThread.start();
        }

    }

    /**
     * Reverses onResume: it stops the three workers, then drops the receiver and the service
     * binding so no new packets arrive.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // stopThread clears the loop flag; the thread finishes the packet it is handling and then
        // exits.
        if (dequeThread != null) {
            dequeThread.stopThread();
            dequeThread = null;
        }
        if (mBreathShowThread != null) {
            mBreathShowThread.stopThread();
            mBreathShowThread = null;
        }
        if (bQequeThread !=null){
            bQequeThread.stopThread();
            bQequeThread = null;
        }

        // unregisterReceiver and unbindService need the same objects that were registered in
        // onResume, so they run here before btConnect is nulled.
        unregisterReceiver(mReceiver);
        unbindService(btConnect);
        mBtConnectService = null;
        btConnect = null;
    }

    /**
     * 建立广播接收器接收过滤
     */
    private IntentFilter makeBroadcastFilter() {
        // The two actions match the branches in mReceiver: waveform and rate data, and the online
        // status of the Bluetooth link.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bm.sleep.service.ACTION_RECEIVE_DATA");
        intentFilter.addAction("com.bm.sleep.service.ACTION_BT_CONNECT_STATUS");
        return intentFilter;
    }

    /**
     * Consumes heart-waveform packets. Each 4-byte sample goes through the heartbeat calculator,
     * the outputs are averaged in groups of HEART_CUNT, and each group adds one point to heartList
     * and one to tidongList before both charts are refreshed.
     */
    class DataDequeThread extends Thread {

        private boolean isflag;
        private volatile boolean isStart = true;
        private int count;


        /**
         * isStart is volatile, so the change made on the main thread is seen by the loop;
         * interrupt also ends any blocking call in progress.
         */
        public void stopThread() {
            isStart = false;
            interrupt();
        }

        @Override
        public void run() {
            LogUtils.d(TAG, "开启心跳传感器数据处理线程");
            while (isStart) {
                // poll returns null when the deque is empty, so the size check keeps a null string
                // out of the JSONObject constructor.
                if (dataDeque.size() > 0) {
                    String dataJsonStr = dataDeque.poll();

                    try {
                        JSONObject jsonObject = new JSONObject(dataJsonStr);
                        String CMD = jsonObject.getString("CMD");
                        String RESULT = jsonObject.getString("RESULT");

                        // RESULT is hex text with eight characters per sample, which decode to 4
                        // bytes; for example 24 characters give three samples at x = 0, 4 and 8.
                        if (CMD.equals("upHeartbeatData") && RESULT.length() % 8 == 0) {
                            byte[] bytes = InwiseUtils.hexStringToBytes(RESULT);
                            for (int x = 0; x < bytes.length; x += 4) {
                                // Bytes x+1 and x+0 form the magnitude. The top bit of x+1 marks a
                                // negative value, so the result is negated; it is later divided by
                                // 100.0 before the calculator sees it.
                                int i = InwiseUtils.byteToInt(bytes[x + 1], bytes[x + 0]);
                                if ((bytes[x + 1] & 0x80) == 0x80) {
                                    i = -i;
                                }
                                // The fourth byte is a movement flag; 0x07 puts the screen into
                                // the moving state, and any other value clears it.
                                byte tidong = bytes[x + 3];
                                if (tidong == 0x07) {
                                    // While moving, 15 values are averaged per point instead of 4,
                                    // so the heart curve advances more slowly and smoothly.
                                    HEART_CUNT = 15;
                                    // MSG_SHOW_MOVEING is sent only on the change into the moving
                                    // state, so a run of moving samples adds one to the count.
                                    if (!isTiDonging) {
                                        mHandler.sendEmptyMessage(MSG_SHOW_MOVEING);
                                    }
                                    isTiDonging = true;
                                } else {
                                    HEART_CUNT = 4;
                                    isTiDonging = false;
                                }
                                byte eleStatus = bytes[x + 2];
                                // The calculator can return zero or more output values for each
                                // input sample; they collect in heartValueList until a whole group
                                // exists.
                                List<Integer> dataList = mCurveCalculateUtil.xt_data_output(i / 100.0, eleStatus);
                                if (dataList.size() > 0) {
                                    heartValueList.addAll(dataList);
                                }
                                // With HEART_CUNT 4 and 9 buffered values, the loop below builds
                                // two points from values 0-3 and 4-7, and 8 values are then
                                // removed, leaving 1 for the next sample.
                                if (heartValueList.size() >= HEART_CUNT) {
                                    //计算平均值
                                    List<Integer> temp = new ArrayList<>();
                                    // j advances by whole groups; an incomplete tail group breaks
                                    // out and stays buffered.
                                    for (int j = 0; j < heartValueList.size(); ) {
                                        if (heartValueList.size() >= j + HEART_CUNT) {
                                            ViewData data = new ViewData();
                                            ViewData viewData = new ViewData();
                                            int[] cunts = new int[HEART_CUNT];
                                            for (int k = 0; k < cunts.length; k++) {
                                                cunts[k] = heartValueList.get((k + j));
                                                temp.add(heartValueList.get((k + j)));
                                            }
                                            // During movement the movement point is the first
                                            // value of the group divided by 6, stored as magnitude
                                            // plus direction; otherwise it is zero, for a flag of
                                            // 0x05 or any other value.
                                            if (tidong == 0x07) {
                                                int i2 = cunts[0] / 6;
                                                viewData.setData(Math.abs(i2));
                                                if (i2 > 0) {
                                                    viewData.setUp(true);
                                                } else {
                                                    viewData.setUp(false);
                                                }
                                            } else {
                                                if (tidong == 0x05) {
                                                    viewData.setData(0);
                                                }else {
                                                    viewData.setData(0);
                                                }
                                            }
                                            // In the older-firmware display mode, heart points are
                                            // flattened to zero while the flag reports 0x07 or
                                            // 0x05.
                                            if (isShowLin && (tidong == 0x07 || tidong == 0x05)) {
                                                data.setData(0);
                                            } else {
                                                int average = getAverage(cunts);
                                                    data.setData(Math.abs(average));
                                                    if (average > 0) {
                                                    data.setUp(true);
                                                } else {
                                                    data.setUp(false);
                                                }
                                            }
                                            // Each list is a ring buffer. It grows until the
                                            // chart's getMaxRow, then overwrites at the index,
                                            // which wraps to 0; with a max of 5, the sixth point
                                            // replaces element 0. The lock matches the Handler's
                                            // copy.
                                            synchronized (heartList) {
                                                if (heartList.size() >= cardHeartrate.getMaxRow()) {
                                                    heartList.set(heartIndex, data);
                                                } else {
                                                    heartList.add(data);
                                                }
                                                heartIndex++;
                                                if (heartIndex == cardHeartrate.getMaxRow()) {
                                                    heartIndex = 0;
                                                }
                                            }
                                            synchronized (tidongList) {
                                                if (tidongList.size() >= cardTidong.getMaxRow()) {
                                                    tidongList.set(tidongIndex, viewData);
                                                } else {
                                                    tidongList.add(viewData);
                                                }
                                                tidongIndex++;
                                                if (tidongIndex == cardTidong.getMaxRow()) {
                                                    tidongIndex = 0;
                                                }
                                            }
                                            j += HEART_CUNT;
                                        } else {
                                            break;
                                        }

                                    }
                                    // temp holds exactly the values used by complete groups, which
                                    // are at the head of the list, so clearing that prefix keeps
                                    // the leftover values in order.
                                    if (temp.size() > 0) {
                                        heartValueList.subList(0, temp.size()).clear();
                                    }

                                    // Both charts are refreshed once per sample that completed
                                    // groups, not once per group.
                                    mHandler.sendEmptyMessage(MSG_UPDATE_HEART_CURVE);
                                    mHandler.sendEmptyMessage(MSG_UPDATE_TIDONG_CURVE);
                                }

                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            LogUtils.e(TAG, "退出心跳传感器数据处理线程");
        }
    }

    /**
     * Runs on the main thread. It decodes the CMD of each data broadcast, sets rate texts
     * directly, and passes waveform packets to the worker deques. Connection-status broadcasts
     * only show a toast.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.bm.sleep.service.ACTION_RECEIVE_DATA")) {//接收到数据
                String dataJsonStr = intent.getStringExtra("data");
                try {
                    JSONObject jsonObject = new JSONObject(dataJsonStr);
                    String CMD = jsonObject.getString("CMD");
                    // CMD is mapped to a small code first; an unknown CMD leaves x at -1, and the
                    // second switch then does nothing.
                    int x = -1;
                    switch (CMD) {
                        case "openReportData":
                            x = 0;
                            break;
                        case "upHeartbeatRate":
                            x = 1;
                            break;
                        case "upBreatheRate":
                            x = 2;
                            break;
                        case "upMoveing":
                            x = 3;
                            break;
                        case "upHeartbeatData":
                            x = 4;
                            break;
                        case "upBreatheData":
                            x = 5;
                            break;
                    }
                    switch (x) {
                        case 0://打开上传实时监测数据结果
                            // doOpenUpRealData resets this to -1 and polls it; any other stored
                            // value ends its retry loop as a success.
                            openUpDataResult = jsonObject.getInt("RESULT");
                            break;
                        case 1://上传心率
                            int HEARTBEAT = jsonObject.getInt("heartbeat");//实时心率
                            int AV_HEARTBEAT = jsonObject.getInt("av_heartbeat");//平均心率
                            // Rates arrive in tenths. A pair with either value at or above the
                            // limit is dropped whole, so both texts keep their previous values;
                            // for example 725 becomes 72.5 before formatDouble formats it with no
                            // decimals.
                            if (HEARTBEAT < 2400 && AV_HEARTBEAT < 2400) {
                                double heartbeat = HEARTBEAT / 10.0;
                                int h = (int) InwiseUtils.formatDouble(heartbeat, 0);
                                tvHeartrate.setText(String.valueOf(h));
                                double a_heartbeat = AV_HEARTBEAT / 10.0;
                                int a_h = (int) InwiseUtils.formatDouble(a_heartbeat, 0);
                                tvAvHeartrate.setText(String.valueOf(a_h));
                            }
                            break;
                        case 2://上传呼吸频率
                            int BREATHE = jsonObject.getInt("breathe");//实时呼吸率
                            int AV_BREATHE = jsonObject.getInt("av_breathe");
                            if (BREATHE < 720 && AV_BREATHE < 720) {
                                double breathe = BREATHE / 10.0;
                                int b = (int) InwiseUtils.formatDouble(breathe, 0);//实时呼吸率
                                tvBreath.setText(String.valueOf(b));
                                double a_breathe = AV_BREATHE / 10.0;
                                int a_b = (int) InwiseUtils.formatDouble(a_breathe, 0);//平均呼吸率
                                tvAvBreath.setText(String.valueOf(a_b));
                            }
                            break;
                        case 3://上传体动
                            // This movement report adds to the same counter that DataDequeThread
                            // increments when a sample first reports movement.
                            mHandler.sendEmptyMessage(MSG_SHOW_MOVEING);
                            break;
                        case 4://上传心跳波形数据包
                            // Only the raw string is queued; parsing the bytes happens on the
                            // worker thread.
                            dataDeque.offer(dataJsonStr);
                            break;
                        case 5://上传呼吸波形数据包
                            bDataDeque.offer(dataJsonStr);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (action.equals("com.bm.sleep.service.ACTION_BT_CONNECT_STATUS")) {//0：蓝牙已经断开 1：蓝牙连接成功
                // -1 is the default for a missing extra and matches neither branch, so no toast
                // appears.
                int online = intent.getIntExtra("online", -1);
                if (online == 0) {//0：蓝牙已经断开
                    ToastMgr.show("蓝牙连接已经断开");
                } else if (online == 1) {//1：蓝牙连接成功
                    ToastMgr.show("蓝牙连接成功");
                }
            }
        }
    };


    /**
     * Handles back, share and channel taps; the channel tap keeps the loading indicator visible
     * until MSG_OPEN_SUCCEED or MSG_OPEN_ERROR hides it.
     */
    @OnClick({R.id.img_back, R.id.text_test, R.id.text_shape})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.text_shape:

                if (shareWindow == null){
                    shareWindow = new ShareWindow(this, this);
                }
                shareWindow.showAsDropDown(view,80, 0, 0);
                break;
            case R.id.text_test:
                // The request always names the other channel; channelNumber itself changes only
                // when the device confirms, through MSG_OPEN_SUCCEED.
                if (channelNumber == 1) {
                    showLoading();
                    doOpenUpRealData(2);
                } else {
                    showLoading();
                    doOpenUpRealData(1);
                }
                break;
        }
    }

    /**
     * Receives the share window's button clicks. Each one checks that the target app is installed,
     * shares a screenshot of this screen, and closes the window either way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_weixin:
                if (isAvilible(this, "com.tencent.mm")) {
                    ShareUtils.shareBitmap(this, viewdata(), SHARE_MEDIA.WEIXIN);
                } else {
                    ToastMgr.show("尚未安装微信");
                }
                // The window is dismissed after the share call or the toast, whether or not
                // sharing was possible.
                shareWindow.dismiss();
                break;
            case R.id.lay_weixinfirend:
                if (isAvilible(this, "com.tencent.mm")) {
                    ShareUtils.shareBitmap(this, viewdata(), SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastMgr.show("尚未安装微信");
                }
                shareWindow.dismiss();
                break;
            case R.id.lay_qq:
                if (isAvilible(this, "com.tencent.mobileqq")) {
                    ShareUtils.shareBitmap(this, viewdata(), SHARE_MEDIA.QQ);
                } else {
                    ToastMgr.show("尚未安装QQ");
                }
                shareWindow.dismiss();
                break;

        }
    }

    /**
     * Captures the decor view's drawing cache and crops away the status bar. With rect.top 60 on a
     * 1080x1920 display, the result is 1080x1860 starting at y = 60.
     */
    public Bitmap viewdata() {
        View cv = getWindow().getDecorView();
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bmp = cv.getDrawingCache();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is used as the status bar height.
        int statusBarHeigh = rect.top;
        int screenWidht = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeigh = getWindowManager().getDefaultDisplay().getHeight();
        // createBitmap returns a new cropped bitmap; the drawing cache is left enabled on the
        // view.
        bmp = Bitmap.createBitmap(bmp, 0, statusBarHeigh, screenWidht, screenHeigh - statusBarHeigh);
        return bmp;
    }

    /**
     * 判断指定包名的应用是否已安装
     */
    private boolean isAvilible(Context context, String packageName) {
        // Lists every installed package and checks membership; a null package list leaves pName
        // empty, so the result is false.
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }


    /**
     * 打开通道
     *
     * @param channelNumber 通道号
     */
    private void doOpenUpRealData(final int channelNumber) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = (String) SharedPreferencesHelper.get(ShowRealActivity.this, "connect_bt_address", null);
                // Cleared before the first send, so only a reply that arrives during this attempt
                // ends the loop.
                openUpDataResult = -1;
                // Retry budget. The command is sent at most 21 times, 500 ms apart: after the send
                // with failNum at 0, the post-decrement test fails, failNum becomes -1, and the
                // loop breaks into the error branch.
                int failNum = 20;

                while (true) {
                    final String cmd = ProtocolNative.packageOpenReportData(1, channelNumber);
                    // If the service is not bound, the attempt fails at once with no retry.
                    if (mBtConnectService != null) {
                        mBtConnectService.sendData(address, cmd);
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A reply received during the 500 ms sleep sets openUpDataResult through
                        // the receiver, skips the retry and exits with failNum still zero or more.
                        if (openUpDataResult == -1) {
                            if (failNum-- > 0) {
                                continue;
                            }
                        }
                        break;
                    } else {
                        mHandler.sendEmptyMessage(MSG_OPEN_ERROR);
                        return;
                    }
                }
                // failNum is below zero only after the budget is used up; arg1 carries the channel
                // to the Handler, which updates the label.
                if (failNum < 0) {
                    mHandler.sendEmptyMessage(MSG_OPEN_ERROR);
                } else {
                    mHandler.obtainMessage(MSG_OPEN_SUCCEED, channelNumber, 0).sendToTarget();
                }
            }
        }).start();
    }


    /**
     * Recreated in onResume and nulled in onPause, so each binding uses its own connection object.
     */
    private BtServiceConnection btConnect;

    /**
     * Receives the bind result. Once connected, it opens the real-time channel if the saved device
     * address is online; otherwise it just hides the loading indicator.
     */
    private class BtServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own binder class, so this works only with the
            // in-process BtConnectService.
            mBtConnectService = ((BtConnectService.BtConnectServiceBinder) service).getService();
            LogUtils.d(TAG, "bind bluetooth connect service ok!");
            String address = (String) SharedPreferencesHelper.get(ShowRealActivity.this, "connect_bt_address", null);
            // No saved address or an offline device means no open attempt; the user sees the empty
            // charts without an error toast.
            if (address != null) {
                if (mBtConnectService.isOnlien(address)) {
                    doOpenUpRealData(channelNumber);
                } else {
                    hideLoading();
                }
            } else {
                hideLoading();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes doOpenUpRealData report an error instead of sending
            // through a dead service.
            mBtConnectService = null;
            LogUtils.d(TAG, "unbind bluetooth connect service ...");
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so every message runs there.
     * It is the single place where views change in response to worker threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OPEN_SUCCEED:
                    hideLoading();
                    ToastMgr.show("开始获取数据...");
                    // Each successful open sets channelNumber and its label to the opened channel.
                    // The text_test click then opens the channel opposite to the current channelNumber.
                    if (msg.arg1 == 2) {
                        channelNumber = 2;
                        text_test.setText("通道二");
                    } else {
                        channelNumber = 1;
                        text_test.setText("通道一");
                    }
                    break;
                case MSG_OPEN_ERROR:
                    hideLoading();
                    ToastMgr.show("获取实时数据失败，请重试");
                    break;
                case MSG_UPDATE_HEART_CURVE:
                    // The list is copied under the same lock the workers write with, so the chart
                    // gets a snapshot that later writes cannot change while it draws.
                    synchronized (heartList) {
                        cardHeartrate.setIndex(heartIndex);
                        cardHeartrate.setDatalist(new ArrayList<ViewData>(heartList));
                    }
                    cardHeartrate.invalidate();

                    break;
                case MSG_UPDATE_BREATHE_CURVE:
                    synchronized (breatheList) {
                        cardBreath.setIndex(breatheIndex);
                        cardBreath.setDatalist(new ArrayList<ViewData>(breatheList));
                    }
                    cardBreath.invalidate();
                    break;
                case MSG_SHOW_MOVEING:
                    // The counter is touched only on the main thread, so it needs no lock.
                    tidongTimes++;
                    tvTidong.setText(String.valueOf(tidongTimes) + "次");
                    break;
                case MSG_UPDATE_TIDONG_CURVE:
                    synchronized (tidongList) {
                        cardTidong.setIndex(tidongIndex);
                        cardTidong.setDatalist(new ArrayList<ViewData>(tidongList));
                    }
                    cardTidong.invalidate();
                    break;

            }
        }

    };


    /**
     * Consumes breathing-waveform packets decoded like the heart ones. Older firmware averages
     * groups of AV_CUNT into dequeBreathe for paced display, and newer firmware writes each
     * calculator output straight into breatheList.
     */
    class BDataDequeThread extends Thread {
        private volatile boolean isStart = true;

        public void stopThread (){
            isStart =false;
            interrupt();
        }
        @Override
        public void run() {
            LogUtils.d(TAG,"开启呼吸传感器数据处理线程");
            while (isStart){
                if (bDataDeque.size()> 0){
                    String param = bDataDeque.poll();
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        String CMD = jsonObject.getString("CMD");
                        String RESULT = jsonObject.getString("RESULT");
                        // As with heart data, eight hex characters make one 4-byte sample; the
                        // fourth byte is ignored here, and movement comes from the shared
                        // isTiDonging flag.
                        if (CMD.equals("upBreatheData") && RESULT.length() % 8 == 0){
                            byte[] bytes = InwiseUtils.hexStringToBytes(RESULT);
                            for (int x = 0; x < bytes.length; x += 4) {
                                int i = InwiseUtils.byteToInt(bytes[x + 1], bytes[x + 0]);
                                if ((bytes[x + 1] & 0x80) == 0x80) {
                                    i = -i;
                                }
                                byte eleStatus = bytes[x + 2];
                                // isNew is fixed in init, so only one of the two branches runs for
                                // the whole life of the activity.
                                if (!isNew){
                                    List<Integer> dataList = mBreatheCalculateUtil.hx_data_output(i / 100.0,eleStatus);
                                    if (dataList.size() >0){
                                        breatheValueList.addAll(dataList);
                                    }
                                    // Same grouping as the heart thread but with a fixed group
                                    // size; 17 values give two points and leave 1 buffered.
                                    if (breatheValueList.size() >= AV_CUNT ){
                                        List<Integer> temp = new ArrayList<>();
                                        for (int j = 0; j < breatheValueList.size();){
                                            if (breatheValueList.size() >= j + AV_CUNT){
                                                int cunts[] = new int[AV_CUNT];
                                                for (int k =0; k < cunts.length; k++){
                                                    cunts[k] = breatheValueList.get((j + k));
                                                    temp.add(breatheValueList.get(j+k));
                                                }
                                                ViewData viewData = new ViewData();
                                                // isTiDonging is written by the heart thread, so
                                                // breathing points follow the latest movement state
                                                // from the heart data.
                                                if (isShowLin && isTiDonging) {
                                                    viewData.setData(0);
                                                } else {
                                                    int average = getAverage(cunts);
                                                    viewData.setData(Math.abs(average));
                                                    if (average > 0) {
                                                        viewData.setUp(true);
                                                    } else {
                                                        viewData.setUp(false);
                                                    }
                                                }
                                                // Points are queued rather than drawn here, so
                                                // BreathShowThread can space them out at SLEEP_TIME
                                                // no matter how the packets arrive.
                                                dequeBreathe.offer(viewData);
                                                j += AV_CUNT;
                                            }else {
                                                break;
                                            }
                                        }
                                        if (temp.size()> 0){
                                            breatheValueList.subList(0, temp.size()).clear();
                                        }
                                    }
                                }else {
                                    // The F3 calculator is given a fixed status of 1 instead of
                                    // the sample's status byte.
                                    List<Integer> dataList = mF3BreatheCalculateUtil.hx_data_output(i / 100.0,1);
                                    if (dataList.size() >0){
                                        breatheValueList.addAll(dataList);
                                    }
                                    if (breatheValueList.size() >= 0 ){
                                        List<Integer> temp = new ArrayList<>();
                                        for (int j = 0; j < breatheValueList.size(); j ++){
                                            ViewData viewData = new ViewData();
                                            if (isTiDonging && isShowLin){
                                                viewData.setData(0);
                                            }else {
                                                int t = breatheValueList.get(j);
                                                viewData.setData(Math.abs(t));
                                                if (t > 0) {
                                                    viewData.setUp(true);
                                                } else {
                                                    viewData.setUp(false);
                                                }
                                            }
                                            temp.add(breatheValueList.get(j));
                                            // BreathShowThread also writes breatheList under this
                                            // lock, so the ring buffer and its index stay
                                            // consistent.
                                            synchronized (breatheList) {
                                                if (breatheList.size() >= cardBreath.getMaxRow()) {
                                                    breatheList.set(breatheIndex, viewData);
                                                } else {
                                                    breatheList.add(viewData);
                                                }
                                                breatheIndex++;
                                                if (breatheIndex == cardBreath.getMaxRow()) {
                                                    breatheIndex = 0;
                                                }
                                            }
                                            // Each new point sends its own redraw message, so a
                                            // sample that yields several outputs triggers several
                                            // redraws.
                                            mHandler.sendEmptyMessage(MSG_UPDATE_BREATHE_CURVE);
                                        }
                                        if (temp.size()> 0){
                                            breatheValueList.removeAll(temp);
                                        }
                                    }
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
            LogUtils.e(TAG,"退出呼吸传感器数据处理线程");
        }
    }

    /**
     * Both calculators are created in init and used only by BDataDequeThread; isNew decides which
     * one is called.
     */
    private BreatheCalculateUtil mBreatheCalculateUtil;
    private F3BreatheCalculateUtil mF3BreatheCalculateUtil;

    /**
     * Started in onResume and stopped in onPause together with the two data threads.
     */
    private BreathShowThread mBreathShowThread;

    /**
     * Moves points from dequeBreathe into breatheList at a steady rate: one point per 66 ms
     * normally, faster when 40 or more are waiting, and a short 6 ms wait when the deque is empty.
     */
    class BreathShowThread extends Thread {

        private volatile boolean isStart = true;

        /**
         * isQuit lets the catch-up loop below return at once; isStart alone is only checked
         * between batches.
         */
        private void stopThread() {
            isStart = false;
            isQuit = true;
            interrupt();
        }

        private boolean isQuit;

        @Override
        public void run() {
            while (isStart) {
                // Under 40 waiting points, one point is drawn per SLEEP_TIME, which sets the
                // normal scroll speed of the breathing curve.
                if (dequeBreathe.size() > 0 && dequeBreathe.size() < 40) {
                    ViewData poll = dequeBreathe.poll();
                    synchronized (breatheList) {
                        if (breatheList.size() >= cardBreath.getMaxRow()) {
                            breatheList.set(breatheIndex, poll);
                        } else {
                            breatheList.add(poll);
                        }
                        breatheIndex++;
                        if (breatheIndex == cardBreath.getMaxRow()) {
                            breatheIndex = 0;
                        }
                    }
                    mHandler.sendEmptyMessage(MSG_UPDATE_BREATHE_CURVE);
                    try {
                        sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (dequeBreathe.size() >= 40) {
                    // 积压过多时加快显示，直到剩余不超过10个
                    int size = dequeBreathe.size();
                    // The count comes from the size read on entry, so points added during the
                    // catch-up are not counted. With 45 waiting, 35 points are drawn at 22 ms each
                    // and 10 are left.
                    for (int i = size; i > 10; ) {
                        // Checked on each step so stopThread can end a long catch-up without
                        // draining the deque.
                        if (isQuit) {
                            return;
                        }
                        ViewData poll = dequeBreathe.poll();
                        synchronized (breatheList) {
                            if (breatheList.size() >= cardBreath.getMaxRow()) {
                                breatheList.set(breatheIndex, poll);
                            } else {
                                breatheList.add(poll);
                            }
                            breatheIndex++;
                            if (breatheIndex == cardBreath.getMaxRow()) {
                                breatheIndex = 0;
                            }
                        }
                        mHandler.sendEmptyMessage(MSG_UPDATE_BREATHE_CURVE);
                        try {
                            sleep(SLEEP_TIME / 3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        i--;
                    }
                } else {
                    // When nothing is queued the thread waits briefly before checking again;
                    // interrupt from stopThread cuts this wait short.
                    try {
                        sleep(SLEEP_TIME / 11);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Averaged breathing points waiting for BreathShowThread; filled only on the older-firmware
     * path.
     */
    private LinkedBlockingDeque<ViewData> dequeBreathe = new LinkedBlockingDeque<>();
    /**
     * Ring buffer behind the breathing chart, locked on itself by every writer and by the Handler;
     * breatheIndex is the next slot to overwrite once it is full.
     */
    private List<ViewData> breatheList = new ArrayList<>();
    private int breatheIndex = 0;

    /**
     * Passes activity results to the share SDK, which receives the outcome of shares started from
     * onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Breathing calculator output not yet turned into chart points; only BDataDequeThread uses it,
     * and onResume clears it.
     */
    private List<Integer> breatheValueList = new ArrayList<>();
    /**
     * 心跳波形每个点取平均的个数
     */
    private int HEART_CUNT = 4;
    /**
     * Heartbeat calculator output waiting for a full group of HEART_CUNT values; only
     * DataDequeThread uses it.
     */
    private List<Integer> heartValueList = new ArrayList<>();

    /**
     * Ring buffer behind the heart chart, indexed by heartIndex with the same wrap rule as
     * breatheList.
     */
    private List<ViewData> heartList = new ArrayList<>();
    private int heartIndex = 0;


    /**
     * Created in init and fed by DataDequeThread one sample at a time together with its status
     * byte.
     */
    private HeartbeatCalculateUtil mCurveCalculateUtil;


    /**
     * Integer mean with truncation toward zero; for example {3, 4, -2, 0} sums to 5 and gives 1.
     * Callers pass arrays of HEART_CUNT or AV_CUNT entries, so the length is never zero here.
     */
    private int getAverage(int[] date) {
        int temp = 0;
        for (int i = 0; i < date.length; i++) {
            temp += date[i];
        }
        return temp / date.length;
    }


    /**
     * Written by DataDequeThread and read by BDataDequeThread, so it is volatile to keep the
     * movement state visible across the two threads.
     */
    private volatile boolean isTiDonging = false;
    /**
     * Running count of movement events shown beside the movement chart; onResume does not reset
     * it.
     */
    private int tidongTimes = 0;
    /**
     * Ring buffer behind the movement chart, filled once per heart-sample group and copied under
     * its own lock by the Handler.
     */
    private List<ViewData> tidongList = new ArrayList<>();
    private int tidongIndex = 0;
}
