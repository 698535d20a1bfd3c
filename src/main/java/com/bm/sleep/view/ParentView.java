/*
 * View contract for the relatives list. It receives the friend list and the pending friend
 * requests, and is told, with a type code, when a deletion succeeds.
 */
package com.bm.sleep.view;

import com.bm.sleep.common.beans.FriendDataBean;
import com.bm.sleep.common.mvp.IBaseView;

import java.util.List;

public interface ParentView extends IBaseView{

    void getFriendListSucceed(List<FriendDataBean> friendDataBeans);

    /**
     * 删除亲友成功
     *
     * @param type
     */
    void deleteFriendSucceed(int type);

    /**
     * 获取申请亲友列表成功
     *
     * @param data
     */
    void getFriendRequestListSucceed(List<FriendDataBean> data);
}
