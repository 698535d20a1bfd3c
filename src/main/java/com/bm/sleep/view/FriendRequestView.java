/*
 * View contract that receives the list of pending friend requests and is told, by a type code,
 * that a friend-request action succeeded.
 */
package com.bm.sleep.view;

import com.bm.sleep.common.beans.FriendDataBean;
import com.bm.sleep.common.mvp.IBaseView;

import java.util.List;

public interface FriendRequestView extends IBaseView{
    /**
     * 获取申请亲友列表成功
     * @param data
     */
    void getFriendRequestListSucceed(List<FriendDataBean> data);

    /**
     * 申请亲友
     * @param type
     */
    void doFriendRequestSucceed(int type);
}
