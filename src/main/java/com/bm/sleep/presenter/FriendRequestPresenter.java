/*
 * Lists and answers friend requests. onGetFriendRequestList and onDoFriendRequest show loading and
 * call the model, and each callback hides loading before notifying the view or toasting. The list
 * position pos travels through the model and comes back in onDoFriendRequestSucceed, so the view
 * knows which row was handled.
 */
package com.bm.sleep.presenter;

import com.bm.sleep.common.beans.FriendDataBean;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.model.FriendRequestModel;
import com.bm.sleep.view.FriendRequestView;

import java.util.List;

public class FriendRequestPresenter extends BasePresenter<FriendRequestView> implements FriendRequestModel.ICallBacke {
    private FriendRequestModel model;

    @Override
    protected void onViewAttached() {
        model = new FriendRequestModel(this, getContext());
    }

    /**
     * 获取好友申请列表
     */
    public void onGetFriendRequestList() {
        if (view == null) return;
        view.showLoading();
        model.getFriendRequestList();
    }

    /**
     * 处理好友申请
     *
     * @param pos
     * @param userid
     * @param status
     */
    public void onDoFriendRequest(int pos, int userid, int status) {
        if (view == null) return;
        view.showLoading();
        model.doFriendRequest(pos, userid, status);
    }


    @Override
    public void onGetFriendRequestListSucceed(List<FriendDataBean> list) {
        if (view == null) return;
        view.hideLoading();
        view.getFriendRequestListSucceed(list);
    }

    @Override
    public void onGetFriendRequestListError(int code, String error) {
        if (view == null) return;
        view.hideLoading();
        // Error code -1 is not toasted; the view instead gets the same success call it receives
        // for data, with a null list. Every other code shows the message.
        if (code != -1) ToastMgr.show(error);
        else view.getFriendRequestListSucceed(null);
    }

    @Override
    public void onDoFriendRequestSucceed(int pos) {
        if (view == null) return;
        view.hideLoading();
        view.doFriendRequestSucceed(pos);
    }

    @Override
    public void onDoFriendRequestError(String error) {
        if (view == null) return;
        view.hideLoading();
        ToastMgr.show(error);
    }
}
