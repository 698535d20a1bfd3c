/*
 * Shows a friend's nightly heart-rate, breathing and sleep report for a day picked on a horizontal
 * calendar strip. Intent extras give today's date and the friend id. Choosing a day or pulling to
 * refresh asks the presenter for that day's data, and the presenter answers through the
 * ParentMeasuredView callbacks. RequestHealthIndexSucceed stores the score bean in mdata;
 * RequestChartSucceed then turns its stage strings into the shared sleepList and huxiList, sets
 * the score rings, and builds three chart beans that the render methods draw. The newVersion flag
 * picks between the two parse-and-render paths, and the header also offers image sharing, a month
 * picker, section jumps and a device-binding entry.
 */
package com.bm.sleep.activity.mine;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.DeviceListActivity;
import com.bm.sleep.activity.find.FindDetailActivity;
import com.bm.sleep.common.Lisitenter.RecycleViewLisitenter;
import com.bm.sleep.common.PopupWindow.ShareWindow;
import com.bm.sleep.common.beans.ChartDataBean;
import com.bm.sleep.common.beans.HealthIndexBean;
import com.bm.sleep.common.beans.MeasuredBean;
import com.bm.sleep.common.beans.SleepData;
import com.bm.sleep.common.beans.TextBean;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.utils.DataUtils;
import com.bm.sleep.common.utils.DisplayUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.presenter.ParentMeasuredPresenter;
import com.bm.sleep.view.ParentMeasuredView;
import com.bm.sleep.widget.DateUtils;
import com.bm.sleep.widget.JustifyTextView;
import com.bm.sleep.widget.ShareUtils;
import com.bm.sleep.widget.SuperSwipeRefreshLayout;
import com.bm.sleep.widget.circleBar.CircleBar;
import com.bm.sleep.widget.listchart.ChartView;
import com.bm.sleep.widget.listchart.ChartViewSleep;
import com.bm.sleep.widget.listchart.ChartViewStop;
import com.bm.sleep.widget.pickview.TimePickerView;
import com.bm.sleep.widget.zzhorizontalcalenderview.adapter.AgeAdapter;
import com.bm.sleep.widget.zzhorizontalcalenderview.adapter.AutoLocateHorizontalView;
import com.bm.sleep.widget.zzhorizontalcalenderview.bean.DateItem;
import com.bm.sleep.widget.zzhorizontalcalenderview.utils.DateUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Serves as the view for ParentMeasuredPresenter, the month picker's listener, the calendar
 * strip's item listener and the click listener for the share targets. Most state lives in fields
 * that the parse, render and calendar methods read and overwrite in turn, so the order of those
 * calls matters.
 */
public class ParentFriendMeasure extends BaseActivity<ParentMeasuredView, ParentMeasuredPresenter> implements ParentMeasuredView, TimePickerView.OnTimeSelectListener, RecycleViewLisitenter.onItemClickLisitenter, View.OnClickListener {

    /**
     * Actions added to the broadcast filter; the receiver registered with them does nothing with
     * any intent it gets.
     */
    public static final String ACTION_HAVA_DEVICES = "com.bm.sleep.activity.entry.ACTION_HAVA_DEVICES";
    public static final String ACTION_NO_DEVICES = "com.bm.sleep.activity.entry.ACTION_NO_DEVICES";

    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefreshLayout;


    @BindView(R.id.ar_rv)
    AutoLocateHorizontalView ar_rv;
    @BindView(R.id.text_time)
    TextView text_time;

    @BindView(R.id.hear_chartview_1)
    ChartView hear_chartview_1;

    @BindView(R.id.hear_chartview_2)
    ChartView hear_chartview_2;

    @BindView(R.id.hear_chartview_small)
    ChartViewStop hear_chartview_small;

    @BindView(R.id.hear_chartview_3)
    ChartViewSleep hear_chartview_3;

    @BindView(R.id.text_code)
    TextView text_code;

    @BindView(R.id.text_hearnumber)
    TextView text_hearnumber;

    @BindView(R.id.text_breathingcode)
    TextView text_breathingcode;

    @BindView(R.id.text_breathingNumber)
    TextView text_breathingNumber;

    @BindView(R.id.text_sleepnumber)
    TextView text_sleepnumber;

    @BindView(R.id.text_sleepcode)
    TextView text_sleepcode;

    @BindView(R.id.circle_sleep)
    CircleBar circle_sleep;

    @BindView(R.id.circle_heartbeat)
    CircleBar circle_heartbeat;

    @BindView(R.id.circle_breathing)
    CircleBar circle_breathing;
    @BindView(R.id.lay)
    LinearLayout lay;

    @BindView(R.id.icon_la1)
    CheckBox icon_la1;
    @BindView(R.id.icon_la2)
    CheckBox icon_la2;
    @BindView(R.id.icon_la3)
    CheckBox icon_la3;
    @BindView(R.id.text_chartview1)
    JustifyTextView text_chartview1;
    @BindView(R.id.text_chartview2)
    JustifyTextView text_chartview2;
    @BindView(R.id.text_chartview3)
    JustifyTextView text_chartview3;
    @BindView(R.id.sleep_d)
    TextView sleep_d;
    @BindView(R.id.heart_d)
    TextView heart_d;
    @BindView(R.id.beart_d)
    TextView beart_d;
    @BindView(R.id.lin_lenth)
    LinearLayout lin_lenth;

    @BindView(R.id.lay1)
    LinearLayout lay1;
    @BindView(R.id.lay2)
    LinearLayout lay2;
    @BindView(R.id.lay_3)
    LinearLayout lay_3;

    RelativeLayout rel_up;
    @BindView(R.id.scrollview)
    ScrollView scrollview;

    @BindView(R.id.lay_height)
    LinearLayout lay_height;
    @BindView(R.id.img_help)
    LinearLayout img_help;

    @BindView(R.id.lay_show)
    LinearLayout lay_show;
    @BindView(R.id.lay_no_show)
    LinearLayout lay_no_show;
    @BindView(R.id.lay_sleep_number)
    LinearLayout lay_sleep_number;
    @BindView(R.id.lay_tobind)
    LinearLayout layTobind;

    @BindView(R.id.text_color1)
    TextView text_color1;
    @BindView(R.id.text_color2)
    TextView text_color2;
    @BindView(R.id.text_color3)
    TextView text_color3;
    @BindView(R.id.text_color1_number)
    TextView text_color1_number;
    @BindView(R.id.text_color2_number)
    TextView text_color2_number;
    @BindView(R.id.text_color3_number)
    TextView text_color3_number;

    /**
     * Last screenshot built by the share button. The share-target branches in onClick send this
     * bitmap, so the share button must have run first.
     */
    Bitmap newbitmap;
    private ShareWindow shareWindow;



    @Override
    protected ParentMeasuredPresenter createPresenter() {
        return new ParentMeasuredPresenter();
    }

    /**
     * Reads year, month, day and friend id from the launching intent's extras, with no null check,
     * so the extras must be present. initListData must run after the date fields are set, because
     * it seeds the selected date and the calendar grid from them. The receiver registered here is
     * unregistered in doDestroy, so the two calls stay paired.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Bundle bundle = getIntent().getExtras();
        curYear = bundle.getInt("year");
        curMonth = bundle.getInt("month");
        curDay = bundle.getInt("day");
        firendid = bundle.getInt("firendid");
        initListData();

        registerReceiver(mReceiver, makeBroadcastFilter());
        img_help.setVisibility(View.GONE);
    }

    /**
     * Default adapter taken in init; the bind entry reads it to check that Bluetooth is on before
     * opening the device list.
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Rechecks the stored device address on every resume, so the bind entry follows the current
     * binding state each time the screen comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 未绑定设备时显示绑定入口
        if (SharedPreferencesHelper.get(this, "connect_bt_address", null) == null) {
            layTobind.setVisibility(View.VISIBLE);
        } else {
            layTobind.setVisibility(View.GONE);
        }
    }


    /**
     * Set by each RequestChartSucceed call; arrangementData uses it to choose
     * newAddDataToChartView over AddDataToChartView.
     */
    private boolean newVersion;

