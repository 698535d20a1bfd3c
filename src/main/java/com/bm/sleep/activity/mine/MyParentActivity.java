/*
 * Shows the user's followed contacts in a list, first from the cached "friend_list" preference on
 * each resume and then from the presenter's result, which getFriendListSucceed posts to mhandler
 * to rebuild mList. The presenter also reports friend requests, and the count of pending ones
 * drives the badge views and the isShow flag given to the top popup. The add popup offers an
 * invitation screen, manual entry, or a QR scan that needs camera permission and yields a phone
 * number in onActivityResult. Long-press "取消关注" and the adapter's delete action both open
 * UnsubscribeDialog, whose confirm asks the presenter to delete, and deleteFriendSucceed then
 * drops the row.
 */
package com.bm.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.Dialog.UnsubscribeDialog;
import com.bm.sleep.common.PopupWindow.TishiWindow;
import com.bm.sleep.common.PopupWindow.TopPopWindow;
import com.bm.sleep.common.beans.FriendBean;
import com.bm.sleep.common.beans.FriendDataBean;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.utils.InSdcardUtils;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.PatternUtil;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.presenter.ParentPresenter;
import com.bm.sleep.view.ParentView;
import com.bm.sleep.widget.FloatMenu.FloatMenu;
import com.bm.sleep.widget.listDelete.ListViewCompat;
import com.bm.sleep.widget.listDelete.ParentDeleteListAdapter;
import com.bm.sleep.widget.zzhorizontalcalenderview.utils.DateUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的家长
 */

