/*
 * Changes the password in two server steps. chanagePassword validates the three fields, closes the
 * keyboard, shows loading, stores the trimmed new password and asks the model to verify the old
 * one. onVerifyOldPasswordSucceed then passes the stored password with the returned code to
 * model.chanagePassword. An error in either step, or the final success, hides loading. The
 * password field is the state shared between the two steps.
 */
package com.bm.sleep.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.IMEUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.model.ChanagePasswordModel;
import com.bm.sleep.view.ChanagePasswordView;

public class ChanagePasswordPresenter extends BasePresenter<ChanagePasswordView> implements ChanagePasswordModel.ICallBacke{

    private ChanagePasswordModel model;

    /**
     * New password held between the verify request and its callback; null until chanagePassword
     * has passed validation.
     */
    private String password;

    @Override
    protected void onViewAttached() {
        model = new ChanagePasswordModel(this,getContext());
    }

    /**
     * 修改密码
     * @param oldpassWord
     * @param password
     * @param password_again
     */
    public void chanagePassword(EditText oldpassWord, EditText password, EditText password_again) {
        if(!checkInputs(oldpassWord,password,password_again)) return;
        IMEUtil.closeIME(password_again,getContext());
        view.showLoading();

        // Stored before the verify call so it is ready when the success callback arrives.
        this.password = password.getText().toString().trim();
        model.verifyOldPassword(oldpassWord.getText().toString().trim());
    }

    /**
     * 校验参数
     * @param oldpassWord
     * @param password
     * @param password_again
     */
    private boolean checkInputs(EditText oldpassWord, EditText password, EditText password_again) {
        if(InwiseUtils.getNetWorkType(getContext()) < 0){
            ToastMgr.show("请先连接网络");
            return false;
        }
        if(TextUtils.isEmpty(oldpassWord.getText())){
            ToastMgr.show("请输入旧密码");
            return false;
        }
        if(TextUtils.isEmpty(password.getText())){
            ToastMgr.show("请输入新密码");
            return false;
        }
        // Uses the field's raw character count: 5 characters fails, while 6 to 16 pass.
        if(password.length() < 6 || password.length() > 16){
            ToastMgr.show("请输入密码（6-16）位");
            return false;
        }
        if(TextUtils.isEmpty(password_again.getText())){
            ToastMgr.show("请确认新密码");
            return false;
        }
        // Compared untrimmed, so a trailing space in only one field counts as a mismatch.
        if(!(password.getText().toString().equals(password_again.getText().toString()))){
            ToastMgr.show("密码不一致");
            return false;
        }
        return true;
    }

    @Override
    public void onChanagePasswordSucceed() {
        if(view == null) return;
        view.hideLoading();
        view.chanagePasswordSucceed();
    }

    @Override
    public void onChanagePasswordError(String error) {
        if(view == null) return;
        view.hideLoading();
        ToastMgr.show(error);
    }

    @Override
    public void onVerifyOldPasswordSucceed(String code) {
        if(view == null) return;
        // Loading is not hidden here because the change request is still in flight; its own
        // callbacks hide it.
        if(password != null) model.chanagePassword(password,code);
    }

    @Override
    public void onVerifyOldPasswordError(String error) {
        if(view == null) return;
        view.hideLoading();
        ToastMgr.show(error);
    }
}