    /**
     * Views inside the pull-to-refresh header, found in initListData and switched between arrow
     * and spinner by the refresh listener.
     */
    private ProgressBar progressBar;
    private TextView textView;
    private ImageView imageView;

    /**
     * Month text from the picker: four year digits, 年, two month digits, 月. onTimeSelect slices
     * year and month out of it by position.
     */
    private String title = "";
    /**
     * Axis labels, the three y-axis scales and the all-zero value map used by initlistChartReset;
     * its three placeholder beans share xValue and value.
     */
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    private List<Integer> yValue1 = new ArrayList<>();
    private List<Integer> yValue2 = new ArrayList<>();
    private Map<String, Integer> value = new HashMap<>();

    /**
     * Heart, breathing and sleep scores from the last parse, where -1 means no score.
     * arrangementData reads them to build the assessment texts, so a parse must run before it.
     */
    private int number1;
    private int number2;
    private int number3;
    /**
     * Highlight and normal text colours for the heart, breath and sleep jump labels set in
     * onViewClicked.
     */
    private int color1 = 0xff00FDB8;  //蓝色
    private int color2 = Color.WHITE;  //白色

    /**
     * Ring gradient for the good band. Each ring update gets one of the three arrays: colors1 for
     * good, colors2 for average, colors3 for poor.
     */
    private int[] colors1 = new int[]{0xff00E1FF, 0xff00FFB7, 0xff00FFB7, 0xff00FFB7, 0xff00FFB7, 0xff00FFB7, 0xff00FFB7};  //蓝绿

    private int[] colors2 = new int[]{0xffFFD745, 0xffFF9153, 0xffFF9153, 0xffFF9153, 0xffFF9153, 0xffFF9153, 0xffFF9153};  //黄

    /**
     * Poor-band gradient, also used for the empty heart and breathing rings when a score is -1.
     */
    private int[] colors3 = new int[]{0xffFA6CC7, 0xffFF5C5D, 0xffFF5C5D, 0xffFF5C5D, 0xffFF5C5D, 0xffFF5C5D, 0xffFF5C5D};

    /**
     * Holds three beans in heart, breathing, sleep order after each reset or arrangementData call.
     * The render methods read indices 0, 1 and 2, so that order must be kept.
     */
    private List<MeasuredBean> mbeanList = new ArrayList<>();
    private MeasuredBean mdata1 = new MeasuredBean();
    private MeasuredBean mdata2 = new MeasuredBean();
    private MeasuredBean mdata3 = new MeasuredBean();
    /**
     * Score bean read by the parse methods. It is replaced by RequestHealthIndexSucceed and starts
     * out as an empty bean.
     */
    private MeasuredBean datastop = new MeasuredBean();
    private HealthIndexBean mdata = new HealthIndexBean();
    /**
     * One string per sleep-stage entry, filled by the parse methods and read by the render methods
     * to build the breath-stop and sleep-stage charts.
     */
    private List<String> huxiList = new ArrayList<>();
    private List<String> sleepList = new ArrayList<>();
    /**
     * Segments returned by DataUtils.setDataChart for beanListdata; the legacy parse blanks the
     * entries each segment covers.
     */
    List<SleepData> sleeplist1 = new ArrayList<>();
    /**
     * Chart data from the latest RequestChartSucceed. It is also passed to the sleep chart as its
     * stop data.
     */
    List<ChartDataBean> beanListdata = new ArrayList<>();
    /**
     * Working lists that the parse methods build one SleepData at a time before copying the values
     * into sleepList and huxiList.
     */
    private List<SleepData> sleepMe = new ArrayList<>();
    private List<SleepData> huxiMe = new ArrayList<>();

    /**
     * Cancels the HTTP requests tagged with this activity and unregisters the receiver added in
     * init.
     */
    @Override
    protected void doDestroy() {
        OkHttpUtils.getInstance().cancelTag(this);
        unregisterReceiver(mReceiver);
    }

    private void initProgress(final int interval) {
    }


    /**
     * Legacy parse. It fills huxiMe from the breath-stage JSON and sleepMe from the sleep-stage
     * JSON, blanks the spans listed in sleeplist1, and copies both into huxiList and sleepList. It
     * then sets the three score rings. A JSONException stops the stage parsing, but the ring
     * updates below still run. Both lists are read at the same index, so the breath array must be
     * at least as long as the sleep array.
     */
    private void initlistChart(HealthIndexBean mdata) {
        this.mdata = mdata;
        huxiList.clear();
        sleepList.clear();
        sleeplist1.clear();
        sleepMe.clear();
        huxiMe.clear();
        try {
            // Breath-stage entries are kept as their string form, with no bucketing.
            JSONArray jsonArray2 = new JSONArray(this.mdata.getBreathStage());
            sleeplist1 = DataUtils.setDataChart(beanListdata);
            for (int i = 0; i < jsonArray2.length(); i++) {
                SleepData sleepData = new SleepData();
                sleepData.setSleep(jsonArray2.get(i) + "");
                huxiMe.add(sleepData);
            }
            // Counts the run of "3" entries at the start of the sleep stages (countd) while
            // copying every entry into reverseArray.
            JSONArray jsonArray = new JSONArray(this.mdata.getSleepStage());
            List<String> reverseArray = new ArrayList<>();
            // 遍历数组开头的连续3
            Boolean countdChecker = true;
            int countd = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.get(i).toString().equals("3") && countdChecker) {
                    countd++;
                } else {
                    countdChecker = false; // 找到不等于3的值，停止计数
                }
                reverseArray.add(jsonArray.get(i).toString());
            }
            // Reversing lets the same leading-run count give the length of the trailing run of
            // "3"s (count2). Example: [3,3,1,0,2,3] gives countd 2 and count2 1.
            Collections.reverse(reverseArray);
            // 遍历反转后的数组，开头
            Boolean count2Checker = true;
            int count2 = 0; // 边界是30000并且开头数值为3
            for (int i = 0; i < reverseArray.size(); i++) {
                if (reverseArray.get(i).equals("3") && count2Checker) {
                    count2++;
                } else {
                    count2Checker = false; // 找到不等于3的值，停止计数
                }
            }

            // Entries in the leading or trailing run of 3 become "40000". Every other entry is
            // scaled by 10000 and bucketed: below 10 becomes "10000", between 10 and 20000 becomes
            // "20000", anything else "30000". With [3,3,1,0,2,3], indices 0, 1 and 5 give "40000",
            // the 1 gives "20000", the 0 gives "10000" and the 2 gives "30000".
            for (int i = 0; i < jsonArray.length(); i++) {
                SleepData sleepData = new SleepData();

                if (i < countd && Double.valueOf(jsonArray.get(i).toString())*10000==30000) {
                    // 将开头边界是30000的数值设置为40000
                    sleepData.setSleep("40000");
                } else if (i >= jsonArray.length() - count2 && Double.valueOf(jsonArray.get(i).toString())*10000==30000) {
                        // 将结尾边界是30000的数值设置为40000
                        sleepData.setSleep("40000");
                } else {
                    if (Double.valueOf(jsonArray.get(i).toString())*10000 < 10) {
                        sleepData.setSleep("10000");
                    } else if (Double.valueOf(jsonArray.get(i).toString())*10000 > 10 && Double.valueOf(jsonArray.get(i).toString())*10000 < 20000) {
                        sleepData.setSleep("20000");
                    } else {
                        sleepData.setSleep("30000");
                    }
                }
                sleepMe.add(sleepData);
            }


