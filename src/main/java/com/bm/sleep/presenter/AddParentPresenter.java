/*
 * Looks up a user by mobile number: onFindUser checks the network and the number format, shows
 * loading and asks the model, whose succeed or error callback hides loading and passes the result
 * to the view. The model is built in onViewAttached, which must run before a lookup.
 */
package com.bm.sleep.presenter;

import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.PatternUtil;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.model.AddParentModel;
import com.bm.sleep.view.AddParentView;

public class AddParentPresenter extends BasePresenter<AddParentView> implements AddParentModel.ICallBacke {

    private AddParentModel model;

    @Override
    protected void onViewAttached() {
        model = new AddParentModel(this, getContext());
    }

    /**
     * 按手机号查找用户
     *
     * @param phone
     */
    public void onFindUser(String phone) {
        if (!checkInputs(phone)) return;
        if (view == null) return;
        view.showLoading();
        model.findUser(phone);
    }

    /**
     * 校验网络和手机号
     *
     * @param phone
     * @return
     */
    private boolean checkInputs(String phone) {
        if (InwiseUtils.getNetWorkType(getContext()) < 0) {
            ToastMgr.show("请先连接网络");
            return false;
        }
        if (!PatternUtil.isMobilePhone(phone)) {
            ToastMgr.show("请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void onFindUserSucceed(UserInfo info) {
        if (view == null) return;
        view.hideLoading();
        view.findUserSucceed(info);
    }

    @Override
    public void onFindUserError(String error) {
        if (view == null) return;
        view.hideLoading();
        // A "没有找到" (not found) error reaches the view as a null user instead of a toast, so the
        // view handles an empty result; any other message is toasted.
        if (error.equals("没有找到")) view.findUserSucceed(null);
        else ToastMgr.show(error);
    }
}
