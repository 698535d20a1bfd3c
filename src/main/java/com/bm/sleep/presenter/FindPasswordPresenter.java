/*
 * Resets a forgotten password in two user steps. getMsgCode checks the network, the phone and the
 * picture captcha drawn by VerifyCode, then asks the model to send an SMS code. findPassword
 * checks the phone, the SMS code and the new password pair, then sends phone, code and password to
 * the model. Each request shows loading, and its succeed or error callback hides it, then notifies
 * the view or toasts the message. The two private checkInputs overloads are chosen by argument
 * count: three for the SMS step, four for the reset.
 */
package com.bm.sleep.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.IMEUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.PatternUtil;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.model.FindPasswordModel;
import com.bm.sleep.view.FindPasswordView;
import com.bm.sleep.widget.VerifyCode;

public class FindPasswordPresenter extends BasePresenter<FindPasswordView> implements FindPasswordModel.ICallBacke {

    private FindPasswordModel model;

    @Override
    protected void onViewAttached() {
        // Built from the callback alone, with no Context.
        model = new FindPasswordModel(this);
    }

    /**
     * 重置密码
     *
     * @param phone
     * @param code
     * @param password
     * @param password_again
     */
    public void findPassword(EditText phone, EditText code, EditText password, EditText password_again) {
        if (view == null) return;
        if (!checkInputs(phone, code, password, password_again)) return;
        IMEUtil.closeIME(password, getContext());
        view.showLoading();
        // Phone and code are trimmed, but the password is sent exactly as typed, so spaces stay
        // part of it.
        model.findPassword(phone.getText().toString().trim(), code.getText().toString().trim(), password.getText().toString());
    }

    /**
     * 获取短信验证码
     *
     * @param phone
     */
    public void getMsgCode(EditText phone, EditText picCode, VerifyCode codeView) {
        if (view == null) return;
        // The picture captcha is checked locally against codeView; only a match lets the SMS
        // request go out.
        if (!checkInputs(phone, picCode, codeView)) return;
        IMEUtil.closeIME(codeView, getContext());
        view.showLoading();
        model.getMsgCode(phone.getText().toString().trim());
    }

    /**
     * 校验获取验证码
     *
     * @param phone
     * @param picCode 待验证的验证码
     * @param codeView
     * @return
     */
    private boolean checkInputs(EditText phone, EditText picCode, VerifyCode codeView) {
        if (InwiseUtils.getNetWorkType(getContext()) < 0) {
            ToastMgr.show("请先连接网络");
            return false;
        }
        if (TextUtils.isEmpty(phone.getText())) {
            ToastMgr.show("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(picCode.getText())) {
            ToastMgr.show("请输入图片验证码");
            return false;
        }
        // Format is checked after the emptiness checks, so an empty field shows the specific
        // "enter phone" toast first.
        if (!PatternUtil.isMobilePhone(phone.getText().toString().trim())) {
            ToastMgr.show("请输入正确的手机号");
            return false;
        }
        // The comparison ignores case, so "ab3k" matches a shown "AB3K". On a mismatch the image
        // is refreshed, so the same guess cannot be retried against it.
        if (!codeView.isEqualsIgnoreCase(picCode.getText().toString().trim())) {
            ToastMgr.show("图片验证码错误");
            codeView.refresh();
            return false;
        }
        return true;
    }

    /**
     * 校验重置密码信息
     *
     * @param phone
     * @param code
     * @param password
     * @param password_again
     * @return
     */
    private boolean checkInputs(EditText phone, EditText code, EditText password, EditText password_again) {
        if (InwiseUtils.getNetWorkType(getContext()) < 0) {
            ToastMgr.show("请先连接网络");
            return false;
        }
        if (TextUtils.isEmpty(phone.getText())) {
            ToastMgr.show("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(code.getText())) {
            ToastMgr.show("请输入验证码");
            return false;
        }
        if (TextUtils.isEmpty(password.getText())) {
            ToastMgr.show("请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(password_again.getText())) {
            ToastMgr.show("确认密码不能为空");
            return false;
        }
        // Order matters: the mismatch toast can appear before the phone-format toast, since the
        // phone format is only checked after both passwords.
        if (!(password.getText().toString().equals(password_again.getText().toString()))) {
            ToastMgr.show("密码不一致");
            return false;
        }
        if (!PatternUtil.isMobilePhone(phone.getText().toString().trim())) {
            ToastMgr.show("请输入正确的手机号");
            return false;
        }
        // Raw length of the field: 6 to 16 characters pass, while 5 or 17, for example, fail.
        if (password.length() < 6 || password.length() > 16) {
            ToastMgr.show("请输入密码（6-16）位");
            return false;
        }
        return true;
    }

    @Override
    public void onFindPasswordSucceed() {
        if (view == null) return;
        view.hideLoading();
        view.findPasswordSucceed();
    }

    @Override
    public void onFindPasswordError(String error) {
        if (view == null) return;
        view.hideLoading();
        ToastMgr.show(error);
    }

    @Override
    public void onGetMsgCodeSucceed() {
        if (view == null) return;
        view.hideLoading();
        view.getMsgCodeSucceed();
    }

    @Override
    public void onGetMsgCodeError(String error) {
        if (view == null) return;
        view.hideLoading();
        ToastMgr.show(error);
    }
}
