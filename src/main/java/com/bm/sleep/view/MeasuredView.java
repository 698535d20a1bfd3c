package com.bm.sleep.view;

import com.bm.sleep.common.beans.ChartDataBean;
import com.bm.sleep.common.beans.HealthIndexBean;
import com.bm.sleep.common.mvp.IBaseView;

import java.util.List;

public interface MeasuredView extends IBaseView {
    /**
     * 请求指数成功
     *
     * @param healthIndexBean
     */
    void RequestHealthIndexSucceed(HealthIndexBean healthIndexBean);

    /**
     * 请求指数失败
     * @param msg
     */
    void RequestHealthIndexError(String msg);

    /**
     * 请求图表数据成功
     *
     * @param chartdata
     * @param isChangeChart 是否切换图表
     */
    void RequestChartSucceed(List<ChartDataBean> chartdata, boolean isChangeChart);

    /**
     * 请求图表数据失败
     */
    void RequestChartError();
}
