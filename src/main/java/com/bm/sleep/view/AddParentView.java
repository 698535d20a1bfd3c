/*
 * View contract that receives the UserInfo returned by a successful user lookup.
 */
package com.bm.sleep.view;

import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.mvp.IBaseView;

public interface AddParentView extends IBaseView {
    /**
     * 获取成功
     * @param userInfo
     */
    void findUserSucceed(UserInfo userInfo);
}
