/*
 * Runs the profile tab. On each resume it fills the header from the stored user info and binds the
 * Bluetooth connection service; on pause it unbinds. Clicks in the layout go to onViewClicked,
 * which opens other screens. Device-related entries first check that Bluetooth is on and that a
 * device address is stored, then check permissions. The prompt window has this fragment as its
 * click listener, so its buttons arrive at onClick and can start the permission request. The
 * service reference is set asynchronously by BtServiceConnection and may still be null when a
 * click arrives.
 */
package com.bm.sleep.activity.mine;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.DeviceBindedActivity;
import com.bm.sleep.activity.entry.DeviceListActivity;
import com.bm.sleep.activity.entry.WebViewActivity;
import com.bm.sleep.common.PopupWindow.TishiWindow;
import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.mvp.BaseFragment;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.service.BtConnectService;
import com.bm.sleep.widget.PicassoImageViewUtil;
import com.bm.sleep.widget.RoundImageView;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "MineFragment";


    /**
     * Package-private so that MineFragment_ViewBinding can assign them by view id.
     */
    RoundImageView roundImageView;
    TextView textName;
    TextView textPhone;
    View statusBar;

    /**
     * Created in init with this fragment as its click listener, so its buttons call onClick below.
     */
    private  TishiWindow tishiWindow;

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Null until onServiceConnected runs, and null again after onPause or a disconnect. The
     * rel_measured branch checks for null before using it.
     */
    private BtConnectService mBtConnectService;
    private BtServiceConnection btConnect;


    @Override
    protected int getLayoutId() {
        return R.layout.fr_mine;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void doDestroy() {

    }

    @Override
    protected void init(View v) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Stretches the placeholder view to full width and to the system status bar height, so the
        // content below starts under the status bar.
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = getStatusBarHeight(getActivity());
        statusBar.setLayoutParams(layoutParams);

        tishiWindow = new TishiWindow(getActivity(), this);
    }

    /**
     * getIdentifier returns 0 when the platform has no such dimen, so the method then returns 0
     * and the placeholder collapses.
     */
    public static int getStatusBarHeight(Activity context) {
        int result = 0;
        int resId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        UserInfo userInfo = (UserInfo) SharedPreferencesHelper.getObject(getActivity(), "user_info");
        if (userInfo != null) {
            // Keeps the first 3 and last 4 of 11 consecutive digits, for example "12345678901"
            // becomes "123****8901". A string with no run of 11 digits is shown unchanged.
            textPhone.setText(userInfo.getPhoneNo().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            if (InwiseUtils.isStringEmpty(userInfo.getNickname())) {
                textName.setText("未设置");
            } else {
                textName.setText(userInfo.getNickname());
            }
            // The avatar URL is IMAGE_URL + userId + "/" + avatar. An empty avatar, or no stored
            // user at all, falls back to the bundled default image.
            if (!InwiseUtils.isStringEmpty(userInfo.getAvatar())) {
                String str = InwiseOkHttpUtil.IMAGE_URL + userInfo.getUserId() + "/" + userInfo.getAvatar();
                PicassoImageViewUtil.loaderNetUseHeadImage(getActivity(), str, roundImageView, 210);
            } else {
                PicassoImageViewUtil.loaderRUseHeadImage(getActivity(), roundImageView, R.mipmap.icon_my_touxiang, 210);
            }
        } else {
            PicassoImageViewUtil.loaderRUseHeadImage(getActivity(), roundImageView, R.mipmap.icon_my_touxiang, 210);
        }

        // onPause always sets btConnect to null, so each resume creates a fresh connection object
        // for the new binding.
        if (btConnect == null) {
            btConnect = new BtServiceConnection();
        }
        Intent intent = new Intent("com.bm.sleep.service.BtConnectService");
        // setPackage makes the intent explicit, which bindService requires from API 21 on.
        // BIND_AUTO_CREATE starts the service if it is not already running.
        intent.setPackage(getActivity().getPackageName());
        getActivity().bindService(intent, btConnect, Service.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the bind in onResume. Clearing both fields stops later clicks from using a
        // service reference that is no longer bound.
        getActivity().unbindService(btConnect);
        mBtConnectService = null;
        btConnect = null;
    }

    @OnClick({R.id.lay_users, R.id.rel_mydevices, R.id.rel_measured, R.id.rel_myfriend,
            R.id.rel_set, R.id.rel_yinsi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_users:
                startActivity(UserInfoActivity.getLaunchIntent(getActivity(), true));

                break;
            case R.id.rel_mydevices:

                // Checked before the stored address, so with Bluetooth off neither the permission
                // flow nor the bound-device screen is reached.
                if (!mBluetoothAdapter.isEnabled()) {
                    ToastMgr.show("请先打开手机蓝牙");
                    return;
                }
                // A null stored address means no device is bound. When every entry of
                // BT_PERMISSION is already granted, the request runs directly. Otherwise the
                // prompt window shows first, using the first array entry as its text, and its
                // confirm button starts the request from onClick.
                if (SharedPreferencesHelper.get(getActivity(), "connect_bt_address", null) == null) {//未绑定
                    if (checkPermission()) {
                        requestPermission();
                    } else {
                        tishiWindow.setText(BT_PERMISSION[0]);
                        tishiWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

                    }
                } else {//已绑定
                    startActivity(DeviceBindedActivity.getLaunchIntent(getActivity(), 0));
                }

                break;
            case R.id.rel_measured:
                // Unlike the null check above, this tests the address with isStringEmpty. It then
                // requires Bluetooth to be on, and finally needs a bound service that reports this
                // address as online.
                String bt_address = (String) SharedPreferencesHelper.get(getActivity(), "connect_bt_address", null);
                if (InwiseUtils.isStringEmpty(bt_address)) {
                    ToastMgr.show("您还未绑定设备");
                } else {
                    if (!mBluetoothAdapter.isEnabled()) {
                        ToastMgr.show("请先打开蓝牙，并等待蓝牙连接");
                        return;
                    }
                    //判断蓝牙是否连接
                    if (mBtConnectService != null && mBtConnectService.isOnlien(bt_address)) {
                        startActivity(ShowRealActivity.getLaunchIntent(getActivity() ));
                    } else {
                        ToastMgr.show("请等待蓝牙连接");
                    }
                }
                break;
            case R.id.rel_myfriend:
                startActivity(MyParentActivity.getLaunchIntent(getActivity()));
                break;
            case R.id.rel_set:

                startActivity(SetActivity.getLaunchIntent(getActivity()));
                break;
            case R.id.rel_yinsi:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * An instance field, so it is set at construction even though it is declared after the code
     * that uses it. checkPermission requires all five entries to be granted.
     */
    private final String[] BT_PERMISSION = {Permission.BLUETOOTH_SCAN,Permission.BLUETOOTH_CONNECT,Permission.BLUETOOTH_ADVERTISE,
            Permission.ACCESS_COARSE_LOCATION,Permission.ACCESS_FINE_LOCATION};


    private boolean checkPermission() {
        if (!XXPermissions.isGranted(getActivity(), BT_PERMISSION)) {
            return false;
        }
        return true;
    }

    private void requestPermission() {

        // Asks for the Bluetooth permission group plus coarse and fine location. Which of them
        // reach the callbacks depends on the library and the OS level.
        XXPermissions.with(this)
                .permission(Permission.Group.BLUETOOTH)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // onGranted can run after only part of the set is granted, so the
                        // background location request starts on any grant. The device list opens
                        // only when allGranted is true.
                        requestAccessBackGroundLocationPermission();

                        if (allGranted) {
                            startActivity(DeviceListActivity.getLaunchIntent(getActivity(),1));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // Shows the toast only for a permanent denial. An ordinary denial returns
                        // silently, and the user can tap the entry again.
                        if (doNotAskAgain) {
                            ToastMgr.show("蓝牙和位置相关权限被拒绝，将无法连接设备接收数据，请手动开启所需权限");

                        }
                    }
                });
    }


    //后台定位权限申请,需要在权限申请之后
    private void requestAccessBackGroundLocationPermission() {

        // Background location is a separate permission from API 29 on, so older versions skip the
        // request. Both callbacks are empty, so the result never changes the flow here.
        if(Build.VERSION.SDK_INT<29) {
            return;
        }

        XXPermissions.with(this)
                .permission(Permission.ACCESS_BACKGROUND_LOCATION)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {


                    }
                });

    }


    /**
     * Publishes the bound service into mBtConnectService and clears it on disconnect. That field
     * is the only state it touches.
     */
    private class BtServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iservice) {
            // Assumes that the service's onBind returns a BtConnectServiceBinder. Any other binder
            // type makes this cast throw.
            mBtConnectService = ((BtConnectService.BtConnectServiceBinder) iservice).getService();
            LogUtils.d(TAG, "bind bluetooth connect service ok!");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mBtConnectService = null;
            LogUtils.d(TAG, "unbind bluetooth connect service ...");
        }
    }

    @Override
    public void onClick(View v) {
        // Receives clicks from the prompt window's buttons, because init registered this fragment
        // as that window's listener.
        switch (v.getId()) {
            case R.id.text_signOut:
                // The isShowing guard turns a stray click into a no-op. Confirming dismisses the
                // window before the permission dialog opens, while cancelling only dismisses it.
                if (tishiWindow.isShowing()) {
                    tishiWindow.dismiss();
                    requestPermission();
                }
                break;
            case R.id.text_cancel:
                if (tishiWindow.isShowing()) {
                    tishiWindow.dismiss();
                }
                break;

        }
    }

}