            // Each segment blanks both lists to "0" from startData+1 through endData. If endData
            // is 10000, or is not below the list size, blanking instead runs from startData+1 to
            // the end of the array.
            for (int i = 0; i < sleeplist1.size(); i++) {
                int start = sleeplist1.get(i).getStartData() + 1;
                int end = sleeplist1.get(i).getEndData() ;
                if (end != 10000&&end<sleepMe.size()) {
                    for (int j = start; j <= end & sleepMe.size() >= start & sleepMe.size() >= end; j++) {
                        sleepMe.get(j).setSleep("0");
                        huxiMe.get(j).setSleep("0");

                        List<String> reverseArray2 = new ArrayList<>();
                        // 遍历数组开头的连续3
                        Boolean countdChecker2 = true;
                        int countd2 = 0;
                        // Counts the run of "3"s that starts right after the segment end. The loop
                        // below then marks those entries "40000", like the leading and trailing
                        // runs. Example: with end 4, entries 5 and 6 equal to "3" and entry 7
                        // equal to "1", countd2 is 2 and sleepMe[5] and sleepMe[6] become "40000".
                        for (int p = end+1; p < jsonArray.length(); p++) {
                            if (jsonArray.get(p).toString().equals("3") && countdChecker2) {
                                countd2++;
                            } else {
                                countdChecker2 = false; // 找到不等于3的值，停止计数
                            }
                            reverseArray2.add(jsonArray.get(p).toString());
                        }

                        // 判断结尾值
                        for (int k = 1; k < countd2 + 1; k++) {
                            if (k < countd2+1) {
                              sleepMe.get(k+end).setSleep("40000");
                            } else {
                                if (k>jsonArray.length()-count2 && Double.valueOf(jsonArray.get(k).toString())*10000==30000) {
                                    sleepMe.get(k).setSleep("40000");
                                } else if (Double.valueOf(jsonArray.get(k).toString())*10000 < 10) {
                                    sleepMe.get(k).setSleep("10000");
                                } else if (Double.valueOf(jsonArray.get(k).toString())*10000 > 10) {
                                    if ((Double.valueOf(jsonArray.get(k).toString())*10000) < 20000) {
                                        sleepMe.get(k).setSleep("20000");
                                    } else {
                                        sleepMe.get(k).setSleep("30000");
                                    }
                                }
                            }
                        }

                    }
                } else {
                    // Open-ended segment: every entry from startData+1 to the last one is set to
                    // "0" in both lists.
                    for (int j = start; j < jsonArray.length(); j++) {
                        sleepMe.get(j).setSleep("0");
                        huxiMe.get(j).setSleep("0");
                    }
                }
            }
            // huxiList takes the entry at the same index, so it ends with as many values as
            // sleepList.
            for (int i = 0; i < sleepMe.size(); i++) {
                sleepList.add(sleepMe.get(i).getSleep());
                huxiList.add(huxiMe.get(i).getSleep());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Heart bands: -1 shows N/A, hides the label and draws an empty ring. Below 60 is poor
        // (较差), 75 and up is good (良好), anything between is average (一般). Example: 68 shows 一般
        // with colors2.
        number1 = mdata.getHeartBeatRateScore();
        if (number1 == -1) {
            text_code.setVisibility(View.GONE);
            text_hearnumber.setText("N/A");
            circle_heartbeat.update(0, 3000, colors3);
        } else {
            text_code.setVisibility(View.VISIBLE);
            if (number1 < 60) {
                text_code.setText("较差");
                text_hearnumber.setText("" + number1);
                circle_heartbeat.update(number1, 3000, colors3);
            } else if (number1 >= 75) {
                text_code.setText("良好");
                text_hearnumber.setText("" + number1);
                circle_heartbeat.update(number1, 3000, colors1);
            } else {
                text_code.setText("一般");
                text_hearnumber.setText("" + number1);
                circle_heartbeat.update(number1, 3000, colors2);
            }
        }
        // Breathing bands: below 40 is poor, above 70 is good, and 40 through 70 is average, so 70
        // itself is average.
        number2 = mdata.getBreathRateScore();
        if (number2 == -1) {
            text_breathingcode.setVisibility(View.GONE);
            text_breathingNumber.setText("N/A");
            circle_breathing.update(0, 3000, colors3);
        } else {
            text_breathingcode.setVisibility(View.VISIBLE);
            if (number2 < 40) {
                text_breathingcode.setText("较差");
                text_breathingNumber.setText("" + number2);
                circle_breathing.update(number2, 3000, colors3);
            } else if (number2 > 70) {
                text_breathingcode.setText("良好");
                text_breathingNumber.setText("" + number2);
                circle_breathing.update(number2, 3000, colors1);
            } else {
                text_breathingcode.setText("一般");
                text_breathingNumber.setText("" + number2);
                circle_breathing.update(number2, 3000, colors2);
            }
        }
        // Sleep bands: 50 or less is poor, 72 or more is good, 51 to 71 is average. A missing
        // sleep score draws its empty ring with colors2, while the other two use colors3.
        number3 = mdata.getSleepRateScore();
        if (number3 == -1) {
            text_sleepcode.setVisibility(View.GONE);
            text_sleepnumber.setText("N/A");
            circle_sleep.update(0, 3000, colors2);
        } else {
            text_sleepcode.setVisibility(View.VISIBLE);
            number3 = mdata.getSleepRateScore();
            if (number3<= 50) {
                text_sleepcode.setText("较差");
                text_sleepnumber.setText("" + number3);
                circle_sleep.update(number3, 3000, colors3);
            } else if (number3 >= 72) {
                text_sleepcode.setText("良好");
                text_sleepnumber.setText("" + number3);
                circle_sleep.update(number3, 3000, colors1);
            } else {
                text_sleepcode.setText("一般");
                text_sleepnumber.setText("" + number3);
                circle_sleep.update(number3, 3000, colors2);
            }
        }
    }

