/*
 * Shows one night's heart-rate, breathing-rate and sleep-stage results for a day picked from a
 * horizontal day strip, and lets the user bind a device and share a screenshot. Picking a day or
 * pulling to refresh turns the chosen date into a millisecond string and asks the presenter for
 * health-index data. RequestHealthIndexSucceed only stores the HealthIndexBean in mdata.
 * RequestChartSucceed later reads that stored bean together with the chart data to build the stage
 * series, the three score rings and the three charts, so the chart callback depends on the earlier
 * health-index callback. A broadcast receiver registered in init and removed in doDestroy shows or
 * hides the bind prompt.
 */
package com.bm.sleep.activity.measured;

import android.app.Activity;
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
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.DeviceBindedActivity;
import com.bm.sleep.activity.entry.DeviceListActivity;
import com.bm.sleep.activity.find.FindDetailActivity;
import com.bm.sleep.activity.mine.HelpActivity;
import com.bm.sleep.common.Lisitenter.RecycleViewLisitenter;
import com.bm.sleep.common.PopupWindow.JieduWindow;
import com.bm.sleep.common.PopupWindow.ShareWindow;
import com.bm.sleep.common.PopupWindow.TishiWindow;
import com.bm.sleep.common.beans.ChartDataBean;
import com.bm.sleep.common.beans.HealthIndexBean;
import com.bm.sleep.common.beans.MeasuredBean;
import com.bm.sleep.common.beans.SleepData;
import com.bm.sleep.common.beans.TextBean;
import com.bm.sleep.common.mvp.BaseFragment;
import com.bm.sleep.common.utils.DataUtils;
import com.bm.sleep.common.utils.DisplayUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.presenter.MeasuredPresenter;
import com.bm.sleep.view.MeasuredView;
import com.bm.sleep.widget.DateUtils;
import com.bm.sleep.widget.JustifyTextView;
import com.bm.sleep.widget.ShareUtils;
import com.bm.sleep.widget.StopWindow;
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
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.umeng.socialize.bean.SHARE_MEDIA;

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

/**
 * Acts as the presenter's view through the MeasuredView callbacks. It also receives the year-month
 * picker result, taps on day cells, and clicks from the share and permission popups through
 * onClick. Layout clicks come in through onViewClicked.
 */
public class MeasuredFragment extends BaseFragment<MeasuredView, MeasuredPresenter> implements MeasuredView, TimePickerView.OnTimeSelectListener, RecycleViewLisitenter.onItemClickLisitenter, View.OnClickListener {

    /**
     * Horizontal day strip; its selected position plus one becomes the day of month used in every
     * data request.
     */
    AutoLocateHorizontalView ar_rv;
    SuperSwipeRefreshLayout swipeRefreshLayout;
    //柱状图一
    ChartView hear_chartview_1;
    CircleBar circle_heartbeat;
    CircleBar circle_breathing;
    CircleBar circle_sleep;

    //柱状图二
    ChartView hear_chartview_2;

    //柱状图三
    ChartViewSleep hear_chartview_3;

    /**
     * Small chart that draws the breathing-stage series from huxiList, offset by the same left
     * value as the sleep chart so the two line up.
     */
    ChartViewStop hear_chartview_small;
    TextView text_time;


    TextView text_color1;
    TextView text_color1_number;
    TextView text_color2;
    TextView text_color2_number;
    TextView text_color3;
    TextView text_color3_number;
    TextView text_hearnumber;
    TextView text_code;
    TextView text_breathingcode;
    TextView text_breathingNumber;
    JustifyTextView text_chartview1;
    JustifyTextView text_chartview2;
    JustifyTextView text_chartview3;
    TextView text_sleepcode;
    TextView text_sleepnumber;

    /**
     * lay_3, rel_up and the other views are bound to the layout outside these lines and must not
     * be null when init runs. The time picker drops down below rel_up.
     */
    LinearLayout lay_3;

    RelativeLayout rel_up;

    View statusBar;

    LinearLayout lay1;
    LinearLayout lay2;
    LinearLayout lay;

    LinearLayout layTobind;

    LinearLayout lay_height;
    ImageView img_kefu;
    ImageView img_jiedu;
    LinearLayout Btn_jiedu;
    CheckBox icon_la1;
    CheckBox icon_la2;
    CheckBox icon_la3;

    LinearLayout lay_no_show;
    LinearLayout lay_show;
    ScrollView scrollview;
    TextView beart_d;
    TextView heart_d;
    TextView sleep_d;
    LinearLayout lay_sleep_number;
    private TimePickerView pvTime;
    LinearLayout layNa;
    LinearLayout lin_lenth;
    private JieduWindow jieduWindow;
    private ShareWindow shareWindow;

    TextView text_toast;
    StopWindow stopWindow;

    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * The two broadcast actions that mReceiver listens for: one hides the bind-device prompt and
     * the other shows it.
     */
    public static final String ACTION_HAVA_DEVICES = "com.bm.sleep.activity.entry.ACTION_HAVA_DEVICES";
    public static final String ACTION_NO_DEVICES = "com.bm.sleep.activity.entry.ACTION_NO_DEVICES";


    /**
     * Today's date, filled once in initListData and compared against each grid cell in getItems to
     * flag the current day.
     */
    private int curYear; // 当前年号
    private int curMonth; // 当前月份
    private int curDay; // 当前日号
    private int curWeek;
    /**
     * Day of month (1-based) last chosen in the strip; the pull-to-refresh handler reuses it so a
     * refresh asks for the same day.
     */
    private int day;
    private int selectedDay;
    private int selectedWeek;
    /**
     * firstWeek is the weekday index of day 1 of the selected month, and curMonthLastDay is that
     * month's number of days; getItems recomputes both.
     */
    private int firstWeek;   //选中月份第一天所在的星期的位置
    private int curMonthLastDay;   //选中的那个月最后一天的位置
    /**
     * Year and month currently shown. They start at today and are changed only by
     * setSelectedYearAndMonth, which runs after a picker selection.
     */
    private int selectedYear;
    private int selectedMonth;

    /**
     * Chart data last delivered by the presenter. It is turned into stop segments by
     * DataUtils.setDataChart and also handed to the sleep chart through setStopData.
     */
    List<ChartDataBean> beanListdata = new ArrayList<>();
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    private List<Integer> yValue1 = new ArrayList<>();
    private List<Integer> yValue2 = new ArrayList<>();
    private Map<String, Integer> value = new HashMap<>();
    private String title = "";

    private int number1;
    private int number2;
    private int number3;
    /**
     * color1 highlights the selected tab label and color2 the others. colors1, colors2 and colors3
     * are the ring gradients for good, fair and poor scores.
     */
    private int color1 = 0xFF00FDB8;
    private int color2 = 0xFFFFFFFF;
    private int[] colors1 = new int[]{0xFF00E1FF, 0xFF00FFB7, 0xFF00FFB7, 0xFF00FFB7, 0xFF00FFB7, 0xFF00FFB7, 0xFF00FFB7};
    private int[] colors2 = new int[]{0xFFFFD745, 0xFFFF9153, 0xFFFF9153, 0xFFFF9153, 0xFFFF9153, 0xFFFF9153, 0xFFFF9153};
    private int[] colors3 = new int[]{0xFFFA6CC7, 0xFFFF5C5D, 0xFFFF5C5D, 0xFFFF5C5D, 0xFFFF5C5D, 0xFFFF5C5D, 0xFFFF5C5D};

