/*
 * Shows pending friend requests and lets the user accept or refuse each one. On every resume the
 * presenter is asked for the request list. getFriendRequestListSucceed keeps only entries with
 * friend status 0 and a positive user id and refreshes the adapter. The adapter reports taps
 * through agree and repulse. These record the tapped entry by position in mPendingRequests and
 * send the decision. doFriendRequestSucceed then takes that entry back out and removes the
 * matching user from the list.
 */
package com.bm.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bm.sleep.R;
import com.bm.sleep.common.beans.FriendDataBean;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.presenter.FriendRequestPresenter;
import com.bm.sleep.view.FriendRequestView;
import com.bm.sleep.widget.listDelete.ListViewCompat;
import com.bm.sleep.widget.listDelete.RequestListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentInvitationActivity extends BaseActivity<FriendRequestView, FriendRequestPresenter>
        implements FriendRequestView, RequestListAdapter.ControlListener {
    /**
     * init passes this to setAdapter without a null check, so it must already be bound to the
     * layout's list view when init runs.
     */
    ListViewCompat recycler;

    private RequestListAdapter mAdapter ;
    private List<FriendDataBean> mDataList = new  ArrayList<FriendDataBean>();
    /**
     * Keyed by the list position at the time of the tap. A second tap on the same position before
     * the reply arrives overwrites the earlier entry.
     */
    private final Map<Integer, FriendDataBean> mPendingRequests = new HashMap<Integer, FriendDataBean>();

    public static Intent getLaunchIntent(Context context){
        return new Intent(context, ParentInvitationActivity.class);
    }

    @Override
    protected FriendRequestPresenter createPresenter() {
        return new FriendRequestPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent_invitation;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mAdapter = new RequestListAdapter(this, mDataList);
        mAdapter.setControlListener(this);
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void doDestroy() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so it is current when the user returns to this
        // screen. The clear in the success callback keeps reloads from duplicating rows.
        presenter.onGetFriendRequestList();
    }

    public void onViewClicked() {
        finish();
    }

    @Override
    public void repulse(int pos) {
        // pos indexes mDataList. The presenter passes it back to doFriendRequestSucceed, which
        // removes the entry that was answered at that index.
        FriendDataBean data = mDataList.get(pos);
        mPendingRequests.put(pos, data);
        // -1 refuses the request
        presenter.onDoFriendRequest(pos, data.getUserId(), -1);
    }

    @Override
    public void agree(int pos) {
        FriendDataBean data = mDataList.get(pos);
        mPendingRequests.put(pos, data);
        // 1 accepts the request
        presenter.onDoFriendRequest(pos, data.getUserId(), 1);
    }

    @Override
    public void getFriendRequestListSucceed(List<FriendDataBean> data) {
        mDataList.clear();
        if(data != null && data.size() > 0) {
            for(FriendDataBean info : data) {
                // Example: among entries with (status 0, id 12), (status 1, id 13) and (status 0,
                // id 0), only id 12 is listed.
                if(info.getFriendStatus() == 0 && info.getUserId() > 0) {
                    mDataList.add(info);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void doFriendRequestSucceed(int pos) {
        // A null result means no decision is recorded for this position, for example when the
        // reply was already handled. The list is then left unchanged.
        FriendDataBean done = mPendingRequests.remove(pos);
        if (done == null) {
            return;
        }
        // The entry is matched by user id, not removed at pos, because a reload in onResume can
        // shift positions between the tap and the reply. Only the first match is removed.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getUserId() == done.getUserId()) {
                mDataList.remove(i);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
