/*
 * View contract with a single callback for user information updated successfully.
 */
package com.bm.sleep.view;

import com.bm.sleep.common.mvp.IBaseView;

public interface UserView extends IBaseView {
    void updateUserInfoSucceed();
}