    /**
     * Always holds three beans in a fixed order, heart then breath then sleep, because both
     * chart-filling methods index them 0, 1 and 2.
     */
    private List<MeasuredBean> mbeanList = new ArrayList<>();
    private MeasuredBean mdata1 = new MeasuredBean();
    private MeasuredBean mdata2 = new MeasuredBean();
    private MeasuredBean mdata3 = new MeasuredBean();
    private MeasuredBean datastop = new MeasuredBean();
    /**
     * Health index for the selected day, written by RequestHealthIndexSucceed and read by
     * RequestChartSucceed when it builds the stage series.
     */
    private HealthIndexBean mdata = new HealthIndexBean();
    private int newSize;
    private int oldSize;
    private boolean mShouldScroll;
    private int mToPosition;
    private boolean newVersion;
    /**
     * Set false when the sleep breakdown row is hidden and true when it is shown.
     */
    Boolean isshow;
    private AgeAdapter ageAdapter;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * sleeplist1 holds the stop segments. sleepMe and huxiMe hold one SleepData per sample.
     * sleepList and huxiList are the string copies that DateUtils turns into chart series.
     */
    List<SleepData> sleeplist1 = new ArrayList<>();
    private List<String> huxiList = new ArrayList<>();
    private List<String> sleepList = new ArrayList<>();
    private List<SleepData> sleepMe = new ArrayList<>();
    private List<SleepData> huxiMe = new ArrayList<>();


    /**
     * Merged screenshot built by the img_share click. The share-to-app handlers in onClick send
     * this same bitmap.
     */
    Bitmap newbitmap;

    @Override
    protected MeasuredPresenter createPresenter() {
        return new MeasuredPresenter();
    }


    @Override
    protected void init(View view) {
        // The default Bluetooth adapter, used later only to check that Bluetooth is on before
        // opening the bound-device screen.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        initListData();
        // Registered on the host activity; doDestroy unregisters the same receiver, so these two
        // calls must stay paired.
        getActivity().registerReceiver(mReceiver, makeBroadcastFilter());
        // Sizes the placeholder status-bar view to the system status-bar height so the content
        // starts below it.
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = getStatusBarHeight(getActivity());
        statusBar.setLayoutParams(params);
        // Created here because both the bind flow and the confirm/cancel handlers in onClick
        // expect it to already exist.
        tishiWindow = new TishiWindow(getActivity(), this);
    }


