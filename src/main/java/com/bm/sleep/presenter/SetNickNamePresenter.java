/*
 * Sends a nickname change for a user ID to SetNickNameModel. Its callbacks hide loading, then
 * either tell the view it succeeded or toast the error.
 */
package com.bm.sleep.presenter;

import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.model.SetNickNameModel;
import com.bm.sleep.view.SetNickNameView;

public class SetNickNamePresenter extends BasePresenter<SetNickNameView> implements SetNickNameModel.ICallBacke {
    private SetNickNameModel model;

    @Override
    protected void onViewAttached() {
        model = new SetNickNameModel(this, getContext());
    }

    public void onSetNickName(int userid, String nickname) {
        // The view is used without a null check, so this must only be called while a view is
        // attached.
        view.showLoading();
        model.setNickName(userid, nickname);
    }

    @Override
    public void onSetNickNameSucceed() {
        view.hideLoading();
        view.setNickNameSucceed();
    }

    @Override
    public void onSetNickNameError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
    }
}
