/*
 * Loads one day's health scores and then that day's chart samples for the account given by
 * firendid, and hands HealthIndexBean and ChartDataBean results to an ICallBacke. The URLs come
 * from the get_f_ builders in InwiseOkHttpUtil, which take the same sign, the literal "2" and the
 * firendid. RequestHealthIndexData starts RequestChartData only after the scores parse, passing
 * sign, channel and firendid through. The chart parsing reads object or positional rows, skips
 * leading unusable rows, adds two-minute zero filler before the first row and after the last one,
 * drops repeated times, and finally rewrites rows marked 1001 or 1002. newVersion lives on the
 * instance and carries over between requests.
 */
package com.bm.sleep.model;

import android.content.Context;

import com.bm.sleep.common.beans.ChartDataBean;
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

public class ParentMeasuredModel {
    private ICallBacke callback;
    private Context mContext;
    /**
     * Becomes true when any object-layout row reports sensorChannel "3". It is never reset here,
     * so it affects every later chart result from this instance.
     */
    private boolean newVersion = false;

    public ParentMeasuredModel(ICallBacke callback, Context mContext) {
        this.callback = callback;
        this.mContext = mContext;
    }

    /**
     * 请求分数
     *
     * @param sign
     */
    public void RequestHealthIndexData(final String sign, final String channel, final int firendid) {
        // channel does not go into this URL; it is only carried forward to the chart request.
        String url = InwiseOkHttpUtil.get_f_DayScoreUrl(mContext, sign,"2",firendid);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every connection failure is reported with the same fixed text; there is
                        // no first-failure guard here.
                        callback.onRequestHealthIndexError("无法连接到服务器(^_^)请检测网络重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("codeId") == 1) {
                                JSONObject dataObject = jsonObject.getJSONObject("dataObject");
                                HealthIndexBean healthIndexBean = new HealthIndexBean();
                                // A response without either stage string is treated as bad data,
                                // and the chart request is not started.
                                if (!dataObject.has("breathStage") || !dataObject.has("sleepStage")){
                                    callback.onRequestHealthIndexError("数据异常");
                                    return;
                                }
                                healthIndexBean.setHeartBeatRateScore(dataObject.getInt("heartBeatRateScore"));
                                healthIndexBean.setBreathRateScore(dataObject.getInt("breathRateScore"));
                                healthIndexBean.setSleepRateScore(dataObject.getInt("sleepRateScore"));
                                healthIndexBean.setBreathStage(dataObject.getString("breathStage"));
                                healthIndexBean.setSleepStage(dataObject.getString("sleepStage"));
                                // The listener gets the scores before the chart request for the
                                // same day and firendid is sent.
                                callback.onRequestHealthIndexSucceed(healthIndexBean);
                                RequestChartData(sign, channel,firendid);
                            } else {
                                callback.onRequestHealthIndexError("数据异常");
                            }
                        } catch (JSONException e) {
                            callback.onRequestHealthIndexError("数据异常");
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 请求图表数据
     *
     * @param sign
     */
    public void RequestChartData(final String sign, String channel, int firendid) {
        String url = InwiseOkHttpUtil.get_f_DayCurveUrl(mContext, sign,"2",firendid);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Fixed message for transport failures of the chart request.
                        callback.onRequestChartError("无法连接到服务器(^_^)请检测网络重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("codeId") == 1) {
                                List<ChartDataBean> chartDataBeans = new ArrayList<ChartDataBean>();
                                // show gates the skipping of leading rows and turns false for good
                                // at the first usable row. show2 lets that first kept row bypass
                                // the duplicate-time check.
                                Boolean show2 = true;
                                Boolean show = true;
                                String dataAll = jsonObject.getString("dataObject");
                                JSONArray dataArray = new JSONArray(dataAll);
                                // sign must parse as a long. isThisMonth decides whether rows are
                                // JSON objects with named fields or positional arrays.
                                boolean ismonth = InwiseUtils.isThisMonth(Long.parseLong(sign));
                                for (int i = 0; i < dataArray.length(); i++) {
                                    int heartBeatRate;
                                    int breathRate;
                                    int inwiseDaliyDataId;
                                    String timestamp;
                                    String channel;
                                    if (ismonth){
                                        JSONObject j_object = (JSONObject) dataArray.get(i);
                                        breathRate = j_object.getInt("breathRate");
                                        timestamp = j_object.getString("timestamp");
                                        heartBeatRate = j_object.getInt("heartBeatRate");
                                        inwiseDaliyDataId = j_object.getInt("inwiseDaliyDataId");
                                        channel = j_object.getString("sensorChannel");
                                        if (channel.equals("3")) {
                                            newVersion = true;
                                        }

                                    }else {
                                        JSONArray j_array = dataArray.getJSONArray(i);
                                        // Array rows hold breath rate at index 1, heart rate at 2,
                                        // id at 3, timestamp at 4 and channel at 5. Index 0 is
                                        // ignored.
                                        breathRate = j_array.getInt(1);
                                        timestamp = j_array.getString(4);
                                        heartBeatRate = j_array.getInt(2);
                                        inwiseDaliyDataId = j_array.getInt(3);
                                        channel = j_array.getString(5);


                                    }
                                    //跳过开头的无效数据
                                    if ((breathRate == 0 || breathRate == 1001 || breathRate == 1002) && show) {
                                        // Only breath rate is tested for skipping. After the first
                                        // kept row, rows with breath 0, 1001 or 1002 are kept.
                                        continue;
                                    }
                                    show = false;
                                    ChartDataBean chartDataBean = new ChartDataBean();
                                    // The list is empty only before the first kept row, so the
                                    // leading filler is built once.
                                    if (chartDataBeans.size() == 0) {
                                        //从整点补齐到第一条数据，每两分钟一条
                                        int cha = Integer.parseInt(InwiseUtils.millisToDateStr(timestamp).substring(14, 16));
                                        // Characters 14-16 of the formatted time are read as the
                                        // minute. Example: minute 13 gives cha 13 and time2 6,
                                        // adding zero entries at minutes 00, 02, 04, 06, 08 and
                                        // 10.
                                        int time2 = cha / 2;
                                        for (int x = 0; x < time2; x++) {
                                            ChartDataBean chartDataBean2 = new ChartDataBean();
                                            chartDataBean2.setBreathRate(0);
                                            chartDataBean2.setHeartBeatRate(0);
                                            chartDataBean2.setInwiseDaliyDataId(0);
                                            chartDataBean2.setSensorChannel("0");
                                            // Filler entries reuse the row's date and hour text
                                            // and set an even two-digit minute with 00 seconds.
                                            String a = (InwiseUtils.millisToDateStr(timestamp)).substring(0, 14) + String.format("%02d", x * 2) + ":00";
                                            chartDataBean2.setTimestamp(a);
                                            chartDataBeans.add(chartDataBean2);
                                        }
                                    }
                                    if (show2) {
                                        show2 = false;
                                        //第一次进来
                                        chartDataBean.setBreathRate(breathRate);
                                        chartDataBean.setHeartBeatRate(heartBeatRate);
                                        chartDataBean.setInwiseDaliyDataId(inwiseDaliyDataId);
                                        chartDataBean.setSensorChannel(channel);
                                        chartDataBean.setTimestamp(InwiseUtils.millisToDateStr(timestamp));
                                        chartDataBeans.add(chartDataBean);
                                    } else {
                                        //和上一条的时间戳相同则跳过
                                        if(chartDataBeans.get(chartDataBeans.size() - 1).getTimestamp().equals(InwiseUtils.millisToDateStr(timestamp))) {
                                        } else {
                                            // Only a row whose formatted time differs from the
                                            // current last entry gets here. Rows with matching
                                            // text are silently dropped.
                                            chartDataBean.setBreathRate(breathRate);
                                            chartDataBean.setHeartBeatRate(heartBeatRate);
                                            chartDataBean.setInwiseDaliyDataId(inwiseDaliyDataId);
                                            chartDataBean.setSensorChannel(channel);
                                            chartDataBean.setTimestamp(InwiseUtils.millisToDateStr(timestamp));
                                            chartDataBeans.add(chartDataBean);
                                            //最后一条数据，补齐到下一个整点
                                            if (i == dataArray.length() - 1) {
                                                // Trailing filler needs the array's final row to be
                                                // appended in this branch. Example: minute 57 gives
                                                // cha 3 and time2 1, so one entry is added two
                                                // minutes later.
                                                int cha = 60 - Integer.parseInt(InwiseUtils.millisToDateStr(timestamp).substring(14, 16));
                                                int time2 = cha / 2;
                                                for (int x = 0; x < time2; x++) {
                                                    ChartDataBean chartDataBean2 = new ChartDataBean();
                                                    chartDataBean2.setBreathRate(0);
                                                    chartDataBean2.setHeartBeatRate(0);
                                                    chartDataBean2.setInwiseDaliyDataId(0);
                                                    chartDataBean2.setSensorChannel("0");
                                                    String a = timestamp;
                                                    // Each step adds 120000 ms to the raw timestamp, so
                                                    // filler times may cross into the next hour. The
                                                    // timestamp must be numeric text for Long.parseLong.
                                                    chartDataBean2.setTimestamp(InwiseUtils.millisToDateStr(Long.parseLong(a) + 120000L * (x + 1) + ""));
                                                    chartDataBeans.add(chartDataBean2);
                                                }
                                            }
                                        }
                                    }
                                }
                                ArrayList<ChartDataBean> ncool = new ArrayList<>();
                                for (int i = 0; i < chartDataBeans.size(); i++) {
                                    // This pass runs after filler and duplicate removal. It starts
                                    // at index 1, tests heart rate only, and rewrites both rates.
                                    int Rate = chartDataBeans.get(i).getHeartBeatRate();
                                    if (i != 0) {
                                        if (Rate == 1001) {
                                            //填充
                                            chartDataBeans.get(i).setHeartBeatRate(chartDataBeans.get(i - 1).getHeartBeatRate());
                                            chartDataBeans.get(i).setBreathRate(chartDataBeans.get(i - 1).getBreathRate());
                                        } else if (Rate == 1002) {
                                            //0
                                            chartDataBeans.get(i).setHeartBeatRate(0);
                                            chartDataBeans.get(i).setBreathRate(0);
                                        }
                                    }
                                }
                                // The whole processed list goes out with the current newVersion
                                // value.
                                callback.onRequestChartSucceed(chartDataBeans,newVersion);
                            }else
                                callback.onRequestChartError("数据异常");
                        } catch (JSONException e) {
                            // Any JSON problem in the body or a row lands here, and the partially
                            // built list is discarded.
                            callback.onRequestChartError("数据异常");
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * The score methods fire only from RequestHealthIndexData. The chart methods fire from either
     * entry point, after a score success or on a direct chart request.
     */
    public interface ICallBacke {

        void onRequestChartSucceed(List<ChartDataBean> beanList,boolean version);

        void onRequestChartError(String message);

        void onRequestHealthIndexSucceed(HealthIndexBean healthIndexBean);

        void onRequestHealthIndexError(String message);
    }
}