    /**
     * Looks up the platform dimen resource named status_bar_height and returns its pixel size, or
     * 0 when the resource id is not found.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Resets the selected date to today, builds the current month's day cells, and shows
     * placeholder charts. It then wires the strip's selection listener and the pull-to-refresh
     * header; all data requests start from these two listeners.
     */
    private void initListData() {
        Calendar calendar = Calendar.getInstance();
        curYear = DateUtil.getCurrentYear();
        curMonth = DateUtil.getCurrentMonth();
        curDay = DateUtil.getCurrentDay();
        curWeek = DateUtil.getCurrentWeek();
        selectedYear = curYear;
        selectedMonth = curMonth;
        selectedDay = curDay;
        selectedWeek = curWeek;
        text_time.setText(curYear + "年" + curMonth + "月");
        // Only days of the selected month are in this list, so adapter position i is always day i
        // + 1.
        List<DateItem> dateItems = getItems();
        oldSize = dateItems.size();
        ageAdapter = new AgeAdapter(getActivity(), dateItems);
        ageAdapter.setOnItemClickLisitenter(this);
        initlistChartReset();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ar_rv.setLayoutManager(layoutManager);
        ar_rv.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int pos) {
                // Position to day of month: for example, position 14 gives day 15 and the string
                // "<year>-<month>-15 00:00:00", which InwiseUtils then turns into a millisecond
                // string.
                day = pos + 1;
                String sdateStop = selectedYear + "-" + selectedMonth + "-" + day + " 00:00:00";

                String datestop1 = "";
                // If parsing throws, the stack trace is printed and the request below still goes
                // out with an empty date string.
                try {
                    datestop1 = InwiseUtils.dateStrToTimeMillis(sdateStop, "yyyy-MM-dd HH:mm:ss");

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Skips the request when no presenter is set, so a selection callback that arrives
                // without one does not throw.
                if (presenter == null) return;
                presenter.onRequestHealthIndexData(datestop1, "2");
            }
        });

        // Starts the strip on today's cell; with position = day - 1, the 15th is position 14.
        int today = calendar.get(Calendar.DATE);
        ar_rv.setInitPos(today - 1);
        ar_rv.setAdapter(ageAdapter);

        // Custom refresh header: the down arrow shows and the spinner stays hidden until a refresh
        // actually starts.
        View refreshHeaderView = LayoutInflater.from(swipeRefreshLayout.getContext())
                .inflate(R.layout.pull_to_refresh_header, null);
        progressBar = refreshHeaderView.findViewById(R.id.pull_to_refresh_header_progressbar);
        textView = refreshHeaderView.findViewById(R.id.pull_to_refresh_header_hint_textview);
        textView.setText("下拉刷新");
        imageView = refreshHeaderView.findViewById(R.id.pull_to_refresh_header_arrow);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.xsearch_msg_pull_arrow_down);
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setHeaderView(refreshHeaderView);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                String sdate = selectedYear + "-" + selectedMonth + "-" + day + " 00:00:00";
                String date = "";
                try {
                    date = InwiseUtils.dateStrToTimeMillis(sdate, "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (presenter == null) {
                    return;
                }
                presenter.onRequestHealthIndexData(date, "2");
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
            }

            @Override
            public void onPullEnable(boolean enable) {
                // While pulling, once a release would refresh, the hint changes and the arrow
                // turns 180 degrees; pulling back restores both.
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                imageView.setRotation(enable ? 180 : 0);
            }
        });
        // One popup instance is reused by both the img_kefu and img_jiedu clicks, which differ
        // only in the flag passed to setData.
        jieduWindow = new JieduWindow(getActivity());
    }


    /**
     * 版本一的初始化数据
     */
    private void initlistChart(HealthIndexBean datastop) {

        mdata = datastop;
        huxiList.clear();
        sleepList.clear();
        sleeplist1.clear();
        sleepMe.clear();
        huxiMe.clear();
        try {
            // Breath stages are copied element by element as strings, with no mapping.
            JSONArray jsonArray = new JSONArray(mdata.getBreathStage());
            sleeplist1 = DataUtils.setDataChart(beanListdata);
            for (int i = 0; i < jsonArray.length(); i++) {
                SleepData sleepData = new SleepData();
                sleepData.setSleep(jsonArray.get(i) + "");
                huxiMe.add(sleepData);
            }


            // First pass counts the unbroken run of "3" at the start of the sleep stages
            // (leftThrees); the reversed pass below counts the run at the end (rightThrees).
            JSONArray jsonArray2 = new JSONArray(mdata.getSleepStage());
            List<String> leftList = new ArrayList<>();
            Boolean allLeftThrees = true;
            int leftThrees = 0;
            for (int i = 0; i < jsonArray2.length(); i++) {
                if (jsonArray2.get(i).toString().equals("3") && allLeftThrees == true) {
                    leftThrees += 1;
                } else {
                    allLeftThrees = false;
                }
                leftList.add(jsonArray2.get(i).toString());
            }

            // 先将List集合反转以便于遍历
            Collections.reverse(leftList);
            // 然后从左（此时为原来遍历的右侧）开始遍历左侧集合
            Boolean allRightThrees = true;
            int rightThrees = 0;
            for (int i = 0; i < leftList.size(); i++) {
                if (leftList.get(i).equals("3") && allRightThrees == true) {
                    rightThrees += 1;
                } else {
                    allRightThrees = false;
                }
            }

            // Stage to level: a "3" in the leading or trailing run becomes 40000, value*10000
            // below 10 becomes 10000, values strictly between 10 and 20000 become 20000, and
            // everything else becomes 30000. For example, [3,3,1,0,2,3] gives
            // 40000,40000,20000,10000,30000,40000.
            for (int i = 0; i < jsonArray2.length(); i++) {
                SleepData sleepData = new SleepData();
                if (i < leftThrees && Double.valueOf((jsonArray2.get(i)).toString()) * 10000 == 30000) {
                    sleepData.setSleep("40000");
                } else if (i >= jsonArray2.length() - rightThrees && Double.valueOf((jsonArray2.get(i)).toString()) * 10000 == 30000) {
                    sleepData.setSleep("40000");
                } else if (Double.valueOf((jsonArray2.get(i)).toString()) * 10000 < 10) {
                    sleepData.setSleep("10000");
                } else if (Double.valueOf((jsonArray2.get(i)).toString()) * 10000 > 10 && Double.valueOf((jsonArray2.get(i)).toString()) * 10000 < 20000) {
                    sleepData.setSleep("20000");
                } else {
                    sleepData.setSleep("30000");
                }
                sleepMe.add(sleepData);
            }

            // Each stop segment blanks samples start+1 through end in both series. An end of
            // 10000, or one at or past the array length, is treated as running to the last sample.
            for (int i = 0; i < sleeplist1.size(); i++) {
                int sta = sleeplist1.get(i).getStartData() + 1;
                int nen = sleeplist1.get(i).getEndData();
                // Indexes huxiMe with the same j as sleepMe, so the breath array must be at least
                // as long as the sleep array.
                if (nen != 10000 && nen < sleepMe.size()) {
                    for (int j = sta; j <= nen && sleepMe.size() >= sta && sleepMe.size() >= nen; j++) {
                        sleepMe.get(j).setSleep("0");
                        huxiMe.get(j).setSleep("0");
                        // 统计停止段之后连续的"3"
                        List<String> leftList1 = new ArrayList<>();
                        allLeftThrees = true;
                        leftThrees = 0;
                        // Recounts the run of "3" right after the segment end; those samples
                        // become 40000. For example, a segment ending at 6 with "3" at indexes 7
                        // and 8 marks 7 and 8 as 40000.
                        for (int k = nen + 1; k < jsonArray2.length(); k++) {
                            if (jsonArray2.get(k).toString().equals("3") && allLeftThrees == true) {
                                leftThrees += 1;
                            } else {
                                allLeftThrees = false;
                            }
                            leftList1.add(jsonArray2.get(k).toString());
                        }

                        for (int k = 1; k < leftThrees + 1; k++) {
                            if (k < leftThrees + 1) {
                                sleepMe.get(k + nen).setSleep("40000");
                            }
                        }
                    }
                } else {
                    for (int j = sta; j < jsonArray2.length(); j++) {
                        sleepMe.get(j).setSleep("0");
                        huxiMe.get(j).setSleep("0");
                    }
                }

            }

            // Copies levels to string lists sized by the sleep series. On a JSONException only the
            // entries reached so far are kept, and the scores below are still drawn.
            int size = sleepMe.size();
            for (int i = 0; i < size; i++) {
                sleepList.add(sleepMe.get(i).getSleep());
                huxiList.add(huxiMe.get(i).getSleep());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Heart score bands: -1 shows N/A with an empty poor ring, below 60 is poor, 75 and up is
        // good, and 60 to 74 is fair. Every score block sets layNa, so the sleep block, which runs
        // last, decides its final visibility.
        number1 = datastop.getHeartBeatRateScore();
        if (number1 == -1) {
            text_code.setVisibility(View.GONE);
            text_hearnumber.setText("N/A");
            circle_heartbeat.update(0, 3000, colors3);
            layNa.setVisibility(View.VISIBLE);
            layTobind.setVisibility(View.GONE);
        } else {
            layNa.setVisibility(View.GONE);
            text_code.setVisibility(View.VISIBLE);
            if (number1 < 60) {
                text_code.setText("较差");
                text_hearnumber.setText(number1 + "");
                circle_heartbeat.update(number1, 3000, colors3);
            } else if (number1 >= 75) {
                text_code.setText("良好");
                text_hearnumber.setText(number1 + "");
                circle_heartbeat.update(number1, 3000, colors1);

            } else {
                text_code.setText("一般");
                text_hearnumber.setText(number1 + "");
                circle_heartbeat.update(number1, 3000, colors2);
            }
        }
        // Breath score bands: below 40 is poor, above 70 is good, and 40 to 70 is fair; -1 shows
        // N/A.
        number2 = datastop.getBreathRateScore();
        if (number2 == -1) {
            text_breathingcode.setVisibility(View.GONE);
            text_breathingNumber.setText("N/A");
            circle_breathing.update(0, 3000, colors3);
            layNa.setVisibility(View.VISIBLE);
            layTobind.setVisibility(View.GONE);
        } else {
            text_breathingcode.setVisibility(View.VISIBLE);
            layNa.setVisibility(View.GONE);
            if (number2 < 40) {
                text_breathingcode.setText("较差");
                text_breathingNumber.setText(number2 + "");
                circle_breathing.update(number2, 3000, colors3);
            } else if (number2 > 70) {
                text_breathingcode.setText("良好");
                text_breathingNumber.setText(number2 + "");
                circle_breathing.update(number2, 3000, colors1);
            } else {
                text_breathingcode.setText("一般");
                text_breathingNumber.setText(number2 + "");
                circle_breathing.update(number2, 3000, colors2);
            }
        }
        // Sleep score bands: 50 or below is poor, 72 and up is good, and 51 to 71 is fair. A -1
        // draws the empty ring with the fair gradient instead of the poor one.
        number3 = datastop.getSleepRateScore();
        if (number3 == -1) {
            text_sleepcode.setVisibility(View.GONE);
            text_sleepnumber.setText("N/A");
            circle_sleep.update(0, 3000, colors2);
            layNa.setVisibility(View.VISIBLE);
            layTobind.setVisibility(View.GONE);
        } else {
            text_sleepcode.setVisibility(View.VISIBLE);
            layNa.setVisibility(View.GONE);
            number3 = datastop.getSleepRateScore();
            if (number3 <= 50) {
                text_sleepcode.setText("较差");
                text_sleepnumber.setText(number3 + "");
                circle_sleep.update(number3, 3000, colors3);
            } else if (number3 >= 72) {
                text_sleepcode.setText("良好");
                text_sleepnumber.setText(number3 + "");
                circle_sleep.update(number3, 3000, colors1);
            } else {
                text_sleepcode.setText("一般");
                text_sleepnumber.setText(number3 + "");
                circle_sleep.update(number3, 3000, colors2);


            }
        }
    }

    /**
     * 版本二的初始化数据
     */
    private void newinitlistChart(HealthIndexBean datastop) {
        mdata = datastop;
        huxiList.clear();
        sleepList.clear();
        sleeplist1.clear();
        sleepMe.clear();
        huxiMe.clear();
        try {
            JSONArray jsonArray = new JSONArray(mdata.getBreathStage());
            sleeplist1 = DataUtils.setDataChart(beanListdata);
            for (int i = 0; i < jsonArray.length(); i++) {
                SleepData sleepData = new SleepData();
                sleepData.setSleep(jsonArray.get(i) + "");
                huxiMe.add(sleepData);
            }


            JSONArray jsonArray2 = new JSONArray(mdata.getSleepStage());
            List<String> leftList = new ArrayList<>();
            Boolean allLeftThrees = true;
            for (int i = 0; i < jsonArray2.length(); i++) {
                if (jsonArray2.get(i).toString().equals("4") && allLeftThrees == true) {
                } else {
                    allLeftThrees = false;
                }
                leftList.add(jsonArray2.get(i).toString());
            }

            // 先将List集合反转以便于遍历
            Collections.reverse(leftList);
            // 然后从左（此时为原来遍历的右侧）开始遍历左侧集合
            Boolean allRightThrees = true;
            for (int i = 0; i < leftList.size(); i++) {
                if (leftList.get(i).equals("4") && allRightThrees == true) {

                } else {
                    allRightThrees = false;
                }
            }

            // Code mapping: 5 becomes 40000, 3 or 4 become 30000, 2 becomes 20000, 1 becomes
            // 10000, and 0 becomes "0". Any other code adds a SleepData whose value is never set
            // here.
            for (int i = 0; i < jsonArray2.length(); i++) {
                SleepData sleepData = new SleepData();
                if (jsonArray2.get(i).toString().equals("5")) {
                    sleepData.setSleep("40000");
                } else if (jsonArray2.get(i).toString().equals("3") || jsonArray2.get(i).toString().equals("4")) {
                    sleepData.setSleep("30000");
                } else if (jsonArray2.get(i).toString().equals("1")) {
                    sleepData.setSleep("10000");
                } else if (jsonArray2.get(i).toString().equals("2")) {
                    sleepData.setSleep("20000");
                } else if (jsonArray2.get(i).toString().equals("0")) {
                    sleepData.setSleep("0");
                }
                sleepMe.add(sleepData);
            }

            // As in the version-one parser, the breath list is read at every sleep index, so it
            // must be at least as long.
            int size = sleepMe.size();
            for (int i = 0; i < size; i++) {
                sleepList.add(sleepMe.get(i).getSleep());
                huxiList.add(huxiMe.get(i).getSleep());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        number1 = datastop.getHeartBeatRateScore();
        if (number1 == -1) {
            text_code.setVisibility(View.GONE);
            text_hearnumber.setText("N/A");
            circle_heartbeat.update(0, 3000, colors3);
            layNa.setVisibility(View.VISIBLE);
            layTobind.setVisibility(View.GONE);
        } else {
            layNa.setVisibility(View.GONE);
            text_code.setVisibility(View.VISIBLE);
            if (number1 < 60) {
                text_code.setText("较差");
                text_hearnumber.setText(number1 + "");
                circle_heartbeat.update(number1, 3000, colors3);
            } else if (number1 >= 75) {
                text_code.setText("良好");
                text_hearnumber.setText(number1 + "");
                circle_heartbeat.update(number1, 3000, colors1);

            } else {
                text_code.setText("一般");
                text_hearnumber.setText(number1 + "");
                circle_heartbeat.update(number1, 3000, colors2);
            }
        }
        number2 = datastop.getBreathRateScore();
        if (number2 == -1) {
            text_breathingcode.setVisibility(View.GONE);
            text_breathingNumber.setText("N/A");
            circle_breathing.update(0, 3000, colors3);
            layNa.setVisibility(View.VISIBLE);
            layTobind.setVisibility(View.GONE);
        } else {
            text_breathingcode.setVisibility(View.VISIBLE);
            layNa.setVisibility(View.GONE);
            if (number2 < 40) {
                text_breathingcode.setText("较差");
                text_breathingNumber.setText(number2 + "");
                circle_breathing.update(number2, 3000, colors3);
            } else if (number2 > 70) {
                text_breathingcode.setText("良好");
                text_breathingNumber.setText(number2 + "");
                circle_breathing.update(number2, 3000, colors1);
            } else {
                text_breathingcode.setText("一般");
                text_breathingNumber.setText(number2 + "");
                circle_breathing.update(number2, 3000, colors2);
            }
        }
        number3 = datastop.getSleepRateScore();
        if (number3 == -1) {
            text_sleepcode.setVisibility(View.GONE);
            text_sleepnumber.setText("N/A");
            circle_sleep.update(0, 3000, colors2);
            layNa.setVisibility(View.VISIBLE);
            layTobind.setVisibility(View.GONE);
        } else {
            text_sleepcode.setVisibility(View.VISIBLE);
            layNa.setVisibility(View.GONE);
            number3 = datastop.getSleepRateScore();
            if (number3 <= 50) {
                text_sleepcode.setText("较差");
                text_sleepnumber.setText(number3 + "");
                circle_sleep.update(number3, 3000, colors3);
            } else if (number3 >= 72) {
                text_sleepcode.setText("良好");
                text_sleepnumber.setText(number3 + "");
                circle_sleep.update(number3, 3000, colors1);
            } else {
                text_sleepcode.setText("一般");
                text_sleepnumber.setText(number3 + "");
                circle_sleep.update(number3, 3000, colors2);
            }
        }
    }

    /**
     * Fills the heart and breath charts from mbeanList entries 0 and 1, draws the breath-stage and
     * sleep-stage charts from huxiList and sleepList, and sizes the deep/middle/light bar. It
     * finishes by turning the last part of each assessment text into a link to an article.
     */
    private void AddDataToChartView(List<MeasuredBean> beanList, boolean tag) {
        hear_chartview_1.setValue(beanList.get(0).getValue(), beanList.get(0).getxValue(), beanList.get(0).getyValue(), "心率", false, tag);
        text_chartview1.setText(beanList.get(0).getText());
        String leftString12 = beanList.get(0).getText().toString();
        SpannableString spanString12 = new SpannableString(leftString12);
        MyClickableSpan span12 = new MyClickableSpan("heart");
        // The span covers the last 16 characters, so each assessment text must be at least 16
        // characters long or setSpan gets a negative start.
        spanString12.setSpan(span12, spanString12.length() - 16, spanString12.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview1.setMovementMethod(LinkMovementMethod.getInstance());
        // Needed for the span to receive taps; the colour is the translucent grey flash shown
        // while a link is pressed.
        text_chartview1.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview1.setText(spanString12);


        hear_chartview_2.setValue(beanList.get(1).getValue(), beanList.get(1).getxValue(), beanList.get(1).getyValue(), "呼吸率", false, tag);

        String leftString1 = beanList.get(1).getText().toString();
        SpannableString spanString1 = new SpannableString(leftString1);
        MyClickableSpan span1 = new MyClickableSpan("breat");
        spanString1.setSpan(span1, spanString1.length() - 16, spanString1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview2.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview2.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview2.setText(spanString1);


        MeasuredBean measureds = new MeasuredBean();
        MeasuredBean measureds2 = new MeasuredBean();
        // Both stage series are laid out against the heart chart's x labels, so all three charts
        // share one time axis.
        measureds = DateUtils.getMeasuredsleepStop(beanList.get(0).getxValue(), huxiList);
        measureds2 = DateUtils.getMeasuredsleep1(beanList.get(0).getxValue(), sleepList);
        // Counts leading zero samples in the breath chart to shift the stage charts right by 3.6
        // per sample. For example, 3 leading zeros give 10.8, while an all-zero series gives 0
        // rather than a full shift.
        int m = 0;
        for (int i = 0; i < beanList.get(1).getxValue().size(); i++) {
            if (beanList.get(1).getValue().get(beanList.get(1).getxValue().get(i)) == 0) {
                m++;
            } else {
                break;
            }
        }
        float left = 3.6f * (m == beanList.get(1).getxValue().size() ? 0 : m);
        hear_chartview_small.setValue(measureds.getValue(), measureds.getxValue(), measureds.getyValue(), true, false, tag, left);
        hear_chartview_3.setStopData(beanListdata);
        hear_chartview_3.setValue(measureds2.getValue(), measureds2.getxValue(), measureds2.getyValue(), true, false, tag, left);
        // A sleep series with exactly 28 entries hides the breakdown row; any other size shows the
        // row and fills it.
        if (measureds2.getValue().size() == 28) {
            text_chartview3.setText(beanList.get(2).getText());
            isshow = false;
            lay_sleep_number.setVisibility(View.GONE);
        } else {
            text_chartview3.setText(beanList.get(2).getText());
            isshow = true;
            lay_sleep_number.setVisibility(View.VISIBLE);
            int deep = 0;
            int light = 0;
            int total = 0;
            // Counts chart levels: 10000 counts as light, 30000 as deep, and 20000 as the middle
            // ("total") stage. Levels 40000 and 0 are not counted.
            for (int i = 0; i < measureds2.getxValue().size(); i++) {
                if (measureds2.getValue().get(measureds2.getxValue().get(i)) == 10000) {
                    light += 1;
                } else if (measureds2.getValue().get(measureds2.getxValue().get(i)) == 30000) {
                    deep += 1;
                } else if (measureds2.getValue().get(measureds2.getxValue().get(i)) == 20000) {
                    total += 1;
                }
            }
            // Ratios of the counted samples. With no counted samples, sum is 0 and every ratio is
            // NaN, which gives bar widths of 0 and N/A labels from numberToBig.
            float sum = deep + light + total;
            float deepRatio = deep / sum;
            float totalRatio = total / sum;
            float lightRatio = light / sum;
            // The bar spans the screen width minus 40dp. For example, on a 1040 px wide bar, deep
            // 3, middle 2 and light 5 give widths 312, 208 and 520.
            int width = (DisplayUtil.getScreenWidth(getActivity())) - (DisplayUtil.dip2px(getActivity(), 40));
            LinearLayout.LayoutParams ll1 = (LinearLayout.LayoutParams) text_color1.getLayoutParams();
            ll1.width = (int) (width * deepRatio);
            text_color1.setLayoutParams(ll1);
            LinearLayout.LayoutParams ll2 = (LinearLayout.LayoutParams) text_color2.getLayoutParams();
            ll2.width = (int) (width * totalRatio);
            text_color2.setLayoutParams(ll2);
            LinearLayout.LayoutParams ll3 = (LinearLayout.LayoutParams) text_color3.getLayoutParams();
            ll3.width = (int) (width * lightRatio);
            text_color3.setLayoutParams(ll3);
            numberToBig(deepRatio * 100, totalRatio * 100, lightRatio * 100, deep, total, light);
        }
        String leftString = beanList.get(2).getText().toString();
        SpannableString spanString = new SpannableString(leftString);
        MyClickableSpan span = new MyClickableSpan("sleep");
        spanString.setSpan(span, spanString.length() - 16, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview3.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview3.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview3.setText(spanString);
    }

    /**
     * Same as AddDataToChartView except that the breakdown is counted from the raw sleepList
     * strings instead of the chart series, and level "0" counts as light.
     */
    private void newAddDataToChartView(List<MeasuredBean> beanList, boolean tag) {
        hear_chartview_1.setValue(beanList.get(0).getValue(), beanList.get(0).getxValue(), beanList.get(0).getyValue(), "心率", false, tag);

        text_chartview1.setText(beanList.get(0).getText());
        String leftString12 = beanList.get(0).getText().toString();
        SpannableString spanString12 = new SpannableString(leftString12);
        MyClickableSpan span12 = new MyClickableSpan("heart");
        spanString12.setSpan(span12, spanString12.length() - 16, spanString12.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview1.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview1.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview1.setText(spanString12);


        hear_chartview_2.setValue(beanList.get(1).getValue(), beanList.get(1).getxValue(), beanList.get(1).getyValue(), "呼吸率", false, tag);

        String leftString1 = beanList.get(1).getText().toString();
        SpannableString spanString1 = new SpannableString(leftString1);
        MyClickableSpan span1 = new MyClickableSpan("breat");
        spanString1.setSpan(span1, spanString1.length() - 16, spanString1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview2.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview2.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview2.setText(spanString1);


        MeasuredBean measureds = new MeasuredBean();
        MeasuredBean measureds2 = new MeasuredBean();
        measureds = DateUtils.getMeasuredsleepStop(beanList.get(0).getxValue(), huxiList);
        measureds2 = DateUtils.getMeasuredsleep1(beanList.get(0).getxValue(), sleepList);
        int m = 0;
        for (int i = 0; i < beanList.get(1).getxValue().size(); i++) {
            if (beanList.get(1).getValue().get(beanList.get(1).getxValue().get(i)) == 0) {
                m++;
            } else {
                break;
            }
        }
        float left = 3.6f * (m == beanList.get(1).getxValue().size() ? 0 : m);
        hear_chartview_small.setValue(measureds.getValue(), measureds.getxValue(), measureds.getyValue(), true, false, tag, left);
        hear_chartview_3.setStopData(beanListdata);
        hear_chartview_3.setValue(measureds2.getValue(), measureds2.getxValue(), measureds2.getyValue(), true, false, tag, left);
        if (measureds2.getValue().size() == 28) {
            text_chartview3.setText(beanList.get(2).getText());
            isshow = false;
            lay_sleep_number.setVisibility(View.GONE);
        } else {
            text_chartview3.setText(beanList.get(2).getText());
            isshow = true;
            lay_sleep_number.setVisibility(View.VISIBLE);
            int deep = 0;
            int light = 0;
            int total = 0;
            // "10000" and "0" count as light, "30000" as deep and "20000" as middle; "40000" is
            // left out of the bar.
            for (int i = 0; i < sleepList.size(); i++) {
                if (sleepList.get(i).equals("10000") || sleepList.get(i).equals("0")) {
                    light += 1;
                } else if (sleepList.get(i).equals("30000")) {
                    deep += 1;
                } else if (sleepList.get(i).equals("20000")) {
                    total += 1;
                }
            }
            float sum = 0;
            sum = deep + light + total + sum;
            float deepRatio = deep / sum;
            float totalRatio = total / sum;
            float lightRatio = light / sum;
            int width = (DisplayUtil.getScreenWidth(getActivity())) - (DisplayUtil.dip2px(getActivity(), 40));
            LinearLayout.LayoutParams ll1 = (LinearLayout.LayoutParams) text_color1.getLayoutParams();
            ll1.width = (int) (width * deepRatio);
            text_color1.setLayoutParams(ll1);
            LinearLayout.LayoutParams ll2 = (LinearLayout.LayoutParams) text_color2.getLayoutParams();
            ll2.width = (int) (width * totalRatio);
            text_color2.setLayoutParams(ll2);
            LinearLayout.LayoutParams ll3 = (LinearLayout.LayoutParams) text_color3.getLayoutParams();
            ll3.width = (int) (width * lightRatio);
            text_color3.setLayoutParams(ll3);
            numberToBig(deepRatio * 100, totalRatio * 100, lightRatio * 100, deep, total, light);

        }
        String leftString = beanList.get(2).getText().toString();
        SpannableString spanString = new SpannableString(leftString);
        MyClickableSpan span = new MyClickableSpan("sleep");
        spanString.setSpan(span, spanString.length() - 16, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview3.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview3.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview3.setText(spanString);

    }

    /**
     * Link span for the tail of an assessment text. The key passed in selects which article group
     * a tap opens, and updateDrawState removes the usual underline.
     */
    class MyClickableSpan extends ClickableSpan {
        private String content;

        public MyClickableSpan(String content) {
            this.content = content;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }


        @Override
        public void onClick(View view) {

            // Keys map to URL suffixes: heart to q=2, breat to q=3 and sleep to q=4. returnUrl
            // picks one matching saved article at random to open in the detail screen.
            TextBean text;
            switch (content) {
                case "heart":
                    text = returnUrl("q=2");
                    startActivity(FindDetailActivity.getLaunchIntent(getActivity(), text.getArticleName(), text.getArticleDescription(), text.getArticleHeadimg(), text.getArticleId(), text.getArticleUrl(), text.getLikeCount(), text.getClikeCount()));
                    break;
                case "breat":
                    text = returnUrl("q=3");
                    startActivity(FindDetailActivity.getLaunchIntent(getActivity(), text.getArticleName(), text.getArticleDescription(), text.getArticleHeadimg(), text.getArticleId(), text.getArticleUrl(), text.getLikeCount(), text.getClikeCount()));
                    break;
                case "sleep":
                    text = returnUrl("q=4");
                    startActivity(FindDetailActivity.getLaunchIntent(getActivity(), text.getArticleName(), text.getArticleDescription(), text.getArticleHeadimg(), text.getArticleId(), text.getArticleUrl(), text.getLikeCount(), text.getClikeCount()));
                    break;
            }
        }

    }


    /**
     * The "#00" pattern rounds to a whole number with at least two digits, and a leading zero is
     * then cut. For example, 7 gives "07" and then "7%", 45 gives "45%", 100 gives "100%", and a
     * formatted "NaN" gives "N/A".
     */
    private String doublegetTwoDecimal(double m) {
        DecimalFormat df = new DecimalFormat("#00");
        if (df.format(m).substring(0, 1).equals("0")) {
            return df.format(m).substring(1, df.format(m).length()) + "%";
        } else if (df.format(m).equals("NaN")) {
            return "N/A";
        } else {
            return df.format(m) + "%";
        }

    }


    private String doublegetTwoDecimal2(double m) {
        DecimalFormat df = new DecimalFormat("#00");
        if (df.format(m).substring(0, 1).equals("0")) {
            return df.format(m).substring(1, df.format(m).length());
        } else {
            return df.format(m);
        }

    }

    /**
     * 默认时图表的初始化数据
     */
    private void initlistChartReset() {
        // The three placeholder beans share these same xValue and value collections, which are
        // cleared and refilled on each call.
        xValue.clear();
        yValue.clear();
        yValue1.clear();
        yValue2.clear();
        value.clear();
        text_code.setText("");
        text_hearnumber.setText("");
        circle_heartbeat.update(1, 3000, colors1);
        text_breathingcode.setText("");
        text_breathingNumber.setText("");
        circle_breathing.update(1, 3000, colors1);
        text_sleepcode.setText("");
        text_sleepnumber.setText("");
        circle_sleep.update(1, 3000, colors1);

        mbeanList.clear();
        String[] xValue1 = {"21:00", "22:00", "23:00", "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00"};
        MeasuredBean ddata1 = new MeasuredBean();
        MeasuredBean ddata2 = new MeasuredBean();
        MeasuredBean ddata3 = new MeasuredBean();
        for (int i = 0; i < 10; i++) {
            xValue.add(xValue1[i]);
            value.put(xValue1[i], 0);
        }
        for (int i = 0; i < 7; i++) {
            yValue.add(i * 20);
        }
        for (int i = 0; i < 6; i++) {
            yValue1.add(i * 10);
        }
        for (int i = 0; i < 4; i++) {
            yValue2.add(i * 5);
        }
        ddata1.setxValue(xValue);
        ddata1.setyValue(yValue);
        ddata1.setValue(value);
        ddata1.setText(getResources().getString(R.string.heartbeat_assessment));
        ddata2.setxValue(xValue);
        ddata2.setyValue(yValue1);
        ddata2.setValue(value);
        ddata2.setText(getResources().getString(R.string.breathing_assessment));
        ddata3.setxValue(xValue);
        ddata3.setyValue(yValue2);
        ddata3.setValue(value);
        ddata3.setText(getResources().getString(R.string.sleep_assessment));
        mbeanList.add(ddata1);
        mbeanList.add(ddata2);
        mbeanList.add(ddata3);
        // The placeholder is drawn through the version-one path with tag false; the stage charts
        // read whatever huxiList and sleepList hold at that moment.
        AddDataToChartView(mbeanList, false);
    }

    @Override
    public void RequestChartSucceed(List<ChartDataBean> data, boolean newVersion) {

        layTobind.setVisibility(View.GONE);
        lay_show.setVisibility(View.VISIBLE);
        lay_no_show.setVisibility(View.GONE);
        beanListdata = data;
        this.newVersion = newVersion;
        if (data.size() == 0) {
            initlistChartReset();
        } else {
            if (newVersion) {
                newinitlistChart(mdata);
            } else {
                initlistChart(mdata);
            }
            arrangementData(data);
        }

    }


    @Override
    public void RequestHealthIndexSucceed(HealthIndexBean data) {
        // Only stores the bean; nothing is drawn until RequestChartSucceed uses it.
        mdata = data;

    }

    @Override
    public void RequestHealthIndexError(String error) {
        // Resets the charts and shows the no-data layout. The bind prompt appears only when no
        // "connect_bt_address" value is saved.
        isshow = false;
        initlistChartReset();
        lay_show.setVisibility(View.GONE);
        layNa.setVisibility(View.GONE);
        lay_no_show.setVisibility(View.VISIBLE);

        if (SharedPreferencesHelper.get(getActivity(), "connect_bt_address", null) == null) {
            layTobind.setVisibility(View.VISIBLE);
        } else {
            layTobind.setVisibility(View.GONE);
        }

    }

    @Override
    public void RequestChartError() {

    }


    @Override
    protected void doDestroy() {
        // Pairs with registerReceiver in init.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_measured;
    }

    @Override
    public void onTimeSelect(Date date) {
        // The title has the four-digit year at indexes 0 to 3, 年 at index 4 and the two-digit
        // month at 5 and 6; for example, a month part of "07" parses to 7.
        title = new SimpleDateFormat("yyyy年MM月").format(date);
        text_time.setText(title);
        setSelectedYearAndMonth(Integer.parseInt(title.substring(0, 4)), Integer.parseInt(title.substring(5, 7)));

    }

    /**
     * Walks a 42-cell grid (six weeks of seven days) but returns only the selected month's cells.
     * Cells before day 1 and after the last day are built and then dropped, so the list length
     * equals the month's day count.
     */
    private List<DateItem> getItems() {
        List<DateItem> items = new ArrayList<>();
        DateItem item;
        int firstPos = getFirstDayOfWeek(selectedYear, selectedMonth);
        firstWeek = firstPos;
        // Leading cells count up to the previous month's last day. For example, if day 1 falls on
        // weekday index 3 and the previous month has 30 days, lastDay starts at 27 and the leading
        // cells are 28, 29 and 30.
        int lastDay = getLastDayOfMonth(selectedYear, selectedMonth) - firstWeek;
        curMonthLastDay = DateUtil.calDayOfMonth(selectedYear, selectedMonth);
        int count = 1;
        for (int j = 0; j < 42; j++) {
            item = new DateItem();
            if (j < firstWeek) {
                item.setIsLastMonth(true);
                item.setDay(++lastDay);
            } else {
                item.setIsLastMonth(false);
                if (count <= curMonthLastDay) {
                    item.setIsNextMonth(false);
                    // selectedDay is kept across month changes, so the same day number stays
                    // selected when it exists in the new month.
                    if (count == selectedDay)
                        item.setSelected(true);
                    item.setDay(count++);
                    // Each day's weekday index continues on from day 1's index, taken modulo 7.
                    item.setWeek(firstPos++ % 7);
                    item.setYear(selectedYear);
                    item.setMonth(selectedMonth);
                    if (selectedYear == curYear && selectedMonth == curMonth && (count - 1) == curDay) {
                        item.setCurrent(true);
                    }
                    items.add(item);
                } else {
                    item.setIsNextMonth(true);
                    item.setDay(++count - curMonthLastDay - 1);
                }

            }
        }
        newSize = items.size();

        return items;
    }

    /**
     * 设置选中的年份和月份
     */
    public void setSelectedYearAndMonth(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
        selectedWeek = DateUtil.calWeek(selectedYear, selectedMonth, selectedDay);
        DateUtil.calDayOfMonth(selectedYear, selectedMonth);
        ar_rv.setInitPos2(0);
        ar_rv.setRrfresh(false);
        ar_rv.update();
        ageAdapter.setDatas(getItems());
        ageAdapter.notifyDataSetChanged();

    }

    public int getFirstDayOfWeek(int year, int month) {
        return DateUtil.calWeek(year, month, 1);
    }

    /**
     * Length of the month before the given one; January wraps to December of the previous year.
     */
    public int getLastDayOfMonth(int year, int month) {
        if (month == 1) {
            return DateUtil.calDayOfMonth(year - 1, 12);
        } else
            return DateUtil.calDayOfMonth(year, month - 1);
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {

            // The month area and the title text both open the same year-month picker, starting at
            // the current date and dropped below rel_up.
            case R.id.rel_time_select:
                pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_up);
                break;
            case R.id.text_time:
                pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_up);
                break;
            case R.id.rel_heart:
                // Scrolls so the chosen chart sits below the header height and highlights the
                // tapped tab. Only the heart tab scrolls smoothly; the other two jump.
                scrollview.smoothScrollTo(0, hear_chartview_1.getTop() + lay_height.getBottom());
                heart_d.setTextColor(color1);
                beart_d.setTextColor(color2);
                sleep_d.setTextColor(color2);
                break;
            case R.id.rel_breath:
                scrollview.scrollTo(0, hear_chartview_2.getTop() + lay_height.getBottom());
                heart_d.setTextColor(color2);
                beart_d.setTextColor(color1);
                sleep_d.setTextColor(color2);

                break;
            case R.id.rel_sleep:
                scrollview.scrollTo(0, hear_chartview_3.getTop() + lay_height.getBottom());
                heart_d.setTextColor(color2);
                beart_d.setTextColor(color2);
                sleep_d.setTextColor(color1);
                break;
            case R.id.img_kefu:
                jieduWindow.setData(true);
                jieduWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                break;
            case R.id.img_jiedu:
                jieduWindow.setData(false);
                jieduWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                break;
            case R.id.text_toast:
                // The stop-explanation popup is created once and closes itself when its content
                // view loses focus.
                if (stopWindow == null) {
                    stopWindow = new StopWindow(getActivity());
                    stopWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (!b) {
                                stopWindow.dismiss();
                            }
                        }
                    });
                }
                stopWindow.setFocusable(true);
                stopWindow.showAsDropDown(text_toast, 0, -150);
                stopWindow.update();
                stopWindow.showAtLocation(text_toast, Gravity.TOP, 0, 0);
                break;
            case R.id.img_help:
                startActivity(HelpActivity.getLaunchIntent(getActivity()));
                break;
            case R.id.lay_tobind:
                // Without a saved device address, missing Bluetooth or location permissions first
                // show the explanation popup, whose confirm button later calls requestPermission.
                // When all are already granted, the request runs directly and its grant callback
                // opens the device list. With a saved address, Bluetooth must be on before the
                // bound-device screen opens.
                if (SharedPreferencesHelper.get(getActivity(), "connect_bt_address", null) == null) {
                    if (!checkPermission()) {
                        tishiWindow.setText(Permission.BLUETOOTH_SCAN);
                        tishiWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    } else {
                        requestPermission();
                    }

                } else {
                    if (mBluetoothAdapter.isEnabled()) {
                        startActivity(DeviceBindedActivity.getLaunchIntent(getActivity(), 0));
                    } else {
                        ToastMgr.show("请先打开蓝牙");
                        return;
                    }
                }
                break;
            case R.id.img_share:
                // Stacks the header view above a capture of the whole scroll view, then writes the
                // merged bitmap to a file for sharing.
                Bitmap bitmap1 = ShareUtils.getBitmapByView(lay);
                Bitmap bitmap2 = ShareUtils.shotScrollView(scrollview);
                newbitmap = ShareUtils.mergeBitmap_TB(bitmap1, bitmap2, true);
                File file = ShareUtils.bitMap2File(getActivity(), newbitmap);
                if (!(file != null && file.exists() && file.isFile())) {
                    return;
                }
                Uri imageUri;
                // From API 24 a content URI from FileProvider is used. Its authority string must
                // match the provider declared in the app manifest, or getUriForFile throws.
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(getActivity(), "com.bm.sleep.fileprovider", file);
                } else {
                    imageUri = Uri.fromFile(file);
                }
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.setType("image/*");
                startActivity(Intent.createChooser(intent, "分享图片"));

                break;
        }

    }

    /**
     * The five permissions checkPermission requires before the device list can be opened.
     */
    private final String[] BT_PERMISSION = {
            Permission.BLUETOOTH_SCAN,
            Permission.BLUETOOTH_CONNECT,
            Permission.BLUETOOTH_ADVERTISE,
            Permission.ACCESS_COARSE_LOCATION,
            Permission.ACCESS_FINE_LOCATION
    };

    private TishiWindow tishiWindow;

    /**
     * XXPermissions.isGranted with an array is true only when every listed permission is granted.
     */
    private boolean checkPermission() {
        if (!XXPermissions.isGranted(getActivity(), BT_PERMISSION)) {
            return false;
        }
        return true;
    }

    private void requestPermission() {
        // Requests the Bluetooth group plus coarse and fine location. Any grant also triggers the
        // background-location request, but the device list opens only when all requested
        // permissions were granted. A denial shows a message only when it is permanent.
        XXPermissions.with(this)
                .permission(Permission.Group.BLUETOOTH)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // 请求定位的时候，要加上
                        requestAccessBackGroundLocationPermission();

                        if (all) {
                            startActivity(DeviceListActivity.getLaunchIntent(getActivity(), 1));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastMgr.show("蓝牙和位置相关权限被拒绝，将无法连接设备接收数据，请手动开启所需权限");
                        }
                    }
                });
    }

    /**
     * Background location is a separate runtime permission only from Android Q, so older releases
     * return early.
     */
    private void requestAccessBackGroundLocationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        XXPermissions.with(this)
                .permission(Permission.ACCESS_BACKGROUND_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        ar_rv.moveToPosition(position);
    }

    /**
     * Builds the three chart beans from the chart data and sets each assessment text from the
     * scores set by the parser. Heart text bands: -1 gives the plain text, below 50 is poor, 75
     * and up is excellent, and the rest is common. Breath uses below 40 and above 70, and sleep
     * uses 50 or below and 72 and up.
     */
    private void arrangementData(List<ChartDataBean> data) {

        mdata1 = DateUtils.getMeasured(data);
        mdata2 = DateUtils.getMeasuredbert(data);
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
        if (number2 < 40) {
            if (number2 == -1) {
                mdata2.setText("" + getResources().getString(R.string.breathing_assessment));
            } else {
                mdata2.setText(getResources().getString(R.string.breathing_assessment_down_excellent) + number2 + getResources().getString(R.string.breathing_assessment_down_difference1) + getResources().getString(R.string.breathing_assessment));
            }
        } else if (number2 > 70) {
            mdata2.setText(getResources().getString(R.string.breathing_assessment_down_excellent) + number2 + getResources().getString(R.string.breathing_assessment_down_excellent1) + getResources().getString(R.string.breathing_assessment));
        } else {
            mdata2.setText(getResources().getString(R.string.breathing_assessment_down_excellent) + number2 + getResources().getString(R.string.breathing_assessment_down_commonly1) + getResources().getString(R.string.breathing_assessment));
        }
        if (number3 > 50) {
            if (number3 >= 72) {
                mdata3.setText(getResources().getString(R.string.sleep_assessment_down_excellent) + number3 + getResources().getString(R.string.sleep_assessment_down_excellent1) + getResources().getString(R.string.sleep_assessment));
            } else {
                mdata3.setText(getResources().getString(R.string.sleep_assessment_down_excellent) + number3 + getResources().getString(R.string.sleep_assessment_down_commonly1) + getResources().getString(R.string.sleep_assessment));
            }
        } else {
            if (number3 == -1) {
                mdata3.setText("" + getResources().getString(R.string.sleep_assessment));
            } else {
                mdata3.setText(getResources().getString(R.string.sleep_assessment_down_excellent) + number3 + getResources().getString(R.string.sleep_assessment_down_difference1) + getResources().getString(R.string.sleep_assessment));
            }
        }
        // The order must stay heart, breath, sleep to match the indexes used by the chart-filling
        // methods; tag true marks real data rather than placeholders.
        mbeanList.clear();
        mbeanList.add(mdata1);
        mbeanList.add(mdata2);
        mbeanList.add(mdata3);
        if (newVersion) {
            newAddDataToChartView(mbeanList, true);
        } else {
            AddDataToChartView(mbeanList, true);
        }

    }

    /**
     * Shows the three shares as whole percents that add up to 100. Each share is floored, and the
     * one whose count has the largest remainder of 100*count/all takes 100 minus the other two.
     * Ties go to light, except that deep wins a tie with light when deep's remainder is higher
     * than middle's.
     */
    private void numberToBig(double deepRatio, double totalRatio, double lightRatio, int deep, int total, int light) {

        DecimalFormat df = new DecimalFormat("#00.00");
        if (df.format(deepRatio).equals("NaN") || df.format(totalRatio).equals("NaN") || df.format(lightRatio).equals("NaN")) {
            text_color1_number.setText("N/A");
            text_color2_number.setText("N/A");
            text_color3_number.setText("N/A");
        } else {
            int c1;
            int c2;
            int c3;
            int all = deep + light + total;
            if (all == 0) {
                c1 = 0;
                c2 = 0;
                c3 = 0;
            } else {
                // For example, deep 2, middle 1, light 4 (all 7) give remainders 4, 2, 1, so deep
                // shows 100-14-57 = 29. Deep 1, middle 1, light 1 tie at remainder 1, so light
                // shows 34 and the others 33.
                c1 = (100 * deep) % (all);
                c2 = (100 * total) % (all);
                c3 = (100 * light) % (all);
            }

            // 余数最大的一项向上取整，使三项之和为100
            if (c1 > c2) {
                if (c1 > c3) {
                    text_color1_number.setText(doublegetTwoDecimal(Math.ceil(100 - Math.floor(totalRatio) - Math.floor(lightRatio))));
                    text_color2_number.setText(doublegetTwoDecimal(Math.floor(totalRatio)));
                    text_color3_number.setText(doublegetTwoDecimal(Math.floor(lightRatio)));
                } else {
                    text_color1_number.setText(doublegetTwoDecimal(Math.floor(deepRatio)));
                    text_color2_number.setText(doublegetTwoDecimal(Math.floor(totalRatio)));
                    text_color3_number.setText(doublegetTwoDecimal(Math.ceil(100 - Math.floor(totalRatio) - Math.floor(deepRatio))));
                }

            } else {
                if (c2 > c3) {
                    text_color1_number.setText(doublegetTwoDecimal(Math.floor(deepRatio)));
                    text_color2_number.setText(doublegetTwoDecimal(Math.ceil(100 - Math.floor(deepRatio) - Math.floor(lightRatio))));
                    text_color3_number.setText(doublegetTwoDecimal(Math.floor(lightRatio)));
                } else {
                    text_color1_number.setText(doublegetTwoDecimal(Math.floor(deepRatio)));
                    text_color2_number.setText(doublegetTwoDecimal(Math.floor(totalRatio)));
                    text_color3_number.setText(doublegetTwoDecimal(Math.ceil(100 - Math.floor(deepRatio) - Math.floor(totalRatio))));
                }
            }
        }
    }

    /**
     * Gathers the package name of every installed package the package manager reports and checks
     * whether the given name is among them.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each share target checks that its app is installed, sends the last merged
            // screenshot, and closes the share popup either way.
            case R.id.lay_weixin:
                if (isAvilible(getActivity(), "com.tencent.mm")) {
                    com.bm.sleep.widget.umeng.ShareUtils.WxBitmapShare(getActivity(), newbitmap, SHARE_MEDIA.WEIXIN);
                } else {
                    ToastMgr.show("尚未安装微信");
                }
                shareWindow.dismiss();
                break;
            case R.id.lay_qq:
                if (isAvilible(getActivity(), "com.tencent.mobileqq")) {
                    com.bm.sleep.widget.umeng.ShareUtils.WxBitmapShare(getActivity(), newbitmap, SHARE_MEDIA.QQ);
                } else {
                    ToastMgr.show("尚未安装QQ");
                }
                shareWindow.dismiss();
                break;
            case R.id.lay_weixinfirend:
                if (isAvilible(getActivity(), "com.tencent.mm")) {
                    com.bm.sleep.widget.umeng.ShareUtils.WxBitmapShare(getActivity(), newbitmap, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastMgr.show("尚未安装微信");
                }
                shareWindow.dismiss();
                break;
            // The confirm button of the permission explanation popup; it runs the permission
            // request only while that popup is showing.
            case R.id.text_signOut:
                if (tishiWindow.isShowing()) {
                    tishiWindow.dismiss();
                    requestPermission();
                }
                break;
            case R.id.text_cancel:
                if (tishiWindow.isShowing()) {
                    tishiWindow.dismiss();
                }
                break;
        }

    }

    public static String ToSBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
            } else if (c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * Keeps the saved articles whose URL ends in the given three-character suffix and returns one
     * of them at random; for example, a URL ending "q=3" matches "q=3". With no match, a new empty
     * TextBean is returned. Each saved URL must be at least three characters long.
     */
    public TextBean returnUrl(String tp) {
        TextBean text = new TextBean();
        List<TextBean> textBeanList1 = new ArrayList<>();
        List<TextBean> textBeanList2 = (List) SharedPreferencesHelper.getObject(getActivity(), "text_list");
        for (int i = 0; i < textBeanList2.size(); i++) {
            String type = textBeanList2.get(i).getArticleUrl();
            String text1 = type.substring(textBeanList2.get(i).getArticleUrl().length() - 3, textBeanList2.get(i).getArticleUrl().length());
            if (text1.equals(tp)) {
                textBeanList1.add(textBeanList2.get(i));
            }
        }
        if (textBeanList1.size() > 0) {
            // Math.random() is below 1, so n runs from 0 to size - 1.
            int n = (int) (Math.random() * textBeanList1.size());
            text = textBeanList1.get(n);
        }
        return text;
    }

    private void initProgress(int max) {

    }

    // 接收蓝牙设备状态广播
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is checked separately; a device-present broadcast hides the bind prompt
            // and a no-device broadcast shows it.
            final String action = intent.getAction();
            if (ACTION_HAVA_DEVICES.equals(action)) {
                layTobind.setVisibility(View.GONE);
            }
            if (ACTION_NO_DEVICES.equals(action)) {
                layTobind.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Matches exactly the two actions that mReceiver handles.
     */
    private IntentFilter makeBroadcastFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_HAVA_DEVICES);
        intentFilter.addAction(ACTION_NO_DEVICES);
        return intentFilter;
    }
}
