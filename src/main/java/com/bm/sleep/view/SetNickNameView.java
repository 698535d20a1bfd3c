/*
 * View contract with a single callback for a nickname saved successfully.
 */
package com.bm.sleep.view;

import com.bm.sleep.common.mvp.IBaseView;

public interface SetNickNameView extends IBaseView{
    /**
     * 保存成功
     */
    void setNickNameSucceed();

}