public class MyParentActivity extends BaseActivity<ParentView, ParentPresenter> implements ParentView,
        View.OnClickListener, UnsubscribeDialog.OnwifiPasswordonClickListener, ParentDeleteListAdapter.DeleteListener {

    private static final String TAG = "MyParentActivity";

    /**
     * True only when the last request list held at least one entry with status 0; passed to
     * topPopWindow.setData each time the add button opens the popup.
     */
    private boolean isShow = false;

    /**
     * Assigned by MyParentActivity_ViewBinding, so it must be bound before initData sets the
     * adapter on it.
     */
    ListViewCompat mRecycler;

    /**
     * Badge container, visible only while pending requests exist; text_num shows their count.
     */
    LinearLayout viewYuan;

    TextView text_num;

    private ParentDeleteListAdapter mAdapter;
    private TopPopWindow topPopWindow;
    private List<FriendBean> mList = new ArrayList<>();
    private TishiWindow tishiWindow;

    private int curYear, curMonth, curDay;
    /**
     * Message code for messages that carry a fetched friend list to mhandler.
     */
    private static final int MSG_GET_FRIEND = 5101;
    //长按菜单
    private FloatMenu floatMenu;
    /**
     * Raw screen position of the last ACTION_DOWN, so the long-press menu opens where the finger
     * went down.
     */
    private Point point = new Point();
    /**
     * Holds the latest confirmation dialog; each open replaces the previous one.
     */
    private UnsubscribeDialog mDialog;


    public static Intent getLaunchIntent(Context from) {
        return new Intent(from, MyParentActivity.class);
    }


    @Override
    protected ParentPresenter createPresenter() {
        return new ParentPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        // Both popups get this activity as click listener, so their buttons are handled in
        // onClick.
        topPopWindow = new TopPopWindow(this, this);
        tishiWindow = new TishiWindow(this, this);
        initData();
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity, and
     * list and adapter updates happen there. A non-null obj rebuilds mList, wrapping each
     * FriendDataBean in a FriendBean (three beans give three rows, an empty list gives none). A
     * null obj also empties the list and removes the cached "friend_list".
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_GET_FRIEND) {
                if (msg.obj != null) {
                    List<FriendDataBean> beans = (List<FriendDataBean>) msg.obj;
                    //刷新列表数据
                    mList.clear();
                    if (beans != null && beans.size() > 0) {
                        for (FriendDataBean bean : beans) {
                            FriendBean bean1 = new FriendBean();
                            bean1.setBean(bean);
                            mList.add(bean1);
                        }
                    }
                    mAdapter.setmMessageItems(mList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mList.clear();
                    mAdapter.setmMessageItems(mList);
                    mAdapter.notifyDataSetChanged();
                    SharedPreferencesHelper.remove(MyParentActivity.this,"friend_list");
                }

            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mList.clear();
        // The stored object is cast unchecked to a list of FriendDataBean; null or empty leaves
        // mList empty.
        List<FriendDataBean> beans = (List<FriendDataBean>) SharedPreferencesHelper.getObject(this, "friend_list");
        if (beans != null && beans.size() > 0) {
            for (FriendDataBean bean : beans) {
                FriendBean bean1 = new FriendBean();
                bean1.setBean(bean);
                mList.add(bean1);
            }
        }
        curYear = DateUtil.getCurrentYear();
        curMonth = DateUtil.getCurrentMonth();
        curDay = DateUtil.getCurrentDay();
        mAdapter.setmMessageItems(mList);
        mAdapter.notifyDataSetChanged();
        // The cached rows shown above stay until the presenter's fresh list replaces them through
        // mhandler.
        presenter.onGetFriendList();
        presenter.onGetFriendRequestList();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the press position is recorded; the event is always passed on so normal touch
        // handling still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            point.x = (int) event.getRawX();
            point.y = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }


    @Override
    protected void doDestroy() {

    }


    /**
     * Matched in onActivityResult to recognise the scan screen's result.
     */
    public static final int REQUEST_CODE_SCAN_ONE = 1;


    private void requestCameraPermission() {
        // The scan starts only when all requested permissions are granted; a denial shows a toast
        // only when never is true, otherwise nothing.
        XXPermissions.with(this)
                .permission("android.permission.CAMERA")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            InSdcardUtils.init();
                            /**
                             * 启动扫描界面
                             */
                            HmsScanAnalyzerOptions hmsScanAnalyzer = new HmsScanAnalyzerOptions.Creator().create();
                            ScanUtil.startScan(MyParentActivity.this, REQUEST_CODE_SCAN_ONE, hmsScanAnalyzer);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastMgr.show("该功能无法使用，请先开启存储权限");
                        }
                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                if (tishiWindow.isShowing()) {
                    tishiWindow.dismiss();
                }
                break;
            // The confirm button of the hint window requests permission only if that window was
            // still showing.
            case R.id.text_signOut:
                if (tishiWindow.isShowing()) {
                    tishiWindow.dismiss();
                    requestCameraPermission();
                }
                break;
            case R.id.rel_parentAdd:
                topPopWindow.dismiss();
                startActivity(ParentInvitationActivity.getLaunchIntent(this));
                break;
            case R.id.lay_parentAccouts:
                topPopWindow.dismiss();

                // Mode 0 with no phone is manual entry; the scan path uses mode 1 with the scanned
                // number.
                startActivity(AddParentActivity.getLaunchIntent(this, 0, null));

                break;
            case R.id.lay_scan:
                topPopWindow.dismiss();
                boolean isMy = XXPermissions.isGranted(this, "android.permission.CAMERA");
                // Without camera permission an explanation is shown first, and its confirm button
                // (text_signOut) then requests it; otherwise the request runs at once.
                if (!isMy) {
                    tishiWindow.setText("android.permission.CAMERA");
                    tishiWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                } else {
                    requestCameraPermission();
                }
                break;

        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter gets mList and this activity as its delete listener; every later change to
        // mList is followed by setmMessageItems and notifyDataSetChanged so row positions keep
        // matching mList indexes.
        mAdapter = new ParentDeleteListAdapter(this);
        mAdapter.setDeleteListener(this);
        mAdapter.setmMessageItems(mList);
        mRecycler.setAdapter(mAdapter);
        mRecycler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positionlist, long id) {
                Intent intent = new Intent(MyParentActivity.this, FriendTrend.class);
                Bundle bundle = new Bundle();
                // The click position indexes mList directly; the extra key is used as spelled
                // here.
                bundle.putInt("firendId", mList.get(positionlist).getBean().getFriendId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        floatMenu = new FloatMenu(this);
        // Menu position 0 is the first item and opens name editing; any other position opens the
        // confirmation dialog.
        floatMenu.items(new String[]{"修改备注", "取消关注"});
        mRecycler.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int positionlist, long id) {
                floatMenu.show(point);
                // The menu listener is set again on each long press so it captures this press's
                // row position.
                floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {

                    @Override
                    public void onClick(View view, int position) {
                        if (position == 0) {
                            FriendBean bean = mList.get(positionlist);
                            // Mode 2 with the friend's id opens the remark editor.
                            startActivity(EditParentNameActivity.getLaunchIntent(MyParentActivity.this, 2, bean.getBean().getFriendId()));
                        } else {
                            mDialog = new UnsubscribeDialog(MyParentActivity.this);
                            mDialog.setOnwifiPasswordonClickListener(MyParentActivity.this);
                            mDialog.setData(positionlist);
                            mDialog.show();
                        }
                    }
                });
                // Returning true consumes the long press so onItemClick does not also fire for it.
                return true;
            }
        });
    }


    @Override
    public void okPasswrodClick(int position) {
        FriendBean bean = mList.get(position);
        presenter.onDeleteFriend(position, bean.getBean().getFriendId());
    }

    @Override
    public void deletel(int pos) {
        mDialog = new UnsubscribeDialog(this);
        mDialog.setOnwifiPasswordonClickListener(this);
        mDialog.setData(pos);
        mDialog.show();
    }


    /**
     * Bound by the view binding for the back and add buttons; the popup drops down offset by -100
     * and -30 pixels from the anchor.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_add:
                topPopWindow.setData(isShow);
                topPopWindow.showAsDropDown(view, -100, -30);
                break;

        }
    }


    @Override
    public void getFriendListSucceed(List<FriendDataBean> beans) {
        // Views are not touched here; the list goes through mhandler, and a null list becomes an
        // empty message whose obj is null, which the handler treats as no friends.
        if (beans != null) {
            Message message = new Message();
            message.what = MSG_GET_FRIEND;
            message.obj = beans;
            mhandler.sendMessage(message);
        } else {
            mhandler.sendEmptyMessage(MSG_GET_FRIEND);
        }
    }

    @Override
    public void getFriendRequestListSucceed(List<FriendDataBean> list) {
        // Entries with friendStatus 0 count as pending; for statuses [0, 1, 0] the count is 2, the
        // badge shows "2" and isShow becomes true. A null or empty list, or one without status 0,
        // hides the badge and leaves text_num unchanged.
        if (list != null && list.size() > 0) {
            int count = 0;
            for (FriendDataBean bean : list) {
                if (bean.getFriendStatus() == 0) {
                    count++;
                }
            }

            if (count > 0) {
                //有好友申请
                isShow = true;
                viewYuan.setVisibility(View.VISIBLE);
                text_num.setText(String.valueOf(count));
                LogUtils.d(TAG, "找到一个需要处理的好友申请");
            } else {
                //没有好友申请
                isShow = false;
                LogUtils.d(TAG, "没有找到需要处理的好友申请");
                viewYuan.setVisibility(View.GONE);
            }
        } else {
            //没有好友申请
            isShow = false;
            LogUtils.d(TAG, "没有找到需要处理的好友申请");
            viewYuan.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteFriendSucceed(int pos) {
        // pos is an index into mList as it stood when the dialog opened, so mList must not have
        // been rebuilt in between.
        mList.remove(pos);
        mAdapter.setmMessageItems(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 处理扫码界面返回的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null data ends handling; the "SCAN_RESULT" extra's shown text must be non-empty and pass
        // isMobilePhone, otherwise a toast asks for a correct code and nothing opens.
        super.onActivityResult(requestCode, resultCode, data);

        //扫描二维码/条形码返回
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            if (data == null) {
                return;
            }
            //从intent中获取扫描的结果
            HmsScan hmsScan = (HmsScan) data.getParcelableExtra("SCAN_RESULT");
            if (hmsScan != null) {
                String phone = hmsScan.getShowResult();
                if (InwiseUtils.isStringEmpty(phone) || !PatternUtil.isMobilePhone(phone)) {
                    ToastMgr.show("请扫描正确的二维码");
                    return;
                }
                // A valid number opens AddParentActivity in mode 1 with the scanned phone.
                startActivity(AddParentActivity.getLaunchIntent(this, 1, phone));
            }
        }
    }
}
