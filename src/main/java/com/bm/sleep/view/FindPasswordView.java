/*
 * View contract with callbacks for password recovery and for verification-code requests.
 */
package com.bm.sleep.view;

import com.bm.sleep.common.mvp.IBaseView;

public interface FindPasswordView extends IBaseView{

    void findPasswordSucceed();

    void getMsgCodeSucceed();
}
