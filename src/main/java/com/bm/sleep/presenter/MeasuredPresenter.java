package com.bm.sleep.presenter;

import com.bm.sleep.common.beans.ChartDataBean;
import com.bm.sleep.common.beans.HealthIndexBean;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.model.MeasuredModel;
import com.bm.sleep.view.MeasuredView;

import java.util.List;

/**
 * 数据检测的Presenter
 */
public class MeasuredPresenter extends BasePresenter<MeasuredView> implements MeasuredModel.ICallBacke {

    /**
     * Model层的Model
     */
    private MeasuredModel model;

    /**
     * The model exists only after a view attaches. Both request methods return silently while it
     * is null, so an earlier request is dropped, not queued. Chart success casts the view to
     * MeasuredView before calling it. The health-index error forwards the message in both
     * branches, so "401" reaches the view like any other error.
     */
    @Override
    protected void onViewAttached() {
        // 初始化Model
        model = new MeasuredModel(this, getContext());
    }

    /**
     * 请求曲线数据的方法，属于Presenter层的方法
     * @param timestampOfDay 日的时间戳
     * @param sensorChannel Sensor传感器类型
     */
    public void onRequestChartData(String timestampOfDay, String sensorChannel) {
        // 校验 model
        if (model == null) return;
        // 触发这个方法，回调onRequestChartSucceed 方法或onRequestChartError方法
        model.RequestChartData(timestampOfDay, sensorChannel);
    }

    /**
     * 请求健康指数的数据的方法，属于Presenter层的方法
     * @param timestampOfDay 日的时间戳
     * @param sensorChannel Sensor传感器类型
     */
    public void onRequestHealthIndexData(String timestampOfDay, String sensorChannel) {
        // 校验 model
        if (model == null) return;
        // 触发这个方法，回调 onRequestHealthIndexSucceed方法或onRequestHealthIndexError方法
        model.RequestHealthIndexData(timestampOfDay, sensorChannel);
    }

    /**
     * 请求曲线数据成功的方法，来自onRequestChartData方法的调用
     * @param beanList 曲线数据集合
     * @param newVersion 是否是新版本
     */
    @Override
    public void onRequestChartSucceed(List<ChartDataBean> beanList, boolean newVersion) {
        // 校验view
        if (view == null) return;
        // Presenter触发View的方法，修改界面
        view.RequestChartSucceed(beanList, newVersion);
    }

    /**
     * Model层通知presenter，曲线数据请求出错
     * @param error 错误的原因
     */
    @Override
    public void onRequestChartError(String error) {
        // 校验view
        if (view == null) return;
        // Presenter触发View的方法，修改界面
        view.RequestChartError();
    }

    /**
     * Model层通知presenter，请求健康指数数据成功
     * @param bean
     */
    @Override
    public void onRequestHealthIndexSucceed(HealthIndexBean bean) {
        // 校验view
        if (view == null) return;
        // Presenter触发View的方法，修改界面
        view.RequestHealthIndexSucceed(bean);
    }

    /**
     * Model层通知presenter，请求健康指数数据失败
     * @param error 错误原因
     */
    @Override
    public void onRequestHealthIndexError(String error) {
        // 校验view
        if (view == null) return;
        // Presenter触发View的方法，修改界面
        if (error.equals("401")) view.RequestHealthIndexError(error);
        else view.RequestHealthIndexError(error);
    }
}
