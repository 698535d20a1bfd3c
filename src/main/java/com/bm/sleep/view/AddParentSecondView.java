/*
 * View contract with a single callback for a parent added successfully.
 */
package com.bm.sleep.view;

import com.bm.sleep.common.mvp.IBaseView;

public interface AddParentSecondView extends IBaseView {
    /**
     * 添加父母成功
     */
    void addUserSucceed();
}
