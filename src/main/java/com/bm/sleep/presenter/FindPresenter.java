/*
 * Loads the article feed. onGetTextList asks the model for one page of a given size, and
 * onGetTextHead asks for the header items. Results reach the view only while it is attached. List
 * success comes in two forms, with or without a total count, and a list error passes only the
 * failed page number to the view, not the message. No loading indicator is shown here.
 */
package com.bm.sleep.presenter;

import com.bm.sleep.common.beans.TextBean;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.model.FindModel;
import com.bm.sleep.view.FindView;

import java.util.List;

public class FindPresenter extends BasePresenter<FindView> implements FindModel.ICallBacke {

    private FindModel model;

    @Override
    protected void onViewAttached() {
        model = new FindModel(this, getContext());
    }

    /**
     * 获取文章列表
     *
     * @param page
     * @param size
     */
    public void onGetTextList(int page, int size) {
        model.getTextList(page, size);
    }

    /**
     * 获取文章头部数据
     */
    public void onGetTextHead() {
        model.getTextHead();
    }

    @Override
    public void onGetTextListSucceed(List<TextBean> data, int total) {
        if (view == null) return;
        view.getTextListSucceed(data, total);
    }

    @Override
    public void onGetTextListSucceed(List<TextBean> data) {
        if (view == null) return;
        view.getTextListSucceed(data);
    }

    @Override
    public void onGetTextListError(int page, String error) {
        if (view == null) return;
        view.getTextListError(page);
    }

    @Override
    public void onGetTextHeadSucceed(List<TextBean> data) {
        if (view == null) return;
        view.getTextHeadSucceed(data);
    }

    @Override
    public void onGetTextHeadError(String error) {

    }
}
