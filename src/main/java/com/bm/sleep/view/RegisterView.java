/*
 * View contract with callbacks for registration success, registration failure and a verification
 * code received successfully.
 */
package com.bm.sleep.view;

import com.bm.sleep.common.mvp.IBaseView;

public interface RegisterView extends IBaseView{
    /**
     * 注册成功
     */
    void registerSucceed();

    /**
     * 获取验证码成功
     */
    void getMsgCodeSucceed();

    void registerError();
}
