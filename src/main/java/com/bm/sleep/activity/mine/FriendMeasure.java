/*
 * Shows one night's heart-rate, breathing and sleep results for a chosen day of a month, with
 * score rings, three charts and a sleep-depth breakdown. The year, month and day arrive as intent
 * extras. getItems turns the selected month into a horizontal day strip, and choosing a position
 * asks MeasuredPresenter for that day's health index. Results come back through the MeasuredView
 * callbacks: RequestHealthIndexSucceed only stores the HealthIndexBean, and RequestChartSucceed
 * then parses its stage arrays with initlistChart or newinitlistChart, which set the score fields
 * that arrangementData reads to build chart texts before rendering. The screen also shares a
 * screenshot of its content, links each assessment text to a cached article, and offers device
 * binding when no Bluetooth address is stored.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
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
import com.bm.sleep.presenter.MeasuredPresenter;
import com.bm.sleep.view.MeasuredView;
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
 * Acts as the MeasuredView for MeasuredPresenter, the listener for the year-month picker, the
 * click target for day items in the strip, and the plain click listener whose onClick handles the
 * share popup's buttons.
 */
public class FriendMeasure  extends BaseActivity<MeasuredView, MeasuredPresenter> implements MeasuredView, TimePickerView.OnTimeSelectListener, RecycleViewLisitenter.onItemClickLisitenter, View.OnClickListener {

    /**
     * Broadcast actions that mReceiver listens for through makeBroadcastFilter; the receiver is
     * registered in init and unregistered in doDestroy.
     */
    public static final String ACTION_HAVA_DEVICES = "com.bm.sleep.activity.entry.ACTION_HAVA_DEVICES";
    public static final String ACTION_NO_DEVICES = "com.bm.sleep.activity.entry.ACTION_NO_DEVICES";

