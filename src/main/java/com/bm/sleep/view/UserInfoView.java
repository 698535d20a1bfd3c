/*
 * View contract with callbacks for avatar upload success, avatar upload failure and a saved
 * profile edit.
 */
package com.bm.sleep.view;

import com.bm.sleep.common.mvp.IBaseView;

public interface UserInfoView extends IBaseView{
    /**
     * 上传头像成功
     */
    void upImageSucceed();

    /**
     * 上传头像失败
     */
    void upImageError();

    /**
     * 修改用户信息成功
     */
    void editUserInfoSucceed();
}
