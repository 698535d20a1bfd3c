/*
 * Forwards a chart request for a given friend and time range to ParentTrendModel. The model
 * returns the HealthIndexBean list or an error message to the view.
 */
package com.bm.sleep.presenter;

import com.bm.sleep.common.beans.HealthIndexBean;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.model.ParentTrendModel;
import com.bm.sleep.view.ParentTrendView;

import java.util.List;

public class ParentTrendPresenter extends BasePresenter<ParentTrendView> implements ParentTrendModel.ICallBacke {
    private ParentTrendModel model;

    @Override
    protected void onViewAttached() {
        model = new ParentTrendModel(this, getContext());
    }

    /**
     * All four arguments go to the model unchanged. No loading indicator is shown here, and
     * neither callback hides one.
     */
    public void onRequestChartData(String beginTime, String endTime, String pfb, int FirendId) {


        model.RequestChartData(beginTime, endTime, pfb, FirendId);
    }

    @Override
    public void onRequestChartSucceed(List<HealthIndexBean> beanList) {
        if (view == null) return;
        view.RequestChartSucceed(beanList);
    }

    @Override
    public void onRequestChartError(String error) {
        // The message is toasted first. Then the view is notified through RequestChartError, which
        // takes no details.
        if (view == null) return;
        ToastMgr.show(error);
        view.RequestChartError();
    }
}
