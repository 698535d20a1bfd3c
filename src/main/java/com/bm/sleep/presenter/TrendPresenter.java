/*
 * Forwards a chart request for a time range to TrendModel. The model's callbacks pass the
 * HealthIndexBean list to the view, or toast the error and notify the view.
 */
package com.bm.sleep.presenter;

import com.bm.sleep.common.beans.HealthIndexBean;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.model.TrendModel;
import com.bm.sleep.view.TrendView;

import java.util.List;

public class TrendPresenter extends BasePresenter<TrendView> implements TrendModel.ICallBacke {
    private TrendModel model;

    @Override
    protected void onViewAttached() {
        model = new TrendModel(this, getContext());
    }

    /**
     * The three strings go to the model unchanged. No loading indicator is shown here or hidden in
     * the callbacks.
     */
    public void onRequestChartData(String beginTime, String endTime, String pfb) {


        model.RequestChartData(beginTime, endTime, pfb);
    }

    @Override
    public void onRequestChartSucceed(List<HealthIndexBean> beanList) {
        if (view == null) return;
        view.RequestChartSucceed(beanList);
    }

    @Override
    public void onRequestChartError(String error) {
        if (view == null) return;
        ToastMgr.show(error);
        view.RequestChartError();
    }
}
