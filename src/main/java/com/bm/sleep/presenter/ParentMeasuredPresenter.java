package com.bm.sleep.presenter;

import com.bm.sleep.common.beans.ChartDataBean;
import com.bm.sleep.common.beans.HealthIndexBean;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.model.ParentMeasuredModel;
import com.bm.sleep.view.ParentMeasuredView;

import java.util.List;

/**
 * Same flow as MeasuredPresenter, but every request carries the friend's user id. Health-index
 * errors reach the view without their message.
 */
public class ParentMeasuredPresenter extends BasePresenter<ParentMeasuredView> implements ParentMeasuredModel.ICallBacke {

    /**
     * Null until a view attaches.
     */
    private ParentMeasuredModel model;

    @Override
    protected void onViewAttached() {
        // Both request methods return silently until this runs, because they check for a null
        // model.
        model = new ParentMeasuredModel(this, getContext());
    }

    /**
     * 请求曲线数据
     * @param timestampOfDay 日的时间戳
     * @param sensorChannel Sensor传感器类型
     * @param firendid 好友的userid
     */
    public void onRequestChartData(String timestampOfDay, String sensorChannel ,int firendid) {
        // 校验 model
        if (model == null) return;
        // 触发这个方法，回调onRequestChartSucceed 方法或onRequestChartError方法
        model.RequestChartData(timestampOfDay, sensorChannel,firendid);
    }

    /**
     * 请求健康指数的数据的方法，属于Presenter层的方法
     * @param timestampOfDay 日的时间戳
     * @param sensorChannel Sensor传感器类型
     */
    public void onRequestHealthIndexData(String timestampOfDay, String sensorChannel ,int firendid) {
        // 校验 model
        if (model == null) return;
        // 触发这个方法，回调 onRequestHealthIndexSucceed方法或onRequestHealthIndexError方法
        model.RequestHealthIndexData(timestampOfDay, sensorChannel,firendid);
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
        view.RequestHealthIndexError();
    }
}
