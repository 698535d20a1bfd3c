/*
 * View contract with a single callback for a successful password change.
 */
package com.bm.sleep.view;

import com.bm.sleep.common.mvp.IBaseView;

public interface ChanagePasswordView extends IBaseView {
    /**
     * 修改密码成功
     */
    void chanagePasswordSucceed();

}
