/*
 * Handles three friend operations: loading the friend list, loading pending friend requests, and
 * deleting a friend. Each public method forwards a request to ParentModel. The model answers
 * through the ICallBacke methods, which stop the loading indicator and pass results to the view or
 * toast the error. Every callback first checks that a view is still attached.
 */
package com.bm.sleep.presenter;

import com.bm.sleep.common.beans.FriendDataBean;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.model.ParentModel;
import com.bm.sleep.view.ParentView;

import java.util.List;

public class ParentPresenter extends BasePresenter<ParentView> implements ParentModel.ICallBacke {
    /**
     * Stays null until onViewAttached runs, so the request methods must not be called before a
     * view is attached.
     */
    private ParentModel model;

    @Override
    protected void onViewAttached() {
        model = new ParentModel(this, getContext());
    }

    /**
     * Unlike the other two requests, this one neither checks the view nor shows loading, yet its
     * callbacks still call hideLoading.
     */
    public void onGetFriendList() {
        model.getFriendList();
    }

    /**
     * pos is handed to the model and comes back in onDeleteFriendSucceed, so the view learns which
     * entry to remove.
     */
    public void onDeleteFriend(int pos, int userid) {
        if (view == null) return;
        view.showLoading();
        model.deleteFriend(pos, userid);
    }

    public void onGetFriendRequestList() {
        if (view == null) return;
        view.showLoading();
        model.getFriendRequestList();
    }

    @Override
    public void onGetFriendListSucceed(List<FriendDataBean> list) {
        if (view == null) return;
        view.getFriendListSucceed(list);
        view.hideLoading();
    }

    @Override
    public void onGetFriendListError(int errorType, String error) {
        if (view == null) return;
        // Error type -1 is shown to the view as a null list, like an empty result. Any other error
        // type only hides loading, with no toast.
        if (errorType == -1) {
            view.getFriendListSucceed(null);
        }
        view.hideLoading();
    }

    @Override
    public void onGetFriendRequestListSucceed(List<FriendDataBean> list) {
        if (view == null) return;
        view.hideLoading();
        view.getFriendRequestListSucceed(list);
    }

    @Override
    public void onGetFriendRequestListError(int errorType, String error) {
        if (view == null) return;
        view.hideLoading();
        // The same -1 rule as the friend list: the view gets a null list. Here, though, every
        // other error type is toasted.
        if (errorType == -1) {
            view.getFriendRequestListSucceed(null);
        } else {
            ToastMgr.show(error);
        }
    }

    @Override
    public void onDeleteFriendSucceed(int pos) {
        if (view == null) return;
        view.hideLoading();
        view.deleteFriendSucceed(pos);
    }

    @Override
    public void onDeleteFriendError(String error) {
        if (view == null) return;
        view.hideLoading();
        ToastMgr.show(error);
    }
}