    /**
     * Newer parse. Each sleep-stage code maps straight to a value, with no segment blanking. Any
     * code other than 0 to 5 leaves that SleepData's value unset. Score rings follow the same
     * bands as initlistChart. A missing heart or breathing score also hides the bind entry.
     */
    private void newinitlistChart(HealthIndexBean mdata) {
        this.mdata=mdata;
        huxiList.clear();
        sleepList.clear();
        sleeplist1.clear();
        sleepMe.clear();
        huxiMe.clear();
        try {
            // Breath stages are copied as strings, one SleepData per entry, exactly as in the
            // legacy parse.
            JSONArray jsonArray2=new JSONArray(this.mdata.getBreathStage());
            sleeplist1 = DataUtils.setDataChart(beanListdata);
            for (int i = 0; i < jsonArray2.length(); i++) {
                SleepData sleepData = new SleepData();
                sleepData.setSleep(jsonArray2.get(i)+"");
                huxiMe.add(sleepData);
            }
           JSONArray jsonArray=new JSONArray(this.mdata.getSleepStage());
            List<String> reverseArray = new ArrayList<>();
            // 遍历数组开头的连续4
            Boolean countdChecker = true;
            int countd = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.get(i).toString().equals("4") && countdChecker) {
                    countd++;
                } else {
                    countdChecker = false; // 找到不等于4的值，停止计数
                }
                reverseArray.add(jsonArray.get(i).toString());
            }
            Collections.reverse(reverseArray);
            // 遍历反转后的数组，开头的连续4
            Boolean count2Checker = true;
            int count2 = 0;
            for (int i = 0; i < reverseArray.size(); i++) {
                if (reverseArray.get(i).equals("4") && count2Checker) {
                    count2++;
                } else {
                    count2Checker = false; // 找到不等于4的值，停止计数
                }
            }
            // Code mapping: "5" gives "40000", "3" or "4" gives "30000", "1" gives "10000", "2"
            // gives "20000", "0" gives "0". Example: [0,1,2,4,5] gives "0", "10000", "20000",
            // "30000", "40000".
            for (int i = 0; i < jsonArray.length(); i++) {
                SleepData sleepData = new SleepData();
                if (jsonArray.get(i).toString().equals("5")) {
                    // 阶段5设置为40000
                        sleepData.setSleep("40000");
                } else {
                    if (jsonArray.get(i).toString().equals("3") ||jsonArray.get(i).toString().equals("4")) {
                        sleepData.setSleep("30000");
                    } else if (jsonArray.get(i).toString().equals("1")) {
                        sleepData.setSleep("10000");
                    }else if (jsonArray.get(i).toString().equals("2")) {
                        sleepData.setSleep("20000");
                    }else if (jsonArray.get(i).toString().equals("0")) {
                        sleepData.setSleep("0");
                    }

                }
                sleepMe.add(sleepData);
            }
            // huxiMe is read at each sleep index, so the breath array must be at least as long as
            // the sleep array.
            for (int i = 0; i < sleepMe.size(); i++) {
                sleepList.add(sleepMe.get(i).getSleep());
                huxiList.add(huxiMe.get(i).getSleep());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        number1 = mdata.getHeartBeatRateScore();
        if (number1 == -1) {
            text_code.setVisibility(View.GONE);
            text_hearnumber.setText("N/A");
            circle_heartbeat.update(0, 3000, colors3);
            layTobind.setVisibility(View.GONE);
        } else {
            text_code.setVisibility(View.VISIBLE);
            if (number1 < 60) {
                text_code.setText("较差");
                text_hearnumber.setText("" + number1);
                circle_heartbeat.update(number1, 3000, colors3);
            } else if (number1 >= 75) {
                text_code.setText("良好");
                text_hearnumber.setText("" + number1);
                circle_heartbeat.update(number1, 3000, colors1);
            } else {
                text_code.setText("一般");
                text_hearnumber.setText("" + number1);
                circle_heartbeat.update(number1, 3000, colors2);
            }
        }
        number2 = mdata.getBreathRateScore();
        if (number2 == -1) {
            text_breathingcode.setVisibility(View.GONE);
            text_breathingNumber.setText("N/A");
            circle_breathing.update(0, 3000, colors3);
            layTobind.setVisibility(View.GONE);
        } else {
            text_breathingcode.setVisibility(View.VISIBLE);
            if (number2 < 40) {
                text_breathingcode.setText("较差");
                text_breathingNumber.setText("" + number2);
                circle_breathing.update(number2, 3000, colors3);
            } else if (number2 > 70) {
                text_breathingcode.setText("良好");
                text_breathingNumber.setText("" + number2);
                circle_breathing.update(number2, 3000, colors1);
            } else {
                text_breathingcode.setText("一般");
                text_breathingNumber.setText("" + number2);
                circle_breathing.update(number2, 3000, colors2);
            }
        }
        number3 = mdata.getSleepRateScore();
        if (number3 == -1) {
            text_sleepcode.setVisibility(View.GONE);
            text_sleepnumber.setText("N/A");
            circle_sleep.update(0, 3000, colors2);
        } else {
            text_sleepcode.setVisibility(View.VISIBLE);

            number3 = mdata.getSleepRateScore();
            if (number3 <= 50) {
                text_sleepcode.setText("较差");
                text_sleepnumber.setText("" + number3);
                circle_sleep.update(number3, 3000, colors3);
            } else if (number3 >= 72) {
                text_sleepcode.setText("良好");
                text_sleepnumber.setText("" + number3);
                circle_sleep.update(number3, 3000, colors1);
            } else {
                text_sleepcode.setText("一般");
                text_sleepnumber.setText("" + number3);
                circle_sleep.update(number3, 3000, colors2);
            }
        }
    }

