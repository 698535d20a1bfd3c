/*
 * Hosts the four-tab home screen and, on a background thread, pulls account, device and article
 * data from the server into shared preferences. init starts the Bluetooth connection service
 * unless the launch type is 3, hands this activity to TabNavigator as the source of tab views,
 * fragment classes, arguments and tags, then starts InitThread. InitThread repeats doInit until
 * every fetch has succeeded or the login check reports a password change. Because it runs off the
 * main thread, it posts codes to mHandler for any UI work. onResume binds the service so it can be
 * started once Bluetooth permissions are granted, and a double back press stops the service and
 * exits.
 */
package com.bm.sleep.activity.entry;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bm.sleep.R;
import com.bm.sleep.activity.find.JieyouFragment;
import com.bm.sleep.activity.measured.MeasuredFragment;
import com.bm.sleep.activity.mine.MineFragment;
import com.bm.sleep.activity.trend.TrendFragment;
import com.bm.sleep.common.Dialog.PasswordChanageDialog;
import com.bm.sleep.common.Dialog.PermisserDialog;
import com.bm.sleep.common.beans.TextBean;
import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.ActivityManager;
import com.bm.sleep.common.utils.GsonUtil;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.service.BtConnectService;
import com.bm.sleep.widget.tab.InterceptedFragmentTabHost;
import com.bm.sleep.widget.tab.TabNavigator;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页导航类
 */

public class MainActivity extends BaseActivity implements TabNavigator.TabNavigatorContent, PasswordChanageDialog.OnButtonClickListener {

    public static final String ACTION_EXIT = "com.bm.sleep.activity.entry.ACTION_EXIT";//退出
    /**
     * Sent when the server lists no device for the account, and again when the user confirms the
     * password-changed dialog.
     */
    public static final String ACTION_NO_DEVICES = "com.bm.sleep.activity.entry.ACTION_NO_DEVICES";//没有设备
    /**
     * Sent after the first device's details have been written to shared preferences.
     */
    public static final String ACTION_HAVA_DEVICES = "com.bm.sleep.activity.entry.ACTION_HAVA_DEVICES";//有设备

    private static final String TAG = "MainActivity";
    /**
     * Message codes handled by mHandler; InitThread posts these instead of touching views from its
     * own thread.
     */
    private final static int MSG_PASSWORD_CHANAGEED = 1101;
    private final static int MSG_EXIT = 1102;
    private final static int MSG_YOUMEN_REGISTE_ALIAS = 1103;
    private final static int MSG_SHOW_ERROR = 1104;
    private final static int MSG_GET_PERMISSION = 1105;


    private BtServiceConnection btConnect;
    private BtConnectService mBtConnectService;
    private InitThread mInitThread;
    private PasswordChanageDialog mDialog;
    /**
     * Paging cursor for getTextList. Each response overwrites totalPage with its pageTotal, so the
     * loop in doInit runs until presentPage passes the last reported page. Because presentPage is
     * a field, pages already fetched are not fetched again when doInit is retried.
     */
    private int presentPage = 1; // 改变页码，显示下一些项目
    private int totalPage = 1; // 最大页码
    private int MAX_SIZE = 10;// 每页获取项目数量
    /**
     * True only when launched with type 1 and cleared after a successful login call; while it
     * stays true, doInit returns 5000 before each fetch section.
     */
    private boolean isNeedLogin;
    private int type;
    private PermisserDialog permisserDialog;

    /**
     * Time of the last back press that showed the hint; it starts at 0, so the first press always
     * shows the hint.
     */
    private long exitTime;//按两次退出

    /**
     * The type extra is read in init: 1 makes InitThread log in again first, and 3 skips starting
     * the Bluetooth service.
     */
    public static Intent getLaunchIntent(Context context, int type) {
        Intent launcher = new Intent(context, MainActivity.class);
        launcher.putExtra("type", type);
        return launcher;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra yields 0, which neither forces a login nor skips the service.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            isNeedLogin = true;
        }
        if (type != 3) {
            // Starting the service, not just binding it, keeps it alive between the binds made in
            // onResume; stopBtConnectService stops it on exit.
            startBtConnectService();
        }

