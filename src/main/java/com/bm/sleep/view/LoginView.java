/*
 * View contract with a single callback for a successful login.
 */
package com.bm.sleep.view;

import com.bm.sleep.common.mvp.IBaseView;

public interface LoginView extends IBaseView{
    /**
     * 登录成功
     */
    void loginSucceed();
}
