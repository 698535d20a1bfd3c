/*
 * Validates the registration form and the SMS-code request form on the UI side before anything
 * reaches RegisterModel. Each action runs in this order: check inputs, close the keyboard, show
 * loading, start the model call with trimmed text. The model replies through the ICallBacke
 * methods, which hide loading and then notify the view or toast the message.
 */
package com.bm.sleep.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.IMEUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.PatternUtil;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.model.RegisterModel;
import com.bm.sleep.view.RegisterView;
import com.bm.sleep.widget.VerifyCode;

public class RegisterPresenter extends BasePresenter<RegisterView> implements RegisterModel.ICallBacke {
    private RegisterModel model;

    @Override
    protected void onViewAttached() {
        model = new RegisterModel(this, getContext());
    }

    public void registerUser(EditText phoneView, EditText msgCodeView, EditText passwordView, EditText password_againView) {
        //校验输入
        if (!checkInputs(phoneView, msgCodeView, passwordView, password_againView)) return;
        //隐藏输入法
        IMEUtil.closeIME(passwordView, getContext());
        //显示loading
        view.showLoading();
        //异步网络请求
        model.register(phoneView.getText().toString().trim(), msgCodeView.getText().toString().trim(), passwordView.getText().toString().trim());
    }

    /**
     * The image code is only checked locally against the VerifyCode widget. Only the trimmed phone
     * number is sent to the model.
     */
    public void getMsgCode(EditText phoneView, EditText picMsgCodeView, VerifyCode codeView) {
        //校验输入
        if (!checkInputs(phoneView, picMsgCodeView, codeView)) return;
        //隐藏输入法
        IMEUtil.closeIME(codeView, getContext());
        //显示loading
        view.showLoading();
        //异步网络请求
        model.getMsgCode(phoneView.getText().toString().trim());
    }

    /**
     * Calls the model's doLogin directly, with no input or network checks.
     */
    public void getCeshi(String phone, String pass) {
        //显示loading
        view.showLoading();
        //异步网络请求
        model.doLogin(phone, pass);
    }

    /**
     * Checks run from cheapest to strictest: network, then empty fields, then phone format, then
     * the image code. The first failure toasts its message and stops.
     */
    private boolean checkInputs(EditText phoneView, EditText picMsgCodeView, VerifyCode codeView) {
        //网络状态
        if (InwiseUtils.getNetWorkType(getContext()) < 0) {
            ToastMgr.show("请先连接网络");
            return false;
        }
        //手机号
        if (TextUtils.isEmpty(phoneView.getText())) {
            ToastMgr.show("请输入手机号");
            return false;
        }
        //图片验证码
        if (TextUtils.isEmpty(picMsgCodeView.getText())) {
            ToastMgr.show("请输入图片验证码");
            return false;
        }

        //手机号正则验证
        if (!PatternUtil.isMobilePhone(phoneView.getText().toString().trim())) {
            ToastMgr.show("请输入正确的手机号");
            return false;
        }
        //图片验证码有效性
        if (!codeView.isEqualsIgnoreCase(picMsgCodeView.getText().toString().trim())) {
            ToastMgr.show("图片验证码错误");
            codeView.refresh();
            return false;
        }
        return true;
    }

    /**
     * Registration validation. Emptiness comes first, then password equality, phone format and
     * password length, and the first failure toasts and returns false.
     */
    private boolean checkInputs(EditText phoneView, EditText msgCodeView, EditText passwordView, EditText password_againView) {
        //网络状态
        if (InwiseUtils.getNetWorkType(getContext()) < 0) {
            ToastMgr.show("请先连接网络");
            return false;
        }
        //手机号
        if (TextUtils.isEmpty(phoneView.getText())) {
            ToastMgr.show("请输入手机号");
            return false;
        }
        //短信验证码
        if (TextUtils.isEmpty(msgCodeView.getText())) {
            ToastMgr.show("请输入验证码");
            return false;
        }
        //密码
        if (TextUtils.isEmpty(passwordView.getText())) {
            ToastMgr.show("请输入密码");
            return false;
        }
        //确认密码
        if (TextUtils.isEmpty(password_againView.getText())) {
            ToastMgr.show("确认密码不能为空");
            return false;
        }
        //前后密码是否一致
        if (!passwordView.getText().toString().equals(password_againView.getText().toString())) {
            ToastMgr.show("密码不一致");
            return false;
        }
        //手机号正则验证
        if (!PatternUtil.isMobilePhone(phoneView.getText().toString().trim())) {
            ToastMgr.show("请输入正确的手机号");
            return false;
        }
        //密码长度须为6-16位
        if (passwordView.length() < 6 || passwordView.length() > 16) {
            ToastMgr.show("请输入密码（6-16）位");
            return false;
        }

        return true;
    }


    @Override
    public void onRegisterSucceed() {
        view.hideLoading();
        view.registerSucceed();
    }

    @Override
    public void onRegisterError(String error) {
        view.hideLoading();
        // The exact message "login fail" goes to the view's registerError instead of a toast.
        // Because equals is called on error, error must not be null.
        if (error.equals("login fail")) {
            view.registerError();
        } else {
            ToastMgr.show(error);
        }
    }

    @Override
    public void onGetMsgCodeSucceed() {
        view.hideLoading();
        view.getMsgCodeSucceed();
    }

    @Override
    public void onGetMsgCodeError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
    }


}
