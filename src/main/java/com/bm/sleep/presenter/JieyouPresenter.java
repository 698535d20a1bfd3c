/*
 * Fetches a page of goods. getGoodData forwards the context, page and size to the model, which
 * answers through ViewDataSucceed with the list or through onDataError with a message that is
 * toasted here. Both callbacks do nothing once the view is gone, and no loading indicator is
 * shown.
 */
package com.bm.sleep.presenter;

import android.content.Context;

import com.bm.sleep.common.beans.JieGoodBean;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.model.JieyouModel;
import com.bm.sleep.view.JieyouView;

import java.util.List;

public class JieyouPresenter extends BasePresenter<JieyouView> implements JieyouModel.ICallBacke {
    private JieyouModel model;

    @Override
    protected void onViewAttached() {
        model = new JieyouModel(this, getContext());
    }

    /**
     * 获取商品列表
     *
     * @param context
     */
    public void getGoodData(Context context, int page, final int size) {

        model.getGoodData(context, page, size);

    }

    @Override
    public void ViewDataSucceed(List<JieGoodBean> data) {
        if (view == null) return;
        view.ViewDataSucceed(data);
    }

    @Override
    public void onDataError(String error) {
        if (view == null) return;
        ToastMgr.show(error);
    }
}