    /**
     * Draws the heart (index 0) and breathing (index 1) line charts. It builds the breath-stop and
     * sleep-stage charts from huxiList and sleepList on the heart chart's x labels and fills the
     * sleep breakdown bar. The last 16 characters of each assessment text become a link to a
     * matching article, so every text must be at least 16 characters long or setSpan throws. type
     * is passed on to every chart.
     */
    private void AddDataToChartView(List<MeasuredBean> data, boolean type) {
        hear_chartview_1.setValue(data.get(0).getValue(), data.get(0).getxValue(), data.get(0).getyValue(), "心率", false, type);
        text_chartview1.setText(data.get(0).getText());
        String heart_Text = data.get(0).getText().toString();
        SpannableString span1 = new SpannableString(heart_Text);
        // Span covers [length-16, length). For a 40-character text that is 24 to 40, and the grey
        // highlight shows while it is pressed.
        span1.setSpan(new MyClickableSpan("heart"), span1.length() - 16, span1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview1.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview1.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview1.setText(span1);

        hear_chartview_2.setValue(data.get(1).getValue(), data.get(1).getxValue(), data.get(1).getyValue(), "呼吸率", false, type);
        String heart_breat = data.get(1).getText().toString();
        SpannableString span2 = new SpannableString(heart_breat);
        span2.setSpan(new MyClickableSpan("breat"), span2.length() - 16, span2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview2.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview2.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview2.setText(span2);

        MeasuredBean data1 = new MeasuredBean();
        MeasuredBean data2 = new MeasuredBean();
        // Both derived beans use the heart chart's x labels, so the stage values line up with its
        // time axis.
        data1 = DateUtils.getMeasuredsleepStop(data.get(0).getxValue(), huxiList);
        data2 = DateUtils.getMeasuredsleep1(data.get(0).getxValue(), sleepList);
        // number counts the leading x positions whose breathing value is 0 and stops at the first
        // non-zero one. An all-zero series gives 0 instead of the full count. Example: values 0,
        // 0, 15, … give number 2 and blank 7.2, the offset passed to both sleep charts.
        int number = 0;
        for (int i = 0; i < data.get(1).getxValue().size(); i++) {
            if (data.get(1).getValue().get(data.get(1).getxValue().get(i)) == 0) {
                number++;
            } else {
                break;
            }
        }
        float blank = 0;
        if (number == data.get(1).getxValue().size()) {
            blank = 0;
        } else {
            blank = number;
        }
        blank = blank * 3.6f;
        hear_chartview_small.setValue(data1.getValue(), data1.getxValue(), data1.getyValue(), true, false, type, blank);
        hear_chartview_3.setStopData(beanListdata);
        hear_chartview_3.setValue(data2.getValue(), data2.getxValue(), data2.getyValue(), true, false, type, blank);
        // A 28-entry sleep map hides the breakdown and sets isshow false, so the third checkbox
        // will not reveal it.
        if (data2.getValue().size() == 28) {
            text_chartview3.setText(data.get(2).getText());
            isshow = false;
            lay_sleep_number.setVisibility(View.GONE);
        } else {
            text_chartview3.setText(data.get(2).getText());
            isshow = true;
            int blue = 0;
            int colorred = 0;
            int defred = 0;
            // Counts positions by value: 10000 goes to defred, 30000 to blue, 20000 to colorred.
            // Any other value, such as 0 or 40000, is left out of the totals.
            for (int i = 0; i < data2.getxValue().size(); i++) {
                if (data2.getValue().get(data2.getxValue().get(i)) == 10000) {
                    defred++;
                } else if (data2.getValue().get(data2.getxValue().get(i)) == 30000) {
                    blue++;
                } else if (data2.getValue().get(data2.getxValue().get(i)) == 20000) {
                    colorred++;
                }
            }
            // Shares of each count. If nothing matched, all is 0 and every share is NaN; each
            // width then casts to 0 and numberToBig shows N/A.
            float all = blue + defred + colorred;


            float aa = blue / all;
            float bb = colorred / all;
            float cc = defred / all;
            // Bar widths are fractions of the screen width less 40dp. Example: counts 6, 3 and 1
            // on a 1000px screen where 40dp is 120px give 528, 264 and 88px.
            int Screensize = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 40);
            LinearLayout.LayoutParams sa = (LinearLayout.LayoutParams) text_color1.getLayoutParams();
            sa.width = (int) (Screensize * aa);
            text_color1.setLayoutParams(sa);
            LinearLayout.LayoutParams sb = (LinearLayout.LayoutParams) text_color2.getLayoutParams();
            sb.width = (int) (Screensize * bb);
            text_color2.setLayoutParams(sb);
            LinearLayout.LayoutParams sc = (LinearLayout.LayoutParams) text_color3.getLayoutParams();
            sc.width = (int) (Screensize * cc);
            text_color3.setLayoutParams(sc);

            // These locals shadow the colour fields and hold percentages, for example 0.6 becomes
            // 60.
            float color1 = aa * 100;
            float color2 = bb * 100;
            float color3 = cc * 100;
            numberToBig(color1, color2, color3, blue, colorred, defred);
        }
        String heart_sleep = data.get(2).getText().toString();
        SpannableString span3 = new SpannableString(heart_sleep);
        span3.setSpan(new MyClickableSpan("sleep"), span3.length() - 16, span3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview3.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview3.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview3.setText(span3);
    }

    /**
     * Same as AddDataToChartView, except that the breakdown counts come straight from sleepList
     * instead of the derived chart map, and "0" entries are counted together with "10000".
     */
    private void newAddDataToChartView(List<MeasuredBean> data, boolean type) {
        hear_chartview_1.setValue(data.get(0).getValue(), data.get(0).getxValue(), data.get(0).getyValue(), "心率", false, type);
        text_chartview1.setText(data.get(0).getText());
        String heart_Text = data.get(0).getText().toString();
        SpannableString span1 = new SpannableString(heart_Text);
        span1.setSpan(new MyClickableSpan("heart"), span1.length() - 16, span1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview1.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview1.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview1.setText(span1);

        hear_chartview_2.setValue(data.get(1).getValue(), data.get(1).getxValue(), data.get(1).getyValue(), "呼吸率", false, type);
        String heart_breat = data.get(1).getText().toString();
        SpannableString span2 = new SpannableString(heart_breat);
        span2.setSpan(new MyClickableSpan("breat"), span2.length() - 16, span2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview2.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview2.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview2.setText(span2);

        MeasuredBean data1 = new MeasuredBean();
        MeasuredBean data2 = new MeasuredBean();
        data1 = DateUtils.getMeasuredsleepStop(data.get(0).getxValue(), huxiList);
        data2 = DateUtils.getMeasuredsleep1(data.get(0).getxValue(), sleepList);
        int number = 0;
        for (int i = 0; i < data.get(1).getxValue().size(); i++) {
            if (data.get(1).getValue().get(data.get(1).getxValue().get(i)) == 0) {
                number++;
            } else {
                break;
            }
        }
        float blank = 0;
        if (number == data.get(1).getxValue().size()) {
            blank = 0;
        } else {
            blank = number;
        }
        blank = blank * 3.6f;
        hear_chartview_small.setValue(data1.getValue(), data1.getxValue(), data1.getyValue(), true, false, type, blank);
        hear_chartview_3.setStopData(beanListdata);
        hear_chartview_3.setValue(data2.getValue(), data2.getxValue(), data2.getyValue(), true, false, type, blank);
        if (data2.getValue().size() == 28) {
            text_chartview3.setText(data.get(2).getText());
            isshow = false;
            lay_sleep_number.setVisibility(View.GONE);
        } else {
            text_chartview3.setText(data.get(2).getText());
            isshow = true;
            int blue = 0;
            int colorred = 0;
            int defred = 0;


            // Example: ["0","10000","30000","20000","40000"] gives defred 2, blue 1 and colorred
            // 1; "40000" is left out of every count.
            for (int i = 0; i < sleepList.size(); i++) {
                if (sleepList.get(i).equals("10000")||sleepList.get(i).equals("0")) {
                    defred++;
                } else if (sleepList.get(i).equals("30000")) {
                    blue++;
                } else if (sleepList.get(i).equals("20000")) {
                    colorred++;
                }
            }


            // If every entry is "40000" or unset, all is 0 and the shares become NaN, which
            // numberToBig turns into N/A.
            float all = blue + defred + colorred+0;
            float aa = blue / all;
            float bb = colorred / all;
            float cc = defred / all;
            int Screensize = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 40);
            LinearLayout.LayoutParams sa = (LinearLayout.LayoutParams) text_color1.getLayoutParams();
            sa.width = (int) (Screensize * aa);
            text_color1.setLayoutParams(sa);
            LinearLayout.LayoutParams sb = (LinearLayout.LayoutParams) text_color2.getLayoutParams();
            sb.width = (int) (Screensize * bb);
            text_color2.setLayoutParams(sb);
            LinearLayout.LayoutParams sc = (LinearLayout.LayoutParams) text_color3.getLayoutParams();
            sc.width = (int) (Screensize * cc);
            text_color3.setLayoutParams(sc);

            float color1 = aa * 100;
            float color2 = bb * 100;
            float color3 = cc * 100;
            numberToBig(color1, color2, color3, blue, colorred, defred);
        }
        String heart_sleep = data.get(2).getText().toString();
        SpannableString span3 = new SpannableString(heart_sleep);
        span3.setSpan(new MyClickableSpan("sleep"), span3.length() - 16, span3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview3.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview3.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview3.setText(span3);
    }

    /**
     * Link span placed on the end of each assessment text. content chooses which article type to
     * open and must be "heart", "breat" or "sleep" for a click to do anything.
     */
    class MyClickableSpan extends ClickableSpan {
        private String content;

        public MyClickableSpan(String content) {
            super();
            this.content = content;
        }

        /**
         * Turns off the default link underline, so the linked tail looks like the rest of the
         * text.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        /**
         * Maps heart, breath and sleep to the URL suffixes q=2, q=3 and q=4 and opens a random
         * matching article. With no match, returnUrl gives an empty TextBean whose unset fields
         * are passed along unchanged.
         */
        @Override
        public void onClick(View widget) {
            TextBean text = new TextBean();
            switch (content) {
                case "heart":
                    text = returnUrl("q=2");
                    startActivity(FindDetailActivity.getLaunchIntent(ParentFriendMeasure.this,
                            text.getArticleName(),
                            text.getArticleDescription(),
                            text.getArticleHeadimg(),
                            text.getArticleId(),
                            text.getArticleUrl(),
                            text.getLikeCount(),
                            text.getClikeCount()));
                    break;
                case "breat":
                    text = returnUrl("q=3");
                    startActivity(FindDetailActivity.getLaunchIntent(ParentFriendMeasure.this,
                            text.getArticleName(),
                            text.getArticleDescription(),
                            text.getArticleHeadimg(),
                            text.getArticleId(),
                            text.getArticleUrl(),
                            text.getLikeCount(),
                            text.getClikeCount()));
                    break;
                case "sleep":
                    text = returnUrl("q=4");
                    startActivity(FindDetailActivity.getLaunchIntent(ParentFriendMeasure.this,
                            text.getArticleName(),
                            text.getArticleDescription(),
                            text.getArticleHeadimg(),
                            text.getArticleId(),
                            text.getArticleUrl(),
                            text.getLikeCount(),
                            text.getClikeCount()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Set by every render: true when the breakdown bar has data. The third checkbox reads it, and
     * initListData renders the reset charts before attaching that listener, so it has a value by
     * then.
     */
    Boolean isshow;

    /**
     * Writes the three percentages so that they add up to 100. The two shares with smaller
     * remainders of count*100 % sum are floored, and the share with the largest remainder gets 100
     * minus those two. Ties go to the later share. Example: counts 1, 1, 1 give 33.33 each with
     * all remainders 1, so the last branch shows 33.00%, 33.00% and 34.00%.
     */
    private void numberToBig(double color1, double color2, double color3, int blue, int colorred, int defred) {
        DecimalFormat df = new DecimalFormat("#00.00");
        // A NaN share means the counts summed to 0. All three labels show N/A, and the modulo by
        // sum below is never reached.
        if (df.format(color1).equals("NaN")||df.format(color2).equals("NaN")||df.format(color3).equals("NaN")){
            text_color1_number.setText("N/A");
            text_color2_number.setText("N/A");
            text_color3_number.setText("N/A");
        }else {
            int sum = blue + colorred + defred;
            int lencolor1 = blue * 100 % sum;
            int lencolor2 = colorred * 100 % sum;
            int lencolor3 = defred * 100 % sum;
            if (lencolor1 > lencolor2) {
                if (lencolor1 > lencolor3) { //color1最大
                    text_color1_number.setText(doublegetTwoDecimal(Math.ceil(100 - Math.floor(color2) - Math.floor(color3))));
                    text_color2_number.setText(doublegetTwoDecimal(Math.floor(color2)));
                    text_color3_number.setText(doublegetTwoDecimal(Math.floor(color3)));
                } else {                        // color3最大
                    text_color1_number.setText(doublegetTwoDecimal(Math.floor(color1)));
                    text_color2_number.setText(doublegetTwoDecimal(Math.floor(color2)));
                    text_color3_number.setText(doublegetTwoDecimal(Math.ceil(100 - Math.floor(color2) - Math.floor(color1))));
                }
            } else if (lencolor2 > lencolor3) {              //color2最大
                text_color1_number.setText(doublegetTwoDecimal(Math.floor(color1)));
                text_color2_number.setText(doublegetTwoDecimal(Math.ceil(100 - Math.floor(color1) - Math.floor(color3))));
                text_color3_number.setText(doublegetTwoDecimal(Math.floor(color3)));
            } else {   //color3最大
                text_color1_number.setText(doublegetTwoDecimal(Math.floor(color1)));
                text_color2_number.setText(doublegetTwoDecimal(Math.floor(color2)));
                text_color3_number.setText(doublegetTwoDecimal(Math.ceil(100 - Math.floor(color2) - Math.floor(color1))));
            }
        }
    }

    /**
     * Formats with two decimals and at least two integer digits, then drops one leading zero and
     * appends %. Examples: 5 becomes "05.00" and then "5.00%", 34 becomes "34.00%", 100 becomes
     * "100.00%". A result of "NaN" returns N/A with no percent sign.
     */
    private String doublegetTwoDecimal(double num) {
        String result = "";
        DecimalFormat decimalFormat = new DecimalFormat("#00.00");
        result = decimalFormat.format(num);
        if (result.substring(0, 1).equals("0")) {
            result = result.substring(1, result.length());
        } else if (result.equals("NaN")) {
            return "N/A";
        }
        return result+"%";
    }

    /**
     * Whole-number form without the percent sign: 7 becomes "07" and then "7"; 0 becomes "00" and
     * then "0".
     */
    private String doublegetTwoDecimal2(double num) {
        String result = "";
        DecimalFormat decimalFormat = new DecimalFormat("#00");
        result = decimalFormat.format(num);
        if (result.substring(0, 1).equals("0")) {
            result = result.substring(1, result.length());
        }
        return result;
    }

    /**
     * Puts every ring, score label and chart back to a zero placeholder. The x axis gets ten
     * hourly labels from 21:00 to 06:00, all mapped to 0. The y scales run 0–120 by 20, 0–50 by 10
     * and 0–15 by 5, and the default assessment texts are used. It renders through
     * AddDataToChartView with type false, so the sleep charts still use whatever sleepList and
     * huxiList last held.
     */
    private void initlistChartReset() {
        xValue.clear();
        yValue.clear();
        yValue1.clear();
        yValue2.clear();
        value.clear();
        text_code.setText("");
        text_hearnumber.setText("");
        // Each ring is drawn at 1 with the good gradient, not at 0.
        circle_heartbeat.update(1, 3000, colors1);
        text_breathingcode.setText("");
        text_breathingNumber.setText("");
        circle_breathing.update(1, 3000, colors1);
        text_sleepcode.setText("");
        text_sleepnumber.setText("");
        circle_sleep.update(1, 3000, colors1);
        mbeanList.clear();
        String[] xValueData = {"21:00", "22:00", "23:00", "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00"};
        MeasuredBean bean1 = new MeasuredBean();
        MeasuredBean bean2 = new MeasuredBean();
        MeasuredBean bean3 = new MeasuredBean();
        for (int i = 0; i < xValueData.length; i++) {
            xValue.add(xValueData[i]);
            value.put(xValueData[i], 0);
        }
        // The 6 + 1 steps give seven labels: 0, 20, …, 120.
        for (int i = 0; i < 6 + 1; i++) {
            yValue.add(i * 20);
        }
        for (int i = 0; i < 5 + 1; i++) {
            yValue1.add(i * 10);
        }
        for (int i = 0; i < 3 + 1; i++) {
            yValue2.add(i * 5);
        }
        // All three beans share the same xValue and value objects, so clearing them in the next
        // reset clears all three.
        bean1.setxValue(xValue);
        bean1.setyValue(yValue);
        bean1.setValue(value);

        bean1.setText(getResources().getString(R.string.heartbeat_assessment));

        bean2.setxValue(xValue);
        bean2.setyValue(yValue1);
        bean2.setValue(value);
        bean2.setText(getResources().getString(R.string.breathing_assessment));

        bean3.setxValue(xValue);
        bean3.setyValue(yValue2);
        bean3.setValue(value);
        bean3.setText(getResources().getString(R.string.sleep_assessment));

        mbeanList.add(bean1);
        mbeanList.add(bean2);
        mbeanList.add(bean3);

        AddDataToChartView(mbeanList, false);
    }

    @Override
    public void onTimeSelect(Date date) {
        // The formatted month is four year digits, 年, two month digits, 月. So substring(0,4) is
        // the year and substring(5,7) the month, and changing the pattern breaks these offsets.
        title = new SimpleDateFormat("yyyy年MM月").format(date);
        text_time.setText(title);
        setSelectedYearAndMonth(Integer.parseInt(title.substring(0, 4)), Integer.parseInt(title.substring(5, 7)));

    }

    /**
     * Walks a 42-cell month grid but adds only the selected month's days, so the returned length,
     * stored in newSize, equals that month's day count. Example: a 30-day month starting on
     * weekday 3 puts previous-month days in cells 0–2, days 1–30 in cells 3–32 and next-month
     * numbers in cells 33–41; only the 30 middle items are returned.
     */
    private List<DateItem> getItems() {
        List<DateItem> items = new ArrayList<>();
        //上个月需要多少天
        firstWeek = getFirstDayOfWeek(selectedYear, selectedMonth);
        int tempFirstWeek = firstWeek;
        // Starts at the previous month's length minus firstWeek, so the leading cells count up to
        // its last day. Example: 31 - 3 = 28 gives 29, 30, 31.
        int lastNumber = getLastDayOfMonth(selectedYear, selectedMonth) - firstWeek;
        //选中月的天数
        curMonthLastDay = DateUtil.calDayOfMonth(selectedYear, selectedMonth);
        int nextNumber = 1;
        for (int i = 0; i < 42; i++) {
            DateItem item = new DateItem();
            if (i < firstWeek) {
                //上个月小于开始的补齐
                item.setIsLastMonth(true);
                lastNumber++;
                item.setDay(lastNumber);
            } else {
                item.setIsLastMonth(false);
                int ii = i - firstWeek + 1;
                if (ii <= curMonthLastDay) {
                    //选中月展示
                    item.setIsNextMonth(false);
                    // The selected flag goes on the day equal to selectedDay, which stays the same
                    // when the month changes.
                    if (ii == selectedDay) {
                        //选中日
                        item.setSelected(true);
                    }
                    item.setDay(i - firstWeek + 1);
                    // Weekday is carried forward from the 1st's weekday and wrapped with % 7.
                    item.setWeek(tempFirstWeek % 7);
                    item.setYear(selectedYear);
                    item.setMonth(selectedMonth);
                    // Today is marked only when the selected year and month match the dates passed
                    // in the intent.
                    if (selectedYear == curYear && selectedMonth == curMonth && ii == curDay) {
                        //今天
                        item.setCurrent(true);
                    }
                    items.add(item);
                    tempFirstWeek++;
                } else {
                    //下个月
                    item.setIsNextMonth(true);
                    item.setDay(nextNumber);
                    nextNumber++;
                }
            }
        }
        newSize = items.size();
        return items;
    }

    /**
     * Switches the strip to another month while keeping selectedDay. The strip is reset to
     * position 0 and refreshed before the adapter gets the new day list from getItems.
     */
    public void setSelectedYearAndMonth(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
        selectedWeek = DateUtil.calWeek(year, month, selectedDay);
        DateUtil.calDayOfMonth(selectedYear, selectedMonth);
        ar_rv.setInitPos2(0);
        ar_rv.setRrfresh(false);
        ar_rv.update();
        ageAdapter.setDatas(getItems());
        ageAdapter.notifyDataSetChanged();


    }

    /**
     * Weekday of the 1st, which sets how many leading cells getItems treats as the previous month.
     */
    public int getFirstDayOfWeek(int year, int month) {
        return DateUtil.calWeek(year, month, 1);
    }

    /**
     * Length of the month before the given one; January wraps to December of the previous year.
     */
    public int getLastDayOfMonth(int year, int month) {
        if (month == 1) {
            return DateUtil.calDayOfMonth(year - 1, 12);
        } else {
            return DateUtil.calDayOfMonth(year, (month - 1));
        }
    }

    private int oldSize;
    private AgeAdapter ageAdapter;
    private TimePickerView pvTime;
    private int newSize;
    private int firstWeek;
    private int curWeek;//当前是周1-7
    private int selectedWeek;//当前是周1-7
    private int selectedDay;//当前是日 1-31
    private int selectedMonth;//当前是月 1-12
    private int selectedYear;//当前是年
    private int curDay;//当前是日 1-31
    private int curMonth;//当前是月 1-12
    private int curYear;//当前是年
    private int curMonthLastDay;//选中月天数

    /**
     * Friend id from the intent, sent with every health-index request.
     */
    private int firendid;

    /**
     * Seeds the selection from the intent's date, builds the calendar adapter, renders the zero
     * charts and wires every listener. The reset render must come before the checkbox listeners so
     * that isshow is already set.
     */
    private void initListData() {
        //初始化周几
        curWeek = DateUtil.getCurrentWeek();
        //初始化选择月
        selectedYear = curYear;
        selectedMonth = curMonth;
        selectedDay = curDay;
        selectedWeek = curWeek;
        text_time.setText(curYear + "年" + curMonth + "月");
        List<DateItem> items = getItems();
        oldSize = items.size();
        ageAdapter = new AgeAdapter(this, items);
        ageAdapter.setOnItemClickLisitenter(this);
        initlistChartReset();



        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ar_rv.setLayoutManager(mLayoutManager);


        ar_rv.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(final int position) {
                // Strip positions map to days of the month, so position 0 is day 1. The date
                // string is unpadded (month 3, day 5 gives "-3-5") and is parsed as midnight. If
                // parsing fails, the request still goes out with an empty start string; type "2"
                // and the friend id are sent unchanged.
                day = position + 1;
                String formatDay = selectedYear + "-" + selectedMonth + "-" + day + " 00:00:00";
                String longTimeStart = "";
                try {
                    longTimeStart = InwiseUtils.dateStrToTimeMillis(formatDay, "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (presenter == null) return;
                presenter.onRequestHealthIndexData(longTimeStart, "2", firendid);

            }
        });
        Calendar.getInstance();
        // Initial position is the selected day. setDatas runs again after setAdapter, so the
        // adapter holds a freshly built list.
        ar_rv.setInitPos(selectedDay);
        ar_rv.setAdapter(ageAdapter);
        ageAdapter.setDatas(getItems());
        ageAdapter.notifyDataSetChanged();


        // Checked shows the full heart text; unchecked cuts it back to three lines with an
        // ellipsis at the end.
        icon_la1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    text_chartview1.setSingleLine(false);
                } else {
                    text_chartview1.setLines(3);
                    text_chartview1.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
        icon_la2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    text_chartview2.setSingleLine(false);
                } else {
                    text_chartview2.setLines(3);
                    text_chartview2.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
        // Besides the text, this one shows the sleep breakdown only when the last render set
        // isshow, and always hides it on collapse.
        icon_la3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    text_chartview3.setSingleLine(false);
                    if (isshow) {
                        lay_sleep_number.setVisibility(View.VISIBLE);
                    } else {
                        lay_sleep_number.setVisibility(View.GONE);
                    }
                } else {
                    text_chartview3.setLines(3);
                    text_chartview3.setEllipsize(TextUtils.TruncateAt.END);
                    lay_sleep_number.setVisibility(View.GONE);
                }
            }
        });

        // Custom header starts with the down arrow shown and the spinner hidden; onPullEnable and
        // onRefresh swap them.
        final View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.pull_to_refresh_header, null);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_header_progressbar);
        textView = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_hint_textview);
        textView.setText("下拉刷新");
        imageView = (ImageView) headerView.findViewById(R.id.pull_to_refresh_header_arrow);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.xsearch_msg_pull_arrow_down);
        progressBar.setVisibility(View.GONE);

        swipeRefreshLayout.setHeaderView(headerView);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                String formatDay = selectedYear + "-" + selectedMonth + "-" + day + " 00:00:00";
                String longTimeStart = "";
                try {
                    longTimeStart = InwiseUtils.dateStrToTimeMillis(formatDay, "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (presenter == null) return;
                presenter.onRequestHealthIndexData(longTimeStart, "2", firendid);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                    }
                }, 1000);
            }

