/*
 * Sends a whole UserInfo to UserModel for updating. The callbacks hide loading, then notify the
 * view or toast the error.
 */
package com.bm.sleep.presenter;

import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.model.UserModel;
import com.bm.sleep.view.UserView;

public class UserPresenter extends BasePresenter<UserView> implements UserModel.ICallBacke {
    private UserModel model;

    @Override
    protected void onViewAttached() {
        model = new UserModel(this, getContext());
    }

    /**
     * The info object is passed unchanged and unvalidated. The view must be attached, because
     * showLoading is called without a null check.
     */
    public void onUpdateUserInfo(UserInfo info) {
        view.showLoading();
        model.upUserInfo(info);
    }

    @Override
    public void onUpUserInfoSucceed() {
        view.hideLoading();
        view.updateUserInfoSucceed();
    }

    @Override
    public void onUpUserInfoError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
    }
}
