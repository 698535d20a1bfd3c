package com.bm.sleep.view;

import com.bm.sleep.common.beans.TextBean;
import com.bm.sleep.common.mvp.IBaseView;

import java.util.List;

public interface FindView extends IBaseView {
    /**
     * 获取文章列表成功
     * @param textlist
     */
    void getTextListSucceed(List<TextBean> textlist);

    /**
     * 获取文章列表成功
     * @param textlist
     * @param type
     */
    void getTextListSucceed(List<TextBean> textlist, int type);

    /**
     * 获取头条数据成功
     * @param textlist
     */
    void getTextHeadSucceed(List<TextBean> textlist);

    /**
     * 获取列表数据出错
     * @param type
     */
    void getTextListError(int type);
}