            @Override
            public void onPullDistance(int distance) {
                // 滑动中
            }

            // Past the release threshold the hint changes and the arrow flips 180 degrees; below
            // it they return.
            @Override
            public void onPullEnable(boolean enable) {
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                imageView.setRotation(enable ? 180 : 0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_measure;
    }

    @OnClick({R.id.img_back, R.id.img_share, R.id.text_time, R.id.rel_time_select, R.id.rel_heart, R.id.rel_breath, R.id.rel_sleep,R.id.lay_tobind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                //截图并通过系统分享
                Bitmap bitmap = ShareUtils.getBitmapByView(lay);
                Bitmap shotBitmap = ShareUtils.shotScrollView(scrollview);
                bitmap = ShareUtils.mergeBitmap_TB(bitmap, shotBitmap, true);
                newbitmap = bitmap;
                File bottomShare = ShareUtils.bitMap2File(this, bitmap);
                Uri uri1;
                if (bottomShare.exists() && bottomShare.isFile()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        uri1 = Uri.fromFile(bottomShare);
                    } else {
                        uri1 = FileProvider.getUriForFile(this, "com.bm.sleep.fileprovider", bottomShare);
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri1);

                    intent.setType("image/*");

                    startActivity(Intent.createChooser(intent, "分享图片"));
                }
                break;
            //时间选择
            case R.id.rel_time_select:
                // The time text and its row both open the same year-month picker, starting at the
                // current month and not wrapping around.
                pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_up);
                break;
            //时间选择
            case R.id.text_time:
                pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_up);
                break;
            case R.id.rel_breath:
                // Scroll target is the chart's top plus the header height, so the chart lands
                // below the header. The tapped label gets color1 and the other two get color2.
                scrollview.scrollTo(0, hear_chartview_2.getTop() + lay_height.getBottom());
                heart_d.setTextColor(color2);
                beart_d.setTextColor(color1);
                sleep_d.setTextColor(color2);
                break;
            case R.id.rel_heart:
                scrollview.smoothScrollBy(0, hear_chartview_1.getTop() + lay_height.getBottom());
                heart_d.setTextColor(color1);
                beart_d.setTextColor(color2);
                sleep_d.setTextColor(color2);
                break;
            case R.id.rel_sleep:
                scrollview.scrollTo(0, hear_chartview_3.getTop() + lay_height.getBottom());
                heart_d.setTextColor(color2);
                beart_d.setTextColor(color2);
                sleep_d.setTextColor(color1);
                break;
            case R.id.lay_tobind:
                //判断是否绑定设备
                if (SharedPreferencesHelper.get(this, "connect_bt_address", null) == null) {
                    //判断蓝牙的打开或者关闭状态
                    if (!mBluetoothAdapter.isEnabled()) {
                        ToastMgr.show("请先打开蓝牙");
                        return;
                    } else {
                        Intent intent = DeviceListActivity.getLaunchIntent(this, 1);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Day of the month last chosen on the strip; pull-to-refresh reuses it.
     */
    private int day;

    /**
     * Tapping a day moves the strip to that position; the requests come from the strip's position
     * listener.
     */
    @Override
    public void onItemClick(View view, int position) {
        ar_rv.moveToPosition(position);
    }

    /**
     * Builds the heart and breathing chart beans from the chart list and a sleep bean from
     * DateUtils. Each gets an assessment text made of a prefix, the score, a band suffix and the
     * default text, and the result is rendered through the path chosen by newVersion. It reads
     * number1 to number3, so a parse must run first. Example: a heart score of 80 uses the
     * excellent suffix; -1 falls in the below-50 branch and gives only the plain assessment.
     */
    private void arrangementData(List<ChartDataBean> listDatas) {
        mdata1 = DateUtils.getMeasured(listDatas);
        mdata2 = DateUtils.getMeasuredbert(listDatas);
        mdata3 = DateUtils.getMeasuredsleep();
        if (number1 < 50) {
            if (number1 == -1) {
                mdata1.setText("" + getResources().getString(R.string.heartbeat_assessment));
            } else {
                mdata1.setText(getResources().getString(R.string.heartbeat_assessment_down_excellent) + number1 + getResources().getString(R.string.heartbeat_assessment_down_difference1) + getResources().getString(R.string.heartbeat_assessment));
            }
        } else if (number1 >= 75) {

            mdata1.setText(getResources().getString(R.string.heartbeat_assessment_down_excellent) + number1 + getResources().getString(R.string.heartbeat_assessment_down_excellent1) + getResources().getString(R.string.heartbeat_assessment));
        } else {
            mdata1.setText(getResources().getString(R.string.heartbeat_assessment_down_excellent) + number1 + getResources().getString(R.string.heartbeat_assessment_down_commonly1) + getResources().getString(R.string.heartbeat_assessment));
        }
        // Breathing text bands match the rings: below 40, above 70, and everything between.
        if (number2 < 40) {
            if (number1 == -1) {
                mdata2.setText("" + getResources().getString(R.string.breathing_assessment));
            } else
                mdata2.setText(getResources().getString(R.string.breathing_assessment_down_excellent) + number2 + getResources().getString(R.string.breathing_assessment_down_difference1) + getResources().getString(R.string.breathing_assessment));
        } else if (number2 > 70) {
            mdata2.setText(getResources().getString(R.string.breathing_assessment_down_excellent) + number2 + getResources().getString(R.string.breathing_assessment_down_excellent1) + getResources().getString(R.string.breathing_assessment));
        } else {
            mdata2.setText(getResources().getString(R.string.breathing_assessment_down_excellent) + number2 + getResources().getString(R.string.breathing_assessment_down_commonly1) + getResources().getString(R.string.breathing_assessment));
        }

        // Sleep text bands match the rings: 50 or less, 72 or more, and everything between.
        if (number3 <= 50) {
            if (number1 == -1) {
                mdata3.setText("" + getResources().getString(R.string.sleep_assessment));
            } else
                mdata3.setText(getResources().getString(R.string.sleep_assessment_down_excellent) + number3 + getResources().getString(R.string.sleep_assessment_down_difference1) + getResources().getString(R.string.sleep_assessment));
        } else if (number3 >= 72) {
            mdata3.setText(getResources().getString(R.string.sleep_assessment_down_excellent) + number3 + getResources().getString(R.string.sleep_assessment_down_excellent1) + getResources().getString(R.string.sleep_assessment));
        } else {
            mdata3.setText(getResources().getString(R.string.sleep_assessment_down_excellent) + number3 + getResources().getString(R.string.sleep_assessment_down_commonly1) + getResources().getString(R.string.sleep_assessment));
        }

        mbeanList.clear();
        mbeanList.add(mdata1);
        mbeanList.add(mdata2);
        mbeanList.add(mdata3);
        // Both render paths receive type true, unlike the placeholder render in
        // initlistChartReset.
        if (newVersion) {
            newAddDataToChartView(mbeanList, true);
        } else {
            AddDataToChartView(mbeanList, true);
        }
    }

    @Override
    public void RequestChartSucceed(List<ChartDataBean> listDatas, boolean newVersion) {
        lay_show.setVisibility(View.VISIBLE);
        lay_no_show.setVisibility(View.GONE);
        this.beanListdata = listDatas;
        this.newVersion = newVersion;
        if (listDatas.size() == 0) {
            initlistChartReset();
        } else {
            if (newVersion) {
                newinitlistChart(mdata);
            } else {
                initlistChart(mdata);
            }

            arrangementData(listDatas);
        }
    }

    @Override
    public void RequestChartError() {

    }

    @Override
    public void RequestHealthIndexSucceed(HealthIndexBean bean) {
        this.mdata = bean;
    }

    @Override
    public void RequestHealthIndexError() {
        initlistChartReset();
        lay_show.setVisibility(View.GONE);
        lay_no_show.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        boolean was;
        switch (view.getId()) {
            case R.id.lay_weixin://微信

                was = isAvilible(ParentFriendMeasure.this, "com.tencent.mm");
                if (was) {
                    com.bm.sleep.widget.umeng.ShareUtils.WxBitmapShare(ParentFriendMeasure.this, newbitmap, SHARE_MEDIA.WEIXIN);
                } else {
                    ToastMgr.show("尚未安装微信");
                }
                shareWindow.dismiss();



                break;
            case R.id.lay_weixinfirend://朋友圈

                was = isAvilible(ParentFriendMeasure.this, "com.tencent.mm");
                if (was) {
                    com.bm.sleep.widget.umeng.ShareUtils.WxBitmapShare(ParentFriendMeasure.this, newbitmap, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastMgr.show("尚未安装微信");
                }
                shareWindow.dismiss();


                break;
            case R.id.lay_qq://qq
                boolean was1 = isAvilible(ParentFriendMeasure.this, "com.tencent.mobileqq");
                if (was1) {
                    com.bm.sleep.widget.umeng.ShareUtils.WxBitmapShare(ParentFriendMeasure.this, newbitmap, SHARE_MEDIA.QQ);
                } else {
                    ToastMgr.show("尚未安装QQ");
                }
                shareWindow.dismiss();

                break;

        }
    }

    private boolean isAvilible(Context context, String packagename) {
        // Lists every installed package and returns true when packagename is among them; a null
        // list gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packagename);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Picks a random cached article whose URL ends with the three characters in q, such as "q=2".
     * The cached list must exist, and every URL must have at least three characters, or this
     * throws. With four matches, Math.random()*4 lies in [0,4) and casts to index 0–3. No match
     * returns a new, empty TextBean.
     */
    public TextBean returnUrl(String q) {
        TextBean textBean = new TextBean();
        List<TextBean> matched = new ArrayList<>();
        List<TextBean> beans1 = (List<TextBean>) SharedPreferencesHelper.getObject(this, "text_list");
        // 按文章链接末尾的类型筛选
        for (int i = 0; i < beans1.size(); i++) {
            if (beans1.get(i).getArticleUrl().substring(beans1.get(i).getArticleUrl().length() - 3, beans1.get(i).getArticleUrl().length()).equals(q)) {
                matched.add(beans1.get(i));
            }
        }
        if (matched.size() > 0) {
            int size = matched.size();
            double start = Math.random() * size + 0;
            return matched.get((int) start);
        } else {
            return textBean;
        }
    }




    //广播接收器，设备状态广播在此不做处理
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Filter for the two actions declared at the top; it is used only by the registerReceiver call
     * in init.
     */
    private IntentFilter makeBroadcastFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_HAVA_DEVICES);
        intentFilter.addAction(ACTION_NO_DEVICES);
        return intentFilter;

    }

}
