/*
 * Logs in with a mobile number and password. login validates both fields, closes the keyboard,
 * shows loading and sends the trimmed values to the model, whose onLoginSucceed or onLoginError
 * hides loading and either notifies the view or toasts the message. The model is created in
 * onViewAttached, which must run before login.
 */
package com.bm.sleep.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.IMEUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.PatternUtil;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.model.LoginModel;
import com.bm.sleep.view.LoginView;

public class LoginPresenter extends BasePresenter<LoginView> implements LoginModel.ICallBacke {

    private LoginModel model;

    @Override
    protected void onViewAttached() {
        model = new LoginModel(this, getContext());
    }

    /**
     * 登陆
     *
     * @param account
     * @param password
     */
    public void login(EditText account, EditText password) {
        if (!checkInputs(account, password)) return;
        IMEUtil.closeIME(password, getContext());
        // Reached only after validation passes, so a failed check never leaves loading shown.
        view.showLoading();
        // Both values are trimmed, so " secret " is sent as "secret".
        model.login(account.getText().toString().trim(), password.getText().toString().trim());
    }

    /**
     * 校验登陆信息
     *
     * @param account
     * @param password
     * @return
     */
    private boolean checkInputs(EditText account, EditText password) {
        if (InwiseUtils.getNetWorkType(getContext()) < 0) {
            ToastMgr.show("请先连接网络");
            return false;
        }
        if (TextUtils.isEmpty(account.getText())) {
            ToastMgr.show("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(password.getText())) {
            ToastMgr.show("请输入密码");
            return false;
        }
        // Format is checked last, so an empty field gets its own toast before the number format is
        // judged.
        if (!PatternUtil.isMobilePhone(account.getText().toString().trim())) {
            ToastMgr.show("请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void onLoginSucceed() {
        if (view == null) return;
        view.hideLoading();
        view.loginSucceed();
    }

    @Override
    public void onLoginError(String error) {
        if (view == null) return;
        view.hideLoading();
        ToastMgr.show(error);
    }
}