    @BindView(R.id.text_code)
    TextView text_code;
    @BindView(R.id.text_hearnumber)
    TextView text_hearnumber;
    @BindView(R.id.text_breathingcode)
    TextView text_breathingcode;
    @BindView(R.id.text_breathingNumber)
    TextView text_breathingNumber;
    @BindView(R.id.text_sleepcode)
    TextView text_sleepcode;
    @BindView(R.id.text_sleepnumber)
    TextView text_sleepnumber;
    @BindView(R.id.hear_chartview_1)
    ChartView hear_chartview_1;
    @BindView(R.id.hear_chartview_2)
    ChartView hear_chartview_2;
    @BindView(R.id.hear_chartview_small)
    ChartViewStop hear_chartview_small;
    @BindView(R.id.hear_chartview_3)
    ChartViewSleep hear_chartview_3;
    @BindView(R.id.circle_heartbeat)
    CircleBar circle_heartbeat;
    @BindView(R.id.circle_breathing)
    CircleBar circle_breathing;
    @BindView(R.id.circle_sleep)
    CircleBar circle_sleep;
    @BindView(R.id.text_chartview1)
    JustifyTextView text_chartview1;
    @BindView(R.id.text_chartview2)
    JustifyTextView text_chartview2;
    @BindView(R.id.text_chartview3)
    JustifyTextView text_chartview3;
    @BindView(R.id.lay)
    LinearLayout lay;
    @BindView(R.id.lay2)
    LinearLayout lay2;
    @BindView(R.id.lin_lenth)
    LinearLayout lin_lenth;
    @BindView(R.id.icon_la1)
    CheckBox icon_la1;
    @BindView(R.id.icon_la2)
    CheckBox icon_la2;
    @BindView(R.id.icon_la3)
    CheckBox icon_la3;
    @BindView(R.id.text_time)
    TextView text_time;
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
    @BindView(R.id.rel_up)
    RelativeLayout rel_up;
    @BindView(R.id.heart_d)
    TextView heart_d;
    @BindView(R.id.beart_d)
    TextView beart_d;
    @BindView(R.id.sleep_d)
    TextView sleep_d;
    @BindView(R.id.lay1)
    LinearLayout lay1;
    @BindView(R.id.lay_3)
    LinearLayout lay_3;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.lay_height)
    LinearLayout lay_height;
    @BindView(R.id.layTobind)
    LinearLayout layTobind;
    @BindView(R.id.lay_show)
    LinearLayout lay_show;
    @BindView(R.id.lay_no_show)
    LinearLayout lay_no_show;
    @BindView(R.id.lay_sleep_number)
    LinearLayout lay_sleep_number;
    @BindView(R.id.ar_rv)
    AutoLocateHorizontalView ar_rv;
    @BindView(R.id.swipeRefreshLayout)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    /**
     * 筛选器
     */
    private TimePickerView pvTime;

    /**
     * Placeholder chart axes filled by initlistChartReset: xValue gets ten hourly labels from
     * 21:00 to 06:00, value maps each label to 0, and the three y lists hold steps of 20 (0 to
     * 120), 10 (0 to 50) and 5 (0 to 15). All are cleared and refilled on every reset.
     */
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    private List<Integer> yValue1 = new ArrayList<>();
    private List<Integer> yValue2 = new ArrayList<>();
    private Map<String, Integer> value = new HashMap<>();
    private String title = "";

    /**
     * color1 marks the selected heart, breathing or sleep tab label in onViewClicked, and color2
     * marks the other two.
     */
    private int color1 = 0xFF00FDB8;
    private int color2 = 0xffffffff;
    /**
     * Gradient arrays passed to CircleBar.update by rating band: colors1 for a good score, colors2
     * for a fair one, colors3 for a poor one or a missing heart or breathing score;
     * initlistChartReset uses colors1 for its placeholder rings.
     */
    private int[] colors1 = {0XFF00E1FF, 0XFF00FFB7,0XFF00FFB7,0XFF00FFB7,0XFF00FFB7,0XFF00FFB7,0XFF00FFB7};
    private int[] colors2 = {0XFFFFD745, 0XFFFF9153, 0XFFFF9153,0XFFFF9153,0XFFFF9153,0XFFFF9153,0XFFFF9153};
    private int[] colors3 = {0XFFFA6CC7, 0XFFFF5C5D,0XFFFF5C5D,0XFFFF5C5D,0XFFFF5C5D,0XFFFF5C5D,0XFFFF5C5D};

    private ImageView imageView;
    private TextView textView;

    /**
     * Day counts of the strip: oldSize is taken from the first getItems call in initListData, and
     * newSize is overwritten by every getItems call with the number of days in the selected month.
     */
    private int oldSize;
    private int newSize;

    private AgeAdapter ageAdapter;

    /**
     * The cur fields hold the day passed in by the intent, which getItems flags as current; the
     * selected fields hold the month the strip shows and the day it flags as selected.
     */
    private int curYear;
    private int curMonth;
    private int curWeek;
    private int curDay;
    private int curMonthLastDay;
    private int selectedYear;
    private int selectedMonth;
    private int selectedWeek;
    private int selectedDay;
    private int firstWeek;
    /**
     * 1-based day of the month for the strip position last reported by the selection listener; the
     * pull-to-refresh request reuses it, and it stays 0 until a position is reported.
     */
    private int day;
    private ProgressBar progressBar;
    /**
     * The three chart beans in fixed order heart, breathing, sleep; AddDataToChartView and
     * newAddDataToChartView read them by index 0, 1 and 2.
     */
    private List<MeasuredBean> mbeanList = new ArrayList<>();
    private MeasuredBean mdata1 = new MeasuredBean();
    private MeasuredBean mdata2 = new MeasuredBean();
    private MeasuredBean mdata3 = new MeasuredBean();
    private MeasuredBean datastop = new MeasuredBean();
    private HealthIndexBean mdata = new HealthIndexBean();
    /**
     * Scores from the last HealthIndexBean parsed by initlistChart or newinitlistChart, with -1
     * meaning no score; arrangementData reads them afterwards to pick each assessment text.
     */
    private int number1;
    private int number2;
    private int number3;
    /**
     * Per-sample stage codes as strings, copied from huxiMe and sleepMe at the end of each parser
     * and handed to DateUtils to build the stop chart and the sleep chart.
     */
    private List<String> huxiList = new ArrayList<>();
    private List<String> sleepList = new ArrayList<>();
    /**
     * sleeplist1 holds the index ranges that DataUtils.setDataChart derives from beanListdata;
     * beanListdata is the chart list from the last RequestChartSucceed and is also passed to the
     * sleep chart through setStopData.
     */
    List<SleepData> sleeplist1 = new ArrayList<>();
    List<ChartDataBean> beanListdata = new ArrayList<>();
    /**
     * Working lists built from the sleep and breath stage JSON arrays; the parsers index both with
     * the same positions, so huxiMe needs at least as many entries as sleepMe.
     */
    private List<SleepData> sleepMe = new ArrayList<>();
    private List<SleepData> huxiMe = new ArrayList<>();

    /**
     * Set to false when the sleep chart bean has exactly 28 values and the breakdown row is
     * hidden, true when the breakdown is shown.
     */
    Boolean isshow;
    private BluetoothAdapter mBluetoothAdapter;
    private ShareWindow shareWindow;


    /**
     * Reads year, month and day from the launching intent's extras, so the intent must carry a
     * Bundle; a missing key reads as 0 through Bundle.getInt. initListData depends on these
     * values, so they are assigned first, and the receiver registered at the end is released in
     * doDestroy.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        // 初始化蓝牙
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Bundle bundle = getIntent().getExtras();
        curYear = bundle.getInt("year");
        curMonth = bundle.getInt("month");
        curDay = bundle.getInt("day");
        initListData();

        registerReceiver(mReceiver, makeBroadcastFilter());
    }

    @Override
    protected MeasuredPresenter createPresenter() {
        return new MeasuredPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_measure;
    }

    /**
     * Re-checks the stored device address on every resume, so the bind prompt follows changes made
     * while another screen was in front: visible while no address is stored, gone otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SharedPreferencesHelper.get(this, "connect_bt_address", null) == null) {
            layTobind.setVisibility(View.VISIBLE);
        } else {
            layTobind.setVisibility(View.GONE);
        }


    }

    private boolean mShouldScroll;
    private int mToPosition;

    /**
     * Sets up the day strip and the pull-to-refresh header. The selection starts at the intent's
     * day, the strip's items come from getItems, the charts start from the zeroed placeholders of
     * initlistChartReset, and both the selection listener and the refresh listener turn the chosen
     * day into a midnight timestamp for presenter.onRequestHealthIndexData.
     */
    private void initListData() {
        curWeek = DateUtil.getCurrentWeek();
        selectedYear = curYear;
        selectedMonth = curMonth;
        selectedDay = curDay;
        selectedWeek = curWeek;
        text_time.setText(curYear + "年" + curMonth + "月");
        // getItems reads selectedYear, selectedMonth and selectedDay, so it must run after they
        // are set above.
        List<DateItem> list = getItems();
        oldSize = list.size();
        ageAdapter = new AgeAdapter(this, list);
        ageAdapter.setOnItemClickLisitenter(this);
        initlistChartReset();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ar_rv.setLayoutManager(manager);
        // Strip positions map one to one onto days of the selected month, because getItems returns
        // only that month's days starting at day 1; position 4 therefore gives day 5 and the
        // string selectedYear-selectedMonth-5 00:00:00, which is converted to a timestamp for the
        // request.
        ar_rv.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int pos) {
                day = pos + 1;
                String mydatastr = selectedYear + "-" + selectedMonth + "-" + day + " " + "00:00:00";
                String dataStamp = "";
                try {
                    dataStamp = InwiseUtils.dateStrToTimeMillis(mydatastr, "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // No request is sent while presenter is null, but the day field has already been
                // updated.
                if (presenter == null) return;
                presenter.onRequestHealthIndexData(dataStamp, "2");
            }
        });
        Calendar calendar = Calendar.getInstance();
        // The initial position is set before the adapter is attached, and the item list is then
        // rebuilt so newSize and the selected flag match the current selection.
        ar_rv.setInitPos(selectedDay);
        ar_rv.setAdapter(ageAdapter);
        ageAdapter.setDatas(getItems());
        ageAdapter.notifyDataSetChanged();
        // The header's progress bar, hint text and arrow are kept in fields so the pull callbacks
        // below can switch between the idle, ready and refreshing states.
        View view = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.pull_to_refresh_header, null);

        progressBar = (ProgressBar) view.findViewById(R.id.pull_to_refresh_header_progressbar);
        textView = (TextView) view.findViewById(R.id.pull_to_refresh_header_hint_textview);
        textView.setText("下拉刷新");
        imageView = (ImageView) view.findViewById(R.id.pull_to_refresh_header_arrow);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.xsearch_msg_pull_arrow_down);
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setHeaderView(view);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                // Refreshes the day last reported by the strip, with the same date string and
                // conversion as the selection listener.
                String mydatastr = selectedYear + "-" + selectedMonth + "-" + day + " " + "00:00:00";
                String dataStamp = "";
                try {
                    dataStamp = InwiseUtils.dateStrToTimeMillis(mydatastr, "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (presenter == null) return;
                presenter.onRequestHealthIndexData(dataStamp, "2");
                // The spinner is stopped after a fixed 1000 ms delay, independent of when the
                // presenter's response arrives.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                    }
                }, 1000);

            }

            @Override
            public void onPullDistance(int distance) {
            }

            // enable true shows the release-to-refresh hint with the arrow turned 180 degrees;
            // false shows the pull-down hint with the arrow upright.
            @Override
            public void onPullEnable(boolean enable) {
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                imageView.setRotation(enable ? 180 : 0);
            }
        });
    }

    private void initProgress(final int mm) {
    }

    /**
     * Parses the older stage format of a HealthIndexBean into huxiList and sleepList, then shows
     * the three scores. Breath values are copied as they are; sleep values are mapped to the chart
     * levels 10000, 20000, 30000 and 40000, the index ranges from sleeplist1 are set to 0 in both
     * lists, and the rings and labels are set from the scores. beanListdata must already hold the
     * current chart list, since setDataChart reads it here.
     */
    private void initlistChart(HealthIndexBean mdata) {
        this.mdata = mdata;
        huxiList.clear();
        sleepList.clear();
        this.sleeplist1.clear();
        sleepMe.clear();
        huxiMe.clear();
        try {
            // Only JSONException is caught; an index past the end of sleepMe or huxiMe in the
            // loops below leaves the method with an exception before the scores are shown.
            JSONArray jsonArray1 = new JSONArray(this.mdata.getBreathStage());
            sleeplist1 = DataUtils.setDataChart(beanListdata);
            for (int i = 0; i < jsonArray1.length(); i++) {
                SleepData sleepData = new SleepData();
                sleepData.setSleep(jsonArray1.get(i) + "");
                huxiMe.add(sleepData);
            }
            JSONArray jsonArray = new JSONArray(this.mdata.getSleepStage());
            List<String> mstringList = new ArrayList<>();
            // Counts the run of "3" values at the start of the sleep array into i1: the flag drops
            // to false at the first other value and stays false, so 3,3,1,3 gives i1 = 2.
            Boolean timeEnd10000 = true;
            int i1 = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                if(jsonArray.get(i).toString().equals("3") && timeEnd10000){
                   i1 = i1 + 1;
                }else{
                    timeEnd10000 = false;
                }
                mstringList.add(jsonArray.get(i).toString());
            }

            // The reversed copy lets the same scan count the trailing run of "3" values into i2;
            // for 3,3,1,3 that is 1.
            Collections.reverse(mstringList);
            Boolean timeEnd100002 = true;
            int i2 = 0;
            for (int i = 0; i < mstringList.size(); i++) {
                if(mstringList.get(i).equals("3") && timeEnd100002){
                    i2 = i2 + 1;
                }else{
                    timeEnd100002 = false;
                }
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                SleepData sleepData = new SleepData();

                // Mapping by value times 10000: a "3" inside the leading or trailing run becomes
                // 40000, a product below 10 becomes 10000, one strictly between 10 and 20000
                // becomes 20000, and anything else becomes 30000. So 0 maps to 10000, 1 to 20000,
                // and 2 or an inner 3 to 30000.
                if(i < i1 && Double.valueOf(jsonArray.get(i).toString()) * 10000 == Double.valueOf(30000)){
                    sleepData.setSleep("40000");
                }else if(i >= jsonArray.length() - i2 && Double.valueOf(jsonArray.get(i).toString()) * 10000 == Double.valueOf(30000)){
                    sleepData.setSleep("40000");
                }else if (Double.valueOf(jsonArray.get(i).toString()) * 10000 < Double.valueOf(10)) {
                    sleepData.setSleep("10000");
                } else if (Double.valueOf(jsonArray.get(i).toString()) * 10000 > Double.valueOf(10) && Double.valueOf(jsonArray.get(i).toString()) * 10000 < Double.valueOf(20000)) {
                    sleepData.setSleep("20000");
                } else {
                    sleepData.setSleep("30000");
                }
                sleepMe.add(sleepData);
            }
            // Each range from sleeplist1 is set to 0 in both lists from startData + 1 on. An
            // endData of 10000, or one at or past the end of sleepMe, clears to the end of the
            // sleep array; otherwise the range ends at endData inclusive.
            for (int ii = 0; ii < sleeplist1.size(); ii++) {
                int stardData = sleeplist1.get(ii).getStartData() + 1;
                int endData = sleeplist1.get(ii).getEndData();
                if(endData == 10000 || endData >= sleepMe.size()){
                    for(int iii = stardData;iii<jsonArray.length(); iii++){
                        sleepMe.get(iii).setSleep("0");
                        huxiMe.get(iii).setSleep("0");
                    }
                }else{
                    // Example: startData 4 and endData 7 clear indices 5 through 7.
                    for(int iii =stardData; iii <= endData;iii++){
                        if(sleepMe.size() >= stardData && sleepMe.size() >= endData){
                            sleepMe.get(iii).setSleep("0");
                            huxiMe.get(iii).setSleep("0");
                            List<String> mstringList2 = new ArrayList<>();
                            Boolean timeEnd10000222 = true;
                            int i444 = 0;

                            // Counts the run of "3" values that directly follows the cleared range
                            // into i444; it is recomputed for each index of the range and gives
                            // the same count each time.
                            for (int i = endData + 1; i < jsonArray.length(); i++) {
                                if(jsonArray.get(i).toString().equals("3") && timeEnd10000222){
                                    i444 = i444 + 1;
                                }else{
                                    timeEnd10000222 = false;
                                }
                                mstringList2.add(jsonArray.get(i).toString());
                            }

                            // Marks that run as 40000 so it is drawn like the outer runs: with
                            // endData 7 and values "3","3","1" at 8 to 10, i444 is 2 and indices 8
                            // and 9 become 40000.
                            for(int i4 = 1; i4< i444 + 1;i4++){
                                if(i4 < i444 + 1){
                                    sleepMe.get(i4 + endData).setSleep("40000");
                                }
                                else if(i4 <= jsonArray.length() - i2 && Double.valueOf(jsonArray.get(i4).toString()) * 10000 == Double.valueOf(30000)){
                                }else if (Double.valueOf(jsonArray.get(i4).toString()) * 10000 < Double.valueOf(10)) {
                                } else if (Double.valueOf(jsonArray.get(i4).toString()) * 10000 > Double.valueOf(10) && Double.valueOf(jsonArray.get(i4).toString()) * 10000 < Double.valueOf(20000)) {
                                } else {
                                }

                            }
                        }
                    }}
            }
            // Copies the stage strings out in order; huxiMe is read at every index of sleepMe, so
            // a shorter breath array throws here.
            for (int i = 0; i < sleepMe.size(); i++) {
                sleepList.add(sleepMe.get(i).getSleep());
                huxiList.add(huxiMe.get(i).getSleep());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Heart band: -1 hides the rating text, shows N/A and an empty ring; below 60 is rated
        // poor (较差), 75 and above good (良好), and 60 to 74 fair (一般), so 70 is fair and drawn with
        // colors2.
        number1 = mdata.getHeartBeatRateScore();
        if (number1 == -1) {
            text_code.setVisibility(View.GONE);
            text_hearnumber.setText("N/A");
            circle_heartbeat.update(0, 3000, colors3);
        } else {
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
        // Breathing band: below 40 poor, above 70 good, 40 to 70 inclusive fair; a score of
        // exactly 70 is therefore fair.
        number2 = mdata.getBreathRateScore();
        if (number2 == -1) {
            text_breathingcode.setVisibility(View.GONE);
            text_breathingNumber.setText("N/A");
            circle_breathing.update(0, 3000, colors3);
        } else {
            text_breathingcode.setVisibility(View.VISIBLE);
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

        // Sleep band: 50 or less poor, 72 or more good, 51 to 71 fair; a missing sleep score draws
        // its empty ring with colors2 rather than colors3.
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
     * Parses the newer stage format, where each sleep value is a discrete code, into huxiList and
     * sleepList, then shows the scores with the same bands as initlistChart. Codes are mapped
     * directly, and no ranges are set to 0 in this method.
     */
    private void newinitlistChart(HealthIndexBean mdata) {
        this.mdata = mdata;
        huxiList.clear();
        sleepList.clear();
        this.sleeplist1.clear();
        sleepMe.clear();
        huxiMe.clear();
        try {
            JSONArray jsonArray1 = new JSONArray(this.mdata.getBreathStage());
            sleeplist1 = DataUtils.setDataChart(beanListdata);
            for (int i = 0; i < jsonArray1.length(); i++) {
                SleepData sleepData = new SleepData();
                sleepData.setSleep(jsonArray1.get(i) + "");
                huxiMe.add(sleepData);
            }
            JSONArray jsonArray = new JSONArray(this.mdata.getSleepStage());

            List<String> mstringList = new ArrayList<>();
            Boolean timeEnd10000 = true;
            for (int i = 0; i < jsonArray.length(); i++) {
                if(jsonArray.get(i).toString().equals("4") && timeEnd10000){
                }else{
                    timeEnd10000 = false;
                }
                mstringList.add(jsonArray.get(i).toString());

            }
            Collections.reverse(mstringList);
            Boolean timeEnd100002 = true;
            for (int i = 0; i < mstringList.size(); i++) {
                if(mstringList.get(i).equals("4") && timeEnd100002){
                }
                else{
                    timeEnd100002 = false;
                }
            }

            // Code mapping: "5" to 40000, "3" and "4" to 30000, "1" to 10000, "2" to 20000 and "0"
            // to 0; any other value gets no setSleep call and keeps what a new SleepData holds.
            for (int i = 0; i < jsonArray.length(); i++) {
                SleepData sleepData = new SleepData();
                if(jsonArray.get(i).toString().equals("5")){
                    sleepData.setSleep("40000");
                }else{
                    if(jsonArray.get(i).toString().equals("3") || jsonArray.get(i).toString().equals("4")){
                        sleepData.setSleep("30000");
                    }else{
                        if(jsonArray.get(i).toString().equals("1")){
                            sleepData.setSleep("10000");
                        }else{
                            if(jsonArray.get(i).toString().equals("2")){
                                sleepData.setSleep("20000");
                            }else{
                                if(jsonArray.get(i).toString().equals("0")){
                                    sleepData.setSleep("0");
                                }
                            }
                        }
                    }
                }

                sleepMe.add(sleepData);
            }
            // Same copy step as initlistChart, with the same need for huxiMe to be at least as
            // long as sleepMe.
            for (int i = 0; i < sleepMe.size(); i++) {
                sleepList.add(sleepMe.get(i).getSleep());
                huxiList.add(huxiMe.get(i).getSleep());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Score display uses exactly the bands and colour arrays of initlistChart.
        number1 = mdata.getHeartBeatRateScore();
        if (number1 == -1) {
            text_code.setVisibility(View.GONE);
            text_hearnumber.setText("N/A");
            circle_heartbeat.update(0, 3000, colors3);
        } else {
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
        number2 = mdata.getBreathRateScore();
        if (number2 == -1) {
            text_breathingcode.setVisibility(View.GONE);
            text_breathingNumber.setText("N/A");
            circle_breathing.update(0, 3000, colors3);
        } else {
            text_breathingcode.setVisibility(View.VISIBLE);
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

    /****
     * 填充折线图
     *
     * @param moList
     */
    private void AddDataToChartView(List<MeasuredBean> moList, boolean isChart) {

        // Renders the three beans: heart and breathing line charts from moList 0 and 1, the stop
        // chart from huxiList and the sleep chart from sleepList, both laid on the heart bean's x
        // labels. Each assessment text gets a clickable span over its last 16 characters that
        // opens an article, so each text must be at least 16 characters long. isChart is false for
        // the zeroed placeholders and true for real data.
        hear_chartview_1.setValue(moList.get(0).getValue(), moList.get(0).getxValue(), moList.get(0).getyValue(), "心率", false, isChart);
        text_chartview1.setText(moList.get(0).getText());
        String str_color = moList.get(0).getText().toString();
        SpannableString spStr = new SpannableString(str_color);
        spStr.setSpan(new MyClickableSpan("heart"), spStr.length() - 16, spStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview1.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview1.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview1.setText(spStr);

        hear_chartview_2.setValue(moList.get(1).getValue(), moList.get(1).getxValue(), moList.get(1).getyValue(), "呼吸率", false, isChart);
        String strcolor = moList.get(1).getText().toString();
        SpannableString spStr2 = new SpannableString(strcolor);
        spStr2.setSpan(new MyClickableSpan("breat"), spStr2.length() - 16, spStr2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview2.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview2.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview2.setText(spStr2);
        MeasuredBean moList1 = new MeasuredBean();
        MeasuredBean moList2 = new MeasuredBean();
        // DateUtils builds both beans from the heart chart's x labels plus the stage strings, so
        // the two lists are used exactly as they stand when this runs.
        moList2 = DateUtils.getMeasuredsleepStop(moList.get(0).getxValue(), huxiList);
        MeasuredBean moList3 = DateUtils.getMeasuredsleep1(moList.get(0).getxValue(), sleepList);


        // Counts leading zero values on the breathing chart; if every value is zero the count is
        // reset to 0. The offset passed to both stage charts is 3.6 per leading zero, so 5 leading
        // zeros give 18.0.
        int numberStar = 0;
        for (int i = 0; i < moList.get(1).getxValue().size(); i++) {
            if (moList.get(1).getValue().get(moList.get(1).getxValue().get(i)) == 0) {
                numberStar = numberStar + 1;
            } else {
                break;
            }

        }
        if (numberStar == moList.get(1).getxValue().size()) {
            numberStar = 0;
        }
        float starValue = 3.6f * numberStar;



        hear_chartview_small.setValue(moList2.getValue(), moList2.getxValue(), moList2.getyValue(), true, false, isChart, starValue);
        hear_chartview_3.setStopData(beanListdata);
        hear_chartview_3.setValue(moList3.getValue(), moList3.getxValue(), moList3.getyValue(), true, false, isChart, starValue);
        // A sleep bean with exactly 28 values hides the depth breakdown; any other size shows it
        // and sizes the three bars.
        if (moList3.getValue().size() == 28) {
            text_chartview3.setText(moList.get(2).getText());
            isshow = false;
            lay_sleep_number.setVisibility(View.GONE);
        } else {
            text_chartview3.setText(moList.get(2).getText());
             isshow = true;
            lay_sleep_number.setVisibility(View.VISIBLE);
            int t30000 = 0; //浅睡
            int t20000 = 0; // 中睡
            int t10000 = 0; //深睡
            // Tallies the sleep bean's values by level in x-label order; values other than 10000,
            // 20000 and 30000 are not counted.
            for (int i = 0; i < moList3.getxValue().size(); i++) {
                if (moList3.getValue().get(moList3.getxValue().get(i)) == 10000) {
                    t10000 = t10000 + 1;
                } else if (moList3.getValue().get(moList3.getxValue().get(i)) == 30000) {
                    t30000 = t30000 + 1;
                } else if (moList3.getValue().get(moList3.getxValue().get(i)) == 20000) {
                    t20000 = t20000 + 1;
                } else {
                }
            }
            // Shares and bar widths: with 6 light, 3 medium and 1 deep sample the total is 10, the
            // shares are 0.6, 0.3 and 0.1, and on 1000 px of usable width (screen width less 40
            // dp) the bars get 600, 300 and 100 px. With no counted samples the shares are NaN and
            // the int casts give 0 px.
            float avaValue = t10000 + t20000 + t30000;
            float one = t30000 / avaValue;
            float tow = t20000 / avaValue;
            float three = t10000 / avaValue;

            int width= DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this,40);

            LinearLayout.LayoutParams color1 = (LinearLayout.LayoutParams) text_color1
                    .getLayoutParams();

            int color1L = (int)(width* one);
            color1.width = color1L;

            text_color1.setLayoutParams(color1);

            LinearLayout.LayoutParams color2 = (LinearLayout.LayoutParams) text_color2
                    .getLayoutParams();

            int color2L = (int)(width* tow);
            color2.width = color2L;
            text_color2.setLayoutParams(color2);

            LinearLayout.LayoutParams color3 = (LinearLayout.LayoutParams) text_color3
                    .getLayoutParams();
            int color2L2 = (int)(width* three);
            color3.width = color2L2;
            text_color3.setLayoutParams(color3);
            numberToBig(one * 100, tow * 100, three * 100, t30000, t20000, t10000);
        }
        String str_color1 = moList.get(2).getText().toString();
        SpannableString spStr1 = new SpannableString(str_color1);
        spStr1.setSpan(new MyClickableSpan("sleep"), spStr1.length() - 16, spStr1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview3.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview3.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview3.setText(spStr1);
    }
    /****
     * 填充折线图
     *
     * @param moList
     */
    private void newAddDataToChartView(List<MeasuredBean> moList, boolean isChart) {

        // Same rendering as AddDataToChartView, chosen by arrangementData when newVersion is set;
        // only the breakdown tally differs, being taken straight from sleepList.
        hear_chartview_1.setValue(moList.get(0).getValue(), moList.get(0).getxValue(), moList.get(0).getyValue(), "心率", false, isChart);
        text_chartview1.setText(moList.get(0).getText());
        String str_color = moList.get(0).getText().toString();
        SpannableString spStr = new SpannableString(str_color);
        spStr.setSpan(new MyClickableSpan("heart"), spStr.length() - 16, spStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview1.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview1.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview1.setText(spStr);

        hear_chartview_2.setValue(moList.get(1).getValue(), moList.get(1).getxValue(), moList.get(1).getyValue(), "呼吸率", false, isChart);
        String strcolor = moList.get(1).getText().toString();
        SpannableString spStr2 = new SpannableString(strcolor);
        spStr2.setSpan(new MyClickableSpan("breat"), spStr2.length() - 16, spStr2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview2.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview2.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview2.setText(spStr2);
        MeasuredBean moList1 = new MeasuredBean();
        MeasuredBean moList2 = new MeasuredBean();
        moList2 = DateUtils.getMeasuredsleepStop(moList.get(0).getxValue(), huxiList);
        MeasuredBean moList3 = DateUtils.getMeasuredsleep1(moList.get(0).getxValue(), sleepList);


        int numberStar = 0;
        for (int i = 0; i < moList.get(1).getxValue().size(); i++) {
            if (moList.get(1).getValue().get(moList.get(1).getxValue().get(i)) == 0) {
                numberStar = numberStar + 1;
            } else {
                break;
            }

        }
        if (numberStar == moList.get(1).getxValue().size()) {
            numberStar = 0;
        }
        float starValue = 3.6f * numberStar;



        hear_chartview_small.setValue(moList2.getValue(), moList2.getxValue(), moList2.getyValue(), true, false, isChart, starValue);
        hear_chartview_3.setStopData(beanListdata);
        hear_chartview_3.setValue(moList3.getValue(), moList3.getxValue(), moList3.getyValue(), true, false, isChart, starValue);
        if (moList3.getValue().size() == 28) {
            text_chartview3.setText(moList.get(2).getText());
            isshow = false;
            lay_sleep_number.setVisibility(View.GONE);
        } else {
            text_chartview3.setText(moList.get(2).getText());
            isshow = true;
            lay_sleep_number.setVisibility(View.VISIBLE);
            int t30000 = 0; //浅睡
            int t20000 = 0; // 中睡
            int t10000 = 0; //深睡
            // Counts sleepList codes directly, with "0" counted together with "10000" as deep
            // sleep; for "0","10000","20000","30000","40000" the tallies are deep 2, medium 1,
            // light 1, and the 40000 entry stays out of the total.
            for (int i = 0; i < sleepList.size(); i++) {
                if (sleepList.get(i).equals("10000") || sleepList.get(i).equals("0")) {
                    t10000 = t10000 + 1;
                } else if (sleepList.get(i).equals("30000")) {
                    t30000 = t30000 + 1;
                } else if (sleepList.get(i).equals("20000")) {
                    t20000 = t20000 + 1;
                } else {
                }
            }
            float avaValue = t10000 + t20000 + t30000 + 0;
            float one = t30000 / avaValue;
            float tow = t20000 / avaValue;
            float three = t10000 / avaValue;

            int width= DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this,40);

            LinearLayout.LayoutParams color1 = (LinearLayout.LayoutParams) text_color1
                    .getLayoutParams();

            int color1L = (int)(width* one);
            color1.width = color1L;

            text_color1.setLayoutParams(color1);

            LinearLayout.LayoutParams color2 = (LinearLayout.LayoutParams) text_color2
                    .getLayoutParams();

            int color2L = (int)(width* tow);
            color2.width = color2L;
            text_color2.setLayoutParams(color2);

            LinearLayout.LayoutParams color3 = (LinearLayout.LayoutParams) text_color3
                    .getLayoutParams();
            int color2L2 = (int)(width* three);
            color3.width = color2L2;
            text_color3.setLayoutParams(color3);
            numberToBig(one * 100, tow * 100, three * 100, t30000, t20000, t10000);
        }
        String str_color1 = moList.get(2).getText().toString();
        SpannableString spStr1 = new SpannableString(str_color1);
        spStr1.setSpan(new MyClickableSpan("sleep"), spStr1.length() - 16, spStr1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text_chartview3.setMovementMethod(LinkMovementMethod.getInstance());
        text_chartview3.setHighlightColor(Color.parseColor("#36969696"));
        text_chartview3.setText(spStr1);
    }

    /**
     * Formats a percentage with at least two integer digits and two decimals, then drops one
     * leading zero: 5 becomes "05.00" and returns "5.00%", 42 returns "42.00%", 0 returns "0.00%".
     * A result the formatter writes as "NaN" returns "N/A".
     */
    private String doublegetTwoDecimal(double d) {
        DecimalFormat format = new DecimalFormat("#00.00");
        String string = format.format(d);
        if (string.substring(0, 1).equals("0")) {
            string = string.substring(1, string.length());
        } else if (string.equals("NaN"))
            return "N/A";
        string = string + "%";
        return string;
    }

    /**
     * 数据比例
     *
     * @param one
     * @param tow
     * @param three
     * @param t30000
     * @param t20000
     * @param t10000
     */
    private void numberToBig(double one, double tow, double three, int t30000, int t20000, int t10000) {
        // Shows whole-number percentages for light, medium and deep sleep that add up to 100 by
        // largest remainder. Each share is floored, the remainders t * 100 % sum are compared, and
        // the category with the largest remainder gets 100 minus the other two floors. For counts
        // 2, 1, 0 the shares are 66.67, 33.33 and 0, the remainders 2, 1 and 0, so light gets 100
        // - 33 - 0 = 67 and the labels read 67.00%, 33.00% and 0.00%.
        DecimalFormat format = new DecimalFormat("#00.00");
        if (format.format(one).equals("NaN") || format.format(tow).equals("NaN") || format.format(three).equals("NaN")) {
            text_color1_number.setText("N/A");
            text_color2_number.setText("N/A");
            text_color3_number.setText("N/A");
        } else {
            double b30000 = 0;
            double b20000 = 0;
            double b10000 = 0;
            int sum = t30000 + t20000 + t10000;
            int f30000 = t30000 * 100 % sum;
            int f20000 = t20000 * 100 % sum;
            int f10000 = t10000 * 100 % sum;
            // Ties fall through to the later branches: with counts 1, 1, 1 every share is 33.33
            // and every remainder 1, so deep sleep takes 100 - 33 - 33 = 34.
            if (f30000 > f20000) {
                if (f30000 > f10000) {
                    b30000 = Math.floor(one);
                    b20000 = Math.floor(tow);
                    b10000 = Math.floor(three);
                    b30000=100-Math.floor(tow)-Math.floor(three);
                    text_color1_number.setText(doublegetTwoDecimal(b30000));
                    text_color2_number.setText(doublegetTwoDecimal(b20000));
                    text_color3_number.setText(doublegetTwoDecimal(b10000));
                } else {
                    b30000 = Math.floor(one);
                    b20000 = Math.floor(tow);
                    b10000 = Math.floor(three);
                    b10000=100-Math.floor(tow)-Math.floor(b30000);
                    text_color1_number.setText(doublegetTwoDecimal(b30000));
                    text_color2_number.setText(doublegetTwoDecimal(b20000));
                    text_color3_number.setText(doublegetTwoDecimal(b10000));
                }
            } else {
                if (f20000 > f10000) {
                    b30000 = Math.floor(one);
                    b20000 = Math.floor(tow);
                    b10000 = Math.floor(three);
                    b20000=100-Math.floor(b30000)-Math.floor(b10000);
                    b20000 = Math.floor(b20000);
                    text_color1_number.setText(doublegetTwoDecimal(b30000));
                    text_color2_number.setText(doublegetTwoDecimal(b20000));
                    text_color3_number.setText(doublegetTwoDecimal(b10000));
                } else {
                    b30000 = Math.floor(one);
                    b20000 = Math.floor(tow);
                    b10000 = Math.floor(three);
                    b10000=100-Math.floor(b30000)-Math.floor(b20000);
                    text_color1_number.setText(doublegetTwoDecimal(b30000));
                    text_color2_number.setText(doublegetTwoDecimal(b20000));
                    text_color3_number.setText(doublegetTwoDecimal(b10000));
                }
            }
        }
    }

    private String doublegetTwoDecimal2(double d) {
        DecimalFormat format = new DecimalFormat("#00");
        String string = format.format(d);
        if (string.substring(0, 1).equals("0")) {
            string = string.substring(1, string.length());
        }
        return string;
    }

    /**
     * Puts the screen in its empty state: blank score texts, rings at 1 with colors1, and three
     * placeholder beans whose ten hourly labels all map to 0, drawn with isChart false. The beans
     * share the same xValue and value lists, and the assessment strings used for their texts must
     * each be at least 16 characters for the spans. huxiList and sleepList are not cleared, so the
     * stage charts are drawn from what they currently hold.
     */
    private void initlistChartReset() {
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
        String[] xs = {"21:00", "22:00", "23:00", "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00"};
        MeasuredBean moList1 = new MeasuredBean();
        MeasuredBean moList2 = new MeasuredBean();
        MeasuredBean moList3 = new MeasuredBean();
        for (int i = 0; i < xs.length; i++) {
            xValue.add(xs[i]);
            value.put(xs[i], 0);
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
        moList1.setxValue(xValue);
        moList1.setyValue(yValue);
        moList1.setValue(value);
        moList1.setText(getResources().getString(R.string.heartbeat_assessment));
        moList2.setxValue(xValue);
        moList2.setyValue(yValue1);
        moList2.setValue(value);
        moList2.setText(getResources().getString(R.string.breathing_assessment));
        moList3.setxValue(xValue);
        moList3.setyValue(yValue2);
        moList3.setValue(value);
        moList3.setText(getResources().getString(R.string.sleep_assessment));
        mbeanList.add(moList1);
        mbeanList.add(moList2);
        mbeanList.add(moList3);
        AddDataToChartView(mbeanList, false);
    }

    /**
     * Takes year and month back out of the formatted title by position: a title of the form
     * YYYY年03月 yields substring(0, 4) as the year and substring(5, 7) = "03" as month 3, which
     * relies on the pattern's four-digit year and two-digit month.
     */
    @Override
    public void onTimeSelect(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        title = sdf.format(date);
        text_time.setText(sdf.format(date));
        int year = Integer.parseInt(title.substring(0, 4));
        int month = Integer.parseInt(title.substring(5, 7));
        setSelectedYearAndMonth(year, month);
    }

    /**
     * Builds the strip's items for selectedYear and selectedMonth by walking a 42-cell month grid.
     * firstWeek, the weekday index of day 1, is the number of leading cells filled from the
     * previous month; cells past the month's last day count up from 1. Only the selected month's
     * days are added to the returned list, so item i is day i + 1, with the selected day and, in
     * the intent's month, the current day flagged.
     */
    private List<DateItem> getItems() {
        List<DateItem> mDateItems = new ArrayList<>();
        firstWeek = getFirstDayOfWeek(selectedYear, selectedMonth) ;
        // getLastDayOfMonth returns the previous month's length, so with 30 days and firstWeek 3
        // the counter starts at 27 and the leading cells read 28, 29 and 30.
        int lastDayOfLastMonth = getLastDayOfMonth(selectedYear, selectedMonth) - firstWeek;
        curMonthLastDay = DateUtil.calDayOfMonth(selectedYear, selectedMonth);
        // 本月第一天的星期，逐日递增
        int index = firstWeek;
        int startDay = 1;
        for (int i = 0; i < 42; i++) {
            DateItem dateItem = new DateItem();
            if (i < firstWeek) {
                lastDayOfLastMonth++;
                dateItem.setIsLastMonth(true);
                dateItem.setDay(lastDayOfLastMonth);
            } else {
                dateItem.setIsLastMonth(false);
                if (i - firstWeek + 1 <= curMonthLastDay) {
                    dateItem.setIsNextMonth(false);
                    if (i - firstWeek + 1 == selectedDay) {
                        dateItem.setSelected(true);
                    }
                    dateItem.setDay(i - firstWeek + 1);
                    dateItem.setWeek(index % 7);
                    dateItem.setYear(selectedYear);
                    dateItem.setMonth(selectedMonth);
                    if (selectedYear == curYear && selectedMonth == curMonth && i - firstWeek + 1 == curDay) {
                        dateItem.setCurrent(true);
                    }
                    mDateItems.add(dateItem);
                    index++;
                } else {
                    dateItem.setIsNextMonth(true);
                    dateItem.setDay(startDay);
                    startDay++;
                }
            }//end if
        }//end for
        newSize = mDateItems.size();
        return mDateItems;
    }

    /**
     * Switches the strip to another month: the strip gets setInitPos2(0), setRrfresh(false) and
     * update, then is reloaded from getItems. selectedDay is kept, so in the new month the item
     * with that number is flagged selected, and none is when the month is shorter.
     */
    public void setSelectedYearAndMonth(int year, int month) {
        this.selectedYear = year;
        this.selectedMonth = month;
        selectedWeek = DateUtil.calWeek(selectedYear, selectedMonth, selectedDay);
        DateUtil.calDayOfMonth(selectedYear, selectedMonth);
        ar_rv.setInitPos2(0);
        ar_rv.setRrfresh(false);
        ar_rv.update();
        ageAdapter.setDatas(getItems());
        ageAdapter.notifyDataSetChanged();
    }

    /**
     * getItems uses this weekday of day 1 as the count of leading grid cells.
     */
    public int getFirstDayOfWeek(int year, int month) {
        return DateUtil.calWeek(year, month, 1);
    }

    /**
     * Returns the length of the month before the given one, wrapping month 1 to December of the
     * previous year.
     */
    public int getLastDayOfMonth(int year, int month) {
        if (month == 1) {
            return DateUtil.calDayOfMonth(year - 1, 12);
        } else {
            return DateUtil.calDayOfMonth(year, month - 1);
        }
    }

    /**
     * Span over the link part of an assessment text; its content key picks the article query in
     * onClick. updateDrawState does not call the superclass, so the span keeps the text's own
     * colour and gets no underline.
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

        /**
         * Each key maps to a URL suffix for returnUrl ("heart" to q=2, "breat" to q=3, "sleep" to
         * q=4), and the chosen article's fields are passed on to FindDetailActivity.
         */
        @Override
        public void onClick(View widget) {
            switch (content) {
                case "heart":
                    TextBean textBean = returnUrl("q=2");
                    startActivity(FindDetailActivity.getLaunchIntent(FriendMeasure.this, textBean.getArticleName(), textBean.getArticleDescription(), textBean.getArticleHeadimg(), textBean.getArticleId(), textBean.getArticleUrl(), textBean.getLikeCount(), textBean.getClikeCount()));
                    break;
                case "breat":
                    TextBean textBean2 = returnUrl("q=3");
                    startActivity(FindDetailActivity.getLaunchIntent(FriendMeasure.this, textBean2.getArticleName(), textBean2.getArticleDescription(), textBean2.getArticleHeadimg(), textBean2.getArticleId(), textBean2.getArticleUrl(), textBean2.getLikeCount(), textBean2.getClikeCount()));
                    break;
                case "sleep":
                    TextBean textBean3 = returnUrl("q=4");
                    startActivity(FindDetailActivity.getLaunchIntent(FriendMeasure.this, textBean3.getArticleName(), textBean3.getArticleDescription(), textBean3.getArticleHeadimg(), textBean3.getArticleId(), textBean3.getArticleUrl(), textBean3.getLikeCount(), textBean3.getClikeCount()));
                    break;

            }
        }
    }

    @OnClick({R.id.img_back,R.id.img_help, R.id.rel_heart, R.id.rel_breath, R.id.rel_sleep, R.id.text_time, R.id.rel_time_select, R.id.img_share, R.id.lay_tobind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_help:
                startActivity(HelpActivity.getLaunchIntent(FriendMeasure.this));
                break;
            case R.id.rel_heart:
                // Each tab scrolls its chart into view, gives its label color1 and the other two
                // color2; the heart tab uses smoothScrollBy, an offset from the current scroll
                // position, while the other two use scrollTo, an absolute position.
                scrollview.smoothScrollBy(0, hear_chartview_1.getTop() + lay_height.getBottom());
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
            // Both the title text and the time row open a year-month picker set to today with
            // cyclic scrolling off, dropped down under rel_up; the chosen date comes back through
            // onTimeSelect.
            case R.id.text_time:
                pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
                pvTime.setTime(new Date());
                //设置是否循环滚动
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_up);
                break;
            case R.id.rel_time_select:
                pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);

                pvTime.setTime(new Date());
                //设置是否循环滚动
                pvTime.setCyclic(false);

                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_up);
                break;
            // Builds the share image from a capture of the header view lay stacked over the whole
            // scroll content, keeps it in newbitmap for the share popup and writes it to a file;
            // no chooser opens when the file is missing.
            case R.id.img_share:
                Bitmap bitmap1 = ShareUtils.getBitmapByView(lay);
                Bitmap bitmap2 = ShareUtils.shotScrollView(scrollview);
                newbitmap = ShareUtils.mergeBitmap_TB(bitmap1, bitmap2, true);
                File file = ShareUtils.bitMap2File(this,newbitmap);
                if (file != null && file.exists() && file.isFile()) {
                    Uri imgUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0
                        imgUri = FileProvider.getUriForFile(this, "com.bm.sleep.fileprovider", file);
                    } else {
                        imgUri = Uri.fromFile(file);
                    }

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, imgUri);
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent, "分享图片"));
                }
                break;
            // Binding starts only when no device address is stored. mBluetoothAdapter comes from
            // getDefaultAdapter, which returns null on hardware without Bluetooth; with Bluetooth
            // off a toast asks to turn it on, otherwise DeviceListActivity opens.
            case R.id.lay_tobind:
                if (SharedPreferencesHelper.get(this, "connect_bt_address", null) == null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        ToastMgr.show("请先打开蓝牙");
                    } else {
                        // 跳转扫描设备
                        startActivity(DeviceListActivity.getLaunchIntent(this, 1));
                    }
                }
                break;
        }

    }

    /**
     * Last merged share image from img_share; the popup handlers in onClick send this bitmap.
     */
    Bitmap newbitmap;

    /**
     * Moves the strip to the tapped day; any data request for that day goes through the strip's
     * selection listener set in initListData.
     */
    @Override
    public void onItemClick(View v, int position) {
        ar_rv.moveToPosition(position);
    }

    /**
     * 整理数据并填充图表
     */
    private void arrangementData(List<ChartDataBean> beanList) {
        // Builds the three chart beans from the chart list and gives each an assessment text made
        // of a lead-in string, the score and a band phrase, followed by the general assessment
        // string. It reads number1 to number3, so the parser must run first, as
        // RequestChartSucceed does.
        mdata1 = DateUtils.getMeasured(beanList);
        mdata2 = DateUtils.getMeasuredbert(beanList);
        mdata3 = DateUtils.getMeasuredsleep();
        // Heart text bands are below 50, 75 and above, and 50 to 74, while the ring label cuts at
        // 60, so a score of 55 gets the fair text here and the poor label on the ring. A missing
        // score of -1 falls in the lowest band.
        if (number1 < 50) {
            mdata1.setText(getResources().getString(R.string.heartbeat_assessment_down_excellent) + number1 + getResources().getString(R.string.heartbeat_assessment_down_difference1) + getResources().getString(R.string.heartbeat_assessment));
        } else if (number1 >= 75) {
            mdata1.setText(getResources().getString(R.string.heartbeat_assessment_down_excellent) + number1 + getResources().getString(R.string.heartbeat_assessment_down_excellent1) + getResources().getString(R.string.heartbeat_assessment));
        } else {
            mdata1.setText(getResources().getString(R.string.heartbeat_assessment_down_excellent) + number1 + getResources().getString(R.string.heartbeat_assessment_down_commonly1) + getResources().getString(R.string.heartbeat_assessment));
        }
        // Breathing and sleep texts use the same cut points as their rings: below 40 and above 70
        // for breathing, 50 or less and 72 or more for sleep.
        if (number2 < 40) {
            mdata2.setText(getResources().getString(R.string.breathing_assessment_down_excellent) + number2 + getResources().getString(R.string.breathing_assessment_down_difference1) + getResources().getString(R.string.breathing_assessment));
        } else if (number2 > 70) {
            mdata2.setText(getResources().getString(R.string.breathing_assessment_down_excellent) + number2 + getResources().getString(R.string.breathing_assessment_down_excellent1) + getResources().getString(R.string.breathing_assessment));
        } else {
            mdata2.setText(getResources().getString(R.string.breathing_assessment_down_excellent) + number2 + getResources().getString(R.string.breathing_assessment_down_commonly1) + getResources().getString(R.string.breathing_assessment));
        }
        if (number3 <= 50) {
            mdata3.setText(getResources().getString(R.string.sleep_assessment_down_excellent) + number3 + getResources().getString(R.string.sleep_assessment_down_difference1) + getResources().getString(R.string.sleep_assessment));
        } else if (number3 >= 72) {
            mdata3.setText(getResources().getString(R.string.sleep_assessment_down_excellent) + number3 + getResources().getString(R.string.sleep_assessment_down_excellent1) + getResources().getString(R.string.sleep_assessment));
        } else {
            mdata3.setText(getResources().getString(R.string.sleep_assessment_down_excellent) + number3 + getResources().getString(R.string.sleep_assessment_down_commonly1) + getResources().getString(R.string.sleep_assessment));
        }
        // The list must keep the order heart, breathing, sleep for the renderers; newVersion from
        // the last RequestChartSucceed picks the renderer that matches the parser used.
        mbeanList.clear();
        mbeanList.add(mdata1);
        mbeanList.add(mdata2);
        mbeanList.add(mdata3);
        if(newVersion){
            newAddDataToChartView(mbeanList, true);
        }else{
            AddDataToChartView(mbeanList, true);
        }
    }

    /**
     * Stage format flag from the last RequestChartSucceed; true selects newinitlistChart and
     * newAddDataToChartView, false the older pair.
     */
    private boolean newVersion;
    /**
     * Shows the data layout and stores the chart list before parsing, because the older parser
     * reads beanListdata through DataUtils.setDataChart. An empty list resets to placeholders;
     * otherwise the HealthIndexBean last stored by RequestHealthIndexSucceed is parsed and
     * arrangementData renders the charts.
     */
    @Override
    public void RequestChartSucceed(List<ChartDataBean> beanList, boolean newVersion) {
        lay_show.setVisibility(View.VISIBLE);
        lay_no_show.setVisibility(View.GONE);
        beanListdata = beanList;
        this.newVersion = newVersion;
        if (beanList.size() == 0) {
            initlistChartReset();
        } else {
            if(newVersion){
                newinitlistChart(mdata);
            }else{
                initlistChart(mdata);
            }
            arrangementData(beanList);
        }
    }

    @Override
    public void RequestChartError() {

    }

    /**
     * Releases the receiver registered in init; the two calls must stay paired, since
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    @Override
    protected void doDestroy() {
        unregisterReceiver(mReceiver);
    }

    /**
     * Only stores the bean; nothing is drawn until RequestChartSucceed, which parses whatever bean
     * is stored at that moment.
     */
    @Override
    public void RequestHealthIndexSucceed(HealthIndexBean healthIndexbean) {
        mdata = healthIndexbean;
    }

    /**
     * Resets the charts to placeholders and swaps the data layout for the no-data layout;
     * RequestChartSucceed swaps them back.
     */
    @Override
    public void RequestHealthIndexError(String message) {
        initlistChartReset();
        lay_show.setVisibility(View.GONE);
        lay_no_show.setVisibility(View.VISIBLE);
    }


    /**
     * Click handler for the share popup's three buttons: each checks that the target app's package
     * is installed, then sends newbitmap through the sharing library with the matching SHARE_MEDIA
     * target or shows a toast, and dismisses shareWindow. newbitmap is set by the img_share
     * action.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.lay_weixin:
                boolean flgWeixin = isAvilible(FriendMeasure.this,"com.tencent.mm");
                if (flgWeixin) {
                    com.bm.sleep.widget.umeng.ShareUtils.WxBitmapShare(FriendMeasure.this, newbitmap, SHARE_MEDIA.WEIXIN);
                } else {
                    ToastMgr.show("尚未安装微信");
                }
                shareWindow.dismiss();
                break;
            case R.id.lay_weixinfirend:
                boolean flgPyq = isAvilible(FriendMeasure.this,"com.tencent.mm");
                if (flgPyq) {
                    com.bm.sleep.widget.umeng.ShareUtils.WxBitmapShare(FriendMeasure.this, newbitmap, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastMgr.show("尚未安装微信");
                }
                shareWindow.dismiss();
                break;
            case R.id.lay_qq:
                boolean flgQQ = isAvilible(FriendMeasure.this,"com.tencent.mobileqq");
                if (flgQQ) {
                    com.bm.sleep.widget.umeng.ShareUtils.WxBitmapShare(FriendMeasure.this, newbitmap, SHARE_MEDIA.QQ);
                } else {
                    ToastMgr.show("尚未安装QQ");
                }
                shareWindow.dismiss();
                break;
        }

    }

    /**
     * Collects the package names of all installed packages and tests membership; a null package
     * list leaves the names empty and yields false.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
    /**
     * Picks a random cached article whose URL ends in the given three characters, for example q=2.
     * The list under "text_list" must be stored and non-null, and every URL at least three
     * characters long. Math.random() * n truncated to int gives an index from 0 to n - 1, so with
     * 4 matches each has equal chance; with no match a new empty TextBean comes back.
     */
    public TextBean returnUrl(String url) {
        TextBean textBean2 = new TextBean();
        List<TextBean> strs = new ArrayList<>();
        List<TextBean> strsTemp = (List<TextBean>) SharedPreferencesHelper.getObject(this, "text_list");
        for (int i = 0; i < strsTemp.size(); i++) {
            String url_str = strsTemp.get(i).getArticleUrl().substring(strsTemp.get(i).getArticleUrl().length() - 3, strsTemp.get(i).getArticleUrl().length());
            if (url_str.equals(url)) {
                strs.add(strsTemp.get(i));
            }

        }
        if (strs.size() > 0) {
            double doubl = Math.random() * strs.size();
            textBean2 = strs.get((int) doubl);
        }
        return textBean2;
    }

    /**
     * Receives ACTION_HAVA_DEVICES and ACTION_NO_DEVICES while the activity is alive, between the
     * registerReceiver call in init and the unregisterReceiver call in doDestroy.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ACTION_HAVA_DEVICES.equals(action)) {
            }else if(ACTION_NO_DEVICES.equals(action)){
            }
        }
    };
    /**
     * Filter for the two device actions, used only by the registerReceiver call in init.
     */
    private  IntentFilter makeBroadcastFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_HAVA_DEVICES);
        intentFilter.addAction(ACTION_NO_DEVICES);
        return intentFilter;
    }

}