        // The order here must match images and getFragmentClasses. The tag text is also the tab id
        // that onTabChanged compares against.
        tabTags = new String[]{getString(R.string.tab_measured), getString(R.string.tab_trend), getString(R.string.tab_find), getString(R.string.tab_mine)};

        navigator.setup(this, tabHost, this, getSupportFragmentManager(), R.id.real_tab_content);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                MainActivity.this.onTabChanged(tabId);
            }
        });
        // TabHost does not notify its listener when the tab set is already current, so the first
        // tab's colours are applied by the direct call below.
        tabHost.setCurrentTab(0);
        onTabChanged(tabTags[0]);
        mainInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connection object is reused across resumes, so doDestroy unbinds the same instance
        // that was bound.
        if (btConnect == null) {
            btConnect = new BtServiceConnection();
        }
        // The action string is paired with setPackage so the bind intent resolves only to a
        // service inside this app.
        Intent intent = new Intent("com.bm.sleep.service.BtConnectService");
        intent.setPackage(getPackageName());
        bindService(intent, btConnect, BIND_AUTO_CREATE);

        LogUtils.d(TAG, "MainActivity onResume");
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // Runtime permission checks exist only from Android 6.0 (M) on; older versions grant at
        // install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String[] permissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        // Collects only the permissions not yet granted, so an already-granted set produces no
        // request.
        final List<String> haveNotPermission = new ArrayList<>();
        haveNotPermission.clear();

        for (int i = 0; i < permissionList.length; i++) {
            String permission = permissionList[i];
            int result = ContextCompat.checkSelfPermission(this, permission);

            if (result != PackageManager.PERMISSION_GRANTED) {
                haveNotPermission.add(permission);
            }

        }

        if (haveNotPermission.size() > 0) {
            String[] permissions = haveNotPermission.toArray(new String[haveNotPermission.size()]);
            int requestCode = 1;
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    private void startBtConnectService() {
        Intent intent = new Intent(this, BtConnectService.class);
        intent.setAction("com.bm.sleep.service.BtConnectService");
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /**
     * The key is ignored; index follows the tabTags order, 0 to 3.
     */
    public void setTab(int index, String key) {
        tabHost.setCurrentTab(index);
    }

    private void mainInit() {
        // Prevents a second init thread while one is running; isRuning turns false only when run
        // returns normally.
        if (mInitThread != null && mInitThread.isRuning()) {
            return;
        }
        mInitThread = new InitThread();
        mInitThread.start();
    }

    @Override
    protected void doDestroy() {
        // Nulling the fields after unbinding makes a second doDestroy call skip unbindService.
        if (btConnect != null) {
            unbindService(btConnect);
            mBtConnectService = null;
            btConnect = null;
        }
    }

    /* 底部导航栏各标签的图标 */
    private int[] images = new int[]{R.drawable.tab_measured,
            R.drawable.tab_trend, R.drawable.tab_find, R.drawable.tab_mine};

    InterceptedFragmentTabHost tabHost;
    private String[] tabTags;
    private List<TextView> textViews = new ArrayList<TextView>();

    @Override
    public View getTabView(int position) {
        // Inflated without a parent. Each call appends its TextView to textViews, so indexes in
        // onTabChanged line up only if this runs once per position, in order.
        View view = getLayoutInflater().inflate(R.layout.i_tab, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        TextView textView = (TextView) view.findViewById(R.id.text);
        imageView.setImageResource(images[position]);
        textView.setText(tabTags[position]);
        textViews.add(textView);
        return view;
    }

    @Override
    public Class[] getFragmentClasses() {
        return new Class[]{MeasuredFragment.class, TrendFragment.class, JieyouFragment.class, MineFragment.class};
    }

    @Override
    public Bundle getArgs(int position) {
        // No tab fragment receives arguments.
        Bundle args = null;
        return args;
    }

    @Override
    public String[] getTabTags() {
        return tabTags;
    }

    private TabNavigator navigator = new TabNavigator();

    /**
     * Walks the TextViews collected by getTabView and colours the one whose tag equals tabId with
     * the main colour and all others with the light colour. For example, with tabId equal to
     * tabTags[2], only index 2 is highlighted.
     */
    private void onTabChanged(String tabId) {
        int i = 0;
        int size = textViews.size();
        while (i < size) {
            if (tabId.equals(tabTags[i])) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.main));
            } else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.text_light));
            }
            i++;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 退出按键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super is not called for back, so the key never finishes the activity directly; exit
            // decides whether to quit.
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 两次退出提示
     */
    public void exit() {
        // Example: a press at t stores exitTime = t. A second press at t+1500 gives 1500 ≤ 2000
        // and exits. A press at t+2500 instead shows the hint again and resets exitTime.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastMgr.show("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            stopBtConnectService();
            // The service is stopped first and appExit runs 200 ms later through the handler.
            mHandler.sendEmptyMessageDelayed(MSG_EXIT, 200);
        }
    }

    /**
     * 停止蓝牙串口通讯服务
     */
    private void stopBtConnectService() {
        Intent mIntent = new Intent(this, BtConnectService.class);
        stopService(mIntent);
    }

    private class BtServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own binder type to get the service instance
            // directly, which works because the bind targets this app's package.
            mBtConnectService = ((BtConnectService.BtConnectServiceBinder) service)
                    .getService();
            LogUtils.d(TAG, "bind bluetooth connect service ok!");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBtConnectService = null;
            LogUtils.d(TAG, "unbind bluetooth connect service ...");
        }
    }

    class InitThread extends Thread {
        /**
         * retry counts failed rounds, and time holds the wait returned by the last doInit,
         * starting at 3000 ms.
         */
        private int retry = 0;
        private int time = 3000;
        private boolean isNeedGetUserInfo = true;
        private boolean isNeedGetDevsInfo = true;
        private boolean isNeedGetTextHeadInfo = true;
        private boolean isRuning = true;

        public boolean isRuning() {
            return isRuning;
        }

        @Override
        public void run() {
            // 出现异常时重新开始初始化
            while (true) {
                try {
                    while (true) {
                        // The error toast is posted only when retry equals exactly 5, that is,
                        // before the sixth attempt. retry only grows afterwards, so it shows once
                        // per thread.
                        if (retry == 5) {
                            mHandler.sendEmptyMessage(MSG_SHOW_ERROR);
                        }
                        time = doInit();
                        // doInit returns 0 when every fetch is done or after a password change;
                        // anything else is the delay before the next attempt.
                        if (time == 0) {
                            break;
                        }
                        Thread.sleep(time);
                        retry++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 异常也算一次重试，等待后再重新开始
                    retry++;
                    try {
                        // time still holds the previous doInit result, so an exception on the very
                        // first call waits 3000 ms.
                        Thread.sleep(time);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    continue;
                }
                // Reached only after doInit returned 0. Clearing the flag lets a later mainInit
                // call start a fresh thread.
                isRuning = false;
                return;
            }
        }

        /**
         * @return 0初始化结束，否则为下次重试前等待的毫秒数
         */
        private int doInit() throws Exception {
            // A network type of 0 from InwiseUtils makes this round wait 5000 ms without any
            // request.
            if (InwiseUtils.getNetWorkType(MainActivity.this) == 0) {
                return 5000;
            }

            if (isNeedLogin) {
                // Logs in again with the phone number from the stored user info and the stored
                // password. The returned token and sign replace the saved ones.
                UserInfo userInfo = (UserInfo) SharedPreferencesHelper.getObject(MainActivity.this, "user_info");
                String phone = userInfo.getPhoneNo();
                String password = (String) SharedPreferencesHelper.get(MainActivity.this, "password", null);

                String loginUrl = InwiseOkHttpUtil.getLoginUrl(phone, password);
                Response response = OkHttpUtils.get().url(loginUrl).build().execute();

                // An unsuccessful response leaves isNeedLogin true, so each section below returns
                // 5000 and the login is retried.
                if (response != null && response.isSuccessful()) {
                    String json = response.body().string();
                    JSONObject object = new JSONObject(json);
                    if (object.getInt("codeId") == 1) {
                        JSONObject dataObject = object.getJSONObject("dataObject");
                        String sign = dataObject.getString("key");
                        String userToken = dataObject.getString("token");
                        SharedPreferencesHelper.put(MainActivity.this, "token", userToken);
                        SharedPreferencesHelper.put(MainActivity.this, "sign", sign);

                        isNeedLogin = false;
                    } else {//0，密码改变重新登录
                        mHandler.sendEmptyMessage(MSG_PASSWORD_CHANAGEED);
                        return 0;
                    }
                }
            }

            // 获取用户基本信息
            if (isNeedGetUserInfo) {
                // User info and the later sections need a valid login, so they wait 5000 ms until
                // login succeeds.
                if (isNeedLogin) {
                    return 5000;
                }
                String getUserInfoUrl = InwiseOkHttpUtil.getUserInfoUrl(MainActivity.this);
                System.out.println(getUserInfoUrl);
                Response response = OkHttpUtils.get().url(getUserInfoUrl).build().execute();

                if (response != null && response.isSuccessful()) {
                    String json = response.body().string();
                    JSONObject object = new JSONObject(json);
                    if (object.getInt("codeId") == 1) {
                        String data = object.getString("dataObject");
                        UserInfo userInfo = GsonUtil.fromJson(data, UserInfo.class);
                        SharedPreferencesHelper.putObject(MainActivity.this, userInfo, "user_info");

                        isNeedGetUserInfo = false;
                        // Posted after user_info is saved, so the handler reads the freshly stored
                        // user id for the alias.
                        mHandler.sendEmptyMessage(MSG_YOUMEN_REGISTE_ALIAS);
                    }
                }
            }

            // 获取设备信息
            if (isNeedGetDevsInfo) {
                if (isNeedLogin) {
                    return 5000;
                }
                String getDevsInfoUrl = InwiseOkHttpUtil.getDevsInfoUrl(MainActivity.this);
                Response response = OkHttpUtils.get().url(getDevsInfoUrl).build().execute();
                if (response != null && response.isSuccessful()) {
                    String json = response.body().string();
                    JSONObject object = new JSONObject(json);
                    if (object.getInt("codeId") == 1) {
                        // Only the first device entry is used. deviceNo is split on commas. With
                        // one part, the address comes from deviceMac and the number is the whole
                        // string. With two, for example "A,B", the number becomes A and the
                        // address B. With more parts, nothing is stored, but the broadcast and
                        // permission prompt still follow.
                        if (object.has("dataObject")) {
                            JSONArray dataObjects = object.getJSONArray("dataObject");
                            if (dataObjects.length() > 0) {
                                JSONObject dataObject = dataObjects.getJSONObject(0);
                                String NOs = dataObject.getString("deviceNo");
                                String[] result = NOs.split(",");
                                if (result.length == 1) {
                                    SharedPreferencesHelper.put(MainActivity.this, "connect_bt_address", dataObject.getString("deviceMac"));
                                    SharedPreferencesHelper.put(MainActivity.this, "connect_bt_name", dataObject.getString("deviceName"));
                                    SharedPreferencesHelper.put(MainActivity.this, "devices_number", NOs);
                                    SharedPreferencesHelper.put(MainActivity.this, "up_address", dataObject.getString("deviceMac"));

                                } else if (result.length == 2) {
                                    SharedPreferencesHelper.put(MainActivity.this, "connect_bt_address", result[1]);
                                    SharedPreferencesHelper.put(MainActivity.this, "connect_bt_name", dataObject.getString("deviceName"));
                                    SharedPreferencesHelper.put(MainActivity.this, "devices_number", result[0]);
                                    SharedPreferencesHelper.put(MainActivity.this, "up_address", dataObject.getString("deviceMac"));
                                }
                                sendBroadcast(new Intent(ACTION_HAVA_DEVICES));

                                // The Bluetooth permission prompt is raised only when the account
                                // has a device.
                                mHandler.sendEmptyMessage(MSG_GET_PERMISSION);
                            } else {
                                // Clearing the saved device keys means code reading them
                                // afterwards finds no device.
                                SharedPreferencesHelper.remove(MainActivity.this, "connect_bt_address");
                                SharedPreferencesHelper.remove(MainActivity.this, "connect_bt_name");
                                SharedPreferencesHelper.remove(MainActivity.this, "devices_number");
                                SharedPreferencesHelper.remove(MainActivity.this, "up_address");

                                sendBroadcast(new Intent(ACTION_NO_DEVICES));
                            }
                        } else {
                            SharedPreferencesHelper.remove(MainActivity.this, "connect_bt_address");
                            SharedPreferencesHelper.remove(MainActivity.this, "connect_bt_name");
                            SharedPreferencesHelper.remove(MainActivity.this, "devices_number");
                            SharedPreferencesHelper.remove(MainActivity.this, "up_address");

                            sendBroadcast(new Intent(ACTION_NO_DEVICES));
                        }
                    }
                    // Cleared whenever the HTTP call succeeded, even if codeId was not 1, so only
                    // transport failures cause this fetch to run again.
                    isNeedGetDevsInfo = false;
                }
            }

            // Example: totalPage starts at 1. If page 1 reports pageTotal 3, pages 2 and 3 are
            // fetched next. getTextList swallows IO and JSON errors, so a failed page is skipped
            // rather than retried.
            while (presentPage <= totalPage) {
                getTextList(presentPage, MAX_SIZE);
                presentPage++;
            }

            // 获取咨询首页
            if (isNeedGetTextHeadInfo) {
                if (isNeedLogin) {
                    return 5000;
                }
                String findTextHeadByPageUrl = InwiseOkHttpUtil.getFindTextHeadByPageUrl(MainActivity.this);
                Response response = OkHttpUtils.get().url(findTextHeadByPageUrl).build().execute();
                if (response != null && response.isSuccessful()) {
                    String json = response.body().string();
                    JSONObject object = new JSONObject(json);
                    // Banner articles are stored under head_text_list; an empty banner array
                    // leaves any earlier stored value untouched.
                    if (object.getInt("codeId") == 1 && object.has("dataObject")) {
                        JSONObject dataObject = object.getJSONObject("dataObject");
                        JSONArray articlesArr = dataObject.getJSONArray("banners");
                        if (articlesArr != null && articlesArr.length() > 0) {
                            List<TextBean> headTextList = new ArrayList<TextBean>();
                            for (int i = 0; i < articlesArr.length(); i++) {
                                JSONObject textObj = articlesArr.getJSONObject(i);
                                TextBean textBean = GsonUtil.fromJson(textObj.toString(), TextBean.class);
                                headTextList.add(textBean);
                            }
                            SharedPreferencesHelper.putObject(MainActivity.this, headTextList, "head_text_list");
                        }
                    }
                    isNeedGetTextHeadInfo = false;
                }
            }

            // 全部获取成功后返回0，否则3s后再重试
            if (!(!isNeedGetUserInfo && !isNeedGetDevsInfo && !isNeedGetTextHeadInfo)) {
                // Any fetch still pending gets a 3000 ms wait before the next attempt.
                return 3000;
            }

            return 0;
        }
    }

    @Override
    public void onMakeSure() {
        sendBroadcast(new Intent(ACTION_NO_DEVICES));
        SharedPreferencesHelper.clear(MainActivity.this);
        ActivityManager.getAppManager().finishAllActivity();
        startActivity(LoginActivity.getLaunchIntent(this));
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * show dialogs and toasts.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PASSWORD_CHANAGEED:
                    mDialog = new PasswordChanageDialog(MainActivity.this);
                    mDialog.setListener(MainActivity.this);
                    mDialog.show();
                    break;
                case MSG_EXIT:
                    ActivityManager.getAppManager().appExit();
                    break;
                case MSG_YOUMEN_REGISTE_ALIAS:
                    UserInfo object = (UserInfo) SharedPreferencesHelper.getObject(MainActivity.this, "user_info");
                    if (object != null) {
                        // The push alias is the stored user id as text; the callback only logs the
                        // outcome.
                        final String alias = String.valueOf(object.getUserId());
                        PushAgent.getInstance(MainActivity.this).addAlias(alias, "INWISE", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean b, String s) {
                                LogUtils.d(TAG, "添加友盟别名 Alias = " + alias + " result = " + b + " message = " + s);
                            }
                        });
                    }
                    break;
                case MSG_SHOW_ERROR:
                    ToastMgr.show("网络异常，无法连接服务器");
                    break;
                case MSG_GET_PERMISSION:
                    // The explanation dialog appears only when some permission in BT_PERMISSION is
                    // missing, and its confirm button starts the actual request.
                    if (!checkPermission1()) {
                        permisserDialog = new PermisserDialog(MainActivity.this);
                        permisserDialog.setListener(new PermisserDialog.OnButtonClickListener() {
                            @Override
                            public void onMakeSure() {
                                requestPermission();
                            }
                        });
                        permisserDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void requestPermission() {
        // Asks for the Bluetooth group plus coarse and fine location together; background location
        // is requested separately afterwards.
        XXPermissions.with(this)
                .permission(Permission.Group.BLUETOOTH)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The service thread starts only when every requested permission was
                        // granted and the service is already bound. The background location
                        // request follows either way.
                        if (all) {
                            if (mBtConnectService != null) {
                                mBtConnectService.startServiceThread();
                            }
                        }

                        requestAccessBackGroundLocationPermission();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Only a permanent denial shows the toast; an ordinary denial is silent
                        // and the prompt can appear again on a later device fetch.
                        if (never) {
                            ToastMgr.show("蓝牙和位置相关权限被拒绝，将无法连接设备接收数据，请手动开启所需权限");
                        }
                    }
                });
    }

    /**
     * Blocking fetch of one article page, called from InitThread. Page 1 replaces text_list, and
     * later pages append to the list already stored. totalPage is updated from each successful
     * response, even when the page has no articles.
     */
    public void getTextList(int page, int size) {
        String findTextListByPageUrl = InwiseOkHttpUtil.getFindTextListByPageUrl(this, page, size);
        Response response = null;
        try {
            response = OkHttpUtils.get().url(findTextListByPageUrl).build().execute();
            if (response != null && response.isSuccessful()) {
                String json = response.body().string();
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getInt("codeId") == 1) {
                        totalPage = object.getJSONObject("dataObject").getInt("pageTotal");
                        JSONObject dataObject = object.getJSONObject("dataObject");
                        JSONArray articlesArr = dataObject.getJSONArray("articles");
                        List<TextBean> textList = new ArrayList<TextBean>();
                        if (articlesArr != null && articlesArr.length() > 0) {
                            for (int i = 0; i < articlesArr.length(); i++) {
                                JSONObject textObj = articlesArr.getJSONObject(i);
                                TextBean textBean = GsonUtil.fromJson(textObj.toString(), TextBean.class);
                                textList.add(textBean);
                            }
                            if (page == 1) {
                                SharedPreferencesHelper.putObject(this, textList, "text_list");
                            } else {
                                // Appends to the list written by earlier pages, then saves the
                                // combined list back under the same key.
                                List<TextBean> list = (List<TextBean>) SharedPreferencesHelper.getObject(this, "text_list");
                                list.addAll(textList);
                                SharedPreferencesHelper.putObject(this, list, "text_list");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * All five must be granted for checkPermission1 to report true.
     */
    private final String[] BT_PERMISSION = new String[]{
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private boolean checkPermission1() {
        // Returns whatever XXPermissions.isGranted reports for the whole BT_PERMISSION set.
        return !XXPermissions.isGranted(this, BT_PERMISSION) ? false : true;
    }

    private void requestAccessBackGroundLocationPermission() {
        // Background location is a separate permission only from Android 10 (Q); both callbacks
        // ignore the outcome.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        XXPermissions.with(this)
                .permission(Permission.ACCESS_BACKGROUND_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; this screen does its work in InitThread and mHandler.
        return null;
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds the tab host and the real_tab_content container used by
        // navigator.setup.
        return R.layout.ac_main;
    }
}
