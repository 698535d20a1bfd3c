/*
 * Adds a user with a nickname: onAddUser shows loading and calls the model, whose succeed or error
 * callback hides loading and either notifies the view or toasts the message. The model comes from
 * onViewAttached.
 */
package com.bm.sleep.presenter;

import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.model.AddParentSecondModel;
import com.bm.sleep.view.AddParentSecondView;

public class AddParentSecondPresenter extends BasePresenter<AddParentSecondView> implements AddParentSecondModel.ICallBacke {

    private AddParentSecondModel model;

    @Override
    protected void onViewAttached() {
        model = new AddParentSecondModel(this, getContext());
    }

    /**
     * 添加用户
     * @param userid
     * @param nickname
     */
    public void onAddUser(int userid , String nickname) {
        // With no attached view nothing is sent, so loading is never shown without a callback to
        // hide it.
        if (view == null) return;
        view.showLoading();
        model.addUser(userid,nickname);
    }

    @Override
    public void onAddUserSucceed() {
        if (view == null) return;
        view.hideLoading();
        view.addUserSucceed();
    }

    @Override
    public void onAddUserError(String error) {
        if (view == null) return;
        view.hideLoading();
        ToastMgr.show(error);
    }
}
