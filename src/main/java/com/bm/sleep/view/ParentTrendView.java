/*
 * View contract that receives a list of HealthIndexBean entries for a trend chart, or an error
 * callback when that chart request fails.
 */
package com.bm.sleep.view;

import com.bm.sleep.common.beans.HealthIndexBean;
import com.bm.sleep.common.mvp.IBaseView;

import java.util.List;

public interface ParentTrendView extends IBaseView{
    /**
     * 请求数据图表成功
     * @param healthindexlist
     */
    void RequestChartSucceed(List<HealthIndexBean> healthindexlist);

    /**
     * 请求图表数据失败
     */
    void RequestChartError();
}
