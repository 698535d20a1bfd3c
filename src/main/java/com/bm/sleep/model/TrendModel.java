/*
 * Fetches a daily health-score curve for a date range and sensor channel, and turns each day into
 * a HealthIndexBean for a chart, reporting through ICallBacke. The request and parsing match
 * ParentTrendModel, except that getMonthCurveUrl takes no person id.
 */
package com.bm.sleep.model;

import android.content.Context;

import com.bm.sleep.common.beans.HealthIndexBean;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendModel {

    private ICallBacke callback;
    private Context mContext;

    public interface ICallBacke {

        public void onRequestChartSucceed(List<HealthIndexBean> datas);

        public void onRequestChartError(String msg);
    }

    public TrendModel(ICallBacke callback, Context mContext) {
        this.callback = callback;
        this.mContext = mContext;
    }

    /**
     * The three strings go unchanged into getMonthCurveUrl; nothing here checks their range or
     * format.
     */
    public void RequestChartData(final String start, final String end,
                                 final String channel) {
        String url = InwiseOkHttpUtil.getMonthCurveUrl(mContext, start, end,
                channel);
        System.out.println(url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onRequestChartError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject json = new JSONObject(response);

                    int codeId = json.getInt("codeId");

                    // Only codeId 1 leads to parsing. Other values report just the server message,
                    // and a missing message falls to the data-error catch.
                    if (codeId == 1) {

                        List<HealthIndexBean> datas = new ArrayList<HealthIndexBean>();

                        String data = json.getString("dataObject");

                        // dataObject must be a JSON array, read as text and parsed again. An empty
                        // array yields an empty list and still counts as success.
                        JSONArray array = new JSONArray(data);

                        for (int i = 0; i < array.length(); i++) {
                            // Each day needs heartBeatRateScore, breathRateScore, sleepRateScore,
                            // sensorChannel and timestampOfDay. One missing key or non-numeric
                            // score aborts the whole result with the data-error text.
                            JSONObject object = (JSONObject) array.get(i);
                            HealthIndexBean indexBean = new HealthIndexBean();
                            indexBean.setHeartBeatRateScore(object
                                    .getInt("heartBeatRateScore"));
                            indexBean.setBreathRateScore(object
                                    .getInt("breathRateScore"));
                            indexBean.setSleepRateScore(object
                                    .getInt("sleepRateScore"));
                            indexBean.setSensorChannel(object
                                    .getString("sensorChannel"));
                            // The raw timestampOfDay text is converted by millisToDateStr, so the
                            // bean holds that formatted date string rather than the server value.
                            indexBean.setTimestampOfDay(InwiseUtils
                                    .millisToDateStr(object
                                            .getString("timestampOfDay")));
                            datas.add(indexBean);
                        }

                        callback.onRequestChartSucceed(datas);

                        return;

                    }

                    callback.onRequestChartError(json.getString("message"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onRequestChartError("数据异常");
                }
            }
        });
    }
}
