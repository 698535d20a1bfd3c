/*
 * Shows one year of health trend data, one month at a time, in three charts (trend_hear_chartview,
 * trend_beart_chartview, trend_sleep_chartview) with summary texts, and offers device binding,
 * sharing and a per-day calendar dialog. Picking a month in the horizontal strip builds a
 * millisecond range for that month and asks the presenter for data. The presenter answers through
 * RequestChartSucceed, which switches between the data and empty layouts and then calls
 * initlistChart. initlistChart fills the texts and keeps the three chart beans in mdata1 to
 * mdata3, which the calendar dialog later reads. The year picker changes selectedYear and clears
 * the charts, and a broadcast receiver shows or hides the bind prompt.
 */
package com.bm.sleep.activity.trend;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.bm.sleep.activity.mine.FriendMeasure;
import com.bm.sleep.common.Dialog.RiliDialog;
import com.bm.sleep.common.Lisitenter.RecycleViewLisitenter;
import com.bm.sleep.common.PopupWindow.JieduWindow;
import com.bm.sleep.common.PopupWindow.TishiWindow;
import com.bm.sleep.common.beans.HealthIndexBean;
import com.bm.sleep.common.beans.MeasuredBean;
import com.bm.sleep.common.beans.TextBean;
import com.bm.sleep.common.mvp.BaseFragment;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.TextClass;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.presenter.TrendPresenter;
import com.bm.sleep.view.TrendView;
import com.bm.sleep.widget.DateUtils;
import com.bm.sleep.widget.JustifyTextView;
import com.bm.sleep.widget.ShareUtils;
import com.bm.sleep.widget.SuperSwipeRefreshLayout;
import com.bm.sleep.widget.listchart.ChartViewNotext;
import com.bm.sleep.widget.pickview.TimePickerView;
import com.bm.sleep.widget.zzhorizontalcalenderview.adapter.AutoLocateHorizontalView;
import com.bm.sleep.widget.zzhorizontalcalenderview.adapter.MonthAdapter;
import com.bm.sleep.widget.zzhorizontalcalenderview.utils.DateUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

public class TrendFragment extends BaseFragment<TrendView, TrendPresenter>
        implements TrendView,
        TimePickerView.OnTimeSelectListener,
        RiliDialog.onGridviewListener,
        RecycleViewLisitenter.onItemClickLisitenter, View.OnClickListener {
    /**
     * Broadcast actions that mReceiver listens for; other code sends them to say whether a device
     * is known, and the bind prompt is hidden or shown to match.
     */
    public static final String ACTION_HAVA_DEVICES = "com.bm.sleep.activity.entry.ACTION_HAVA_DEVICES";
    public static final String ACTION_NO_DEVICES = "com.bm.sleep.activity.entry.ACTION_NO_DEVICES";

    ImageView img_kefu;
    @BindView(R.id.trend_text_time)
    TextView trend_text_time;
    @BindView(R.id.rel_trend_up)
    RelativeLayout rel_trend_up;
    @BindView(R.id.trend_ar_rv)
    AutoLocateHorizontalView trend_ar_rv;
    @BindView(R.id.trend_hear_chartview)
    ChartViewNotext trend_hear_chartview;
    @BindView(R.id.btn_jiedu)
    LinearLayout Btn_jiedu;
    @BindView(R.id.trend_beart_chartview)
    ChartViewNotext trend_beart_chartview;
    @BindView(R.id.trend_sleep_chartview)
    ChartViewNotext trend_sleep_chartview;

    @BindView(R.id.swipeRefreshLayout)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.img_jiedu)
    ImageView img_jiedu;
    @BindView(R.id.scr)
    ScrollView scr;
    @BindView(R.id.lay_show)
    LinearLayout lay_show;
    @BindView(R.id.lay_up)
    LinearLayout lay_up;
    @BindView(R.id.view_statusBar_trend)
    View statusBar;
    @BindView(R.id.text_hear)
    JustifyTextView text_hear;
    @BindView(R.id.text_beat)
    JustifyTextView text_beat;
    @BindView(R.id.text_sleep)
    JustifyTextView text_sleep;

    @BindView(R.id.icon_la1)
    CheckBox icon_la1;
    @BindView(R.id.icon_la2)
    CheckBox icon_la2;
    @BindView(R.id.icon_la3)
    CheckBox icon_la3;

    @BindView(R.id.lay_no_show)
    LinearLayout lay_no_show;

    @BindView(R.id.lay_tobind)
    LinearLayout layTobind;


    /**
     * Never read in the shown code.
     */
    private int newSize;
    //月份条目数量
    private int oldSize;
    /**
     * Month labels for the strip; initListData fills it once with twelve entries, so a position
     * maps to month position + 1.
     */
    List<String> items = new ArrayList<>();
    private MonthAdapter ageAdapter;
    /**
     * Zero-padded month text ("03" for March), set only by the position listener and reused by
     * pull-to-refresh.
     */
    private String Month;

    private ProgressBar progressBar;
    private TextView textView;
    private ImageView imageView;
    private TimePickerView pvTime;
    private String title = "";
    private RiliDialog riliDialog;
    /**
     * Number of days in the selected month, from DateUtils.getDaysOfMonth. It is used as the last
     * day of the request range, to choose bar shadows, and as a dialog argument.
     */
    private int num;
    /**
     * Selected month as 1 to 12; RequestChartSucceed passes it to initlistChart.
     */
    private int posnum;
    private MeasuredBean mdata = new MeasuredBean();
    /**
     * Latest chart beans for the three charts, kept so the img_heart, img_breat and img_sleep
     * clicks can hand the same data to riliDialog.
     */
    private MeasuredBean mdata1 = new MeasuredBean();
    private MeasuredBean mdata2 = new MeasuredBean();
    private MeasuredBean mdata3 = new MeasuredBean();
    /**
     * Empty collections that setSelectedYearAndMonth passes to all three charts to clear them
     * until new data arrives.
     */
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    private Map<String, Integer> value = new HashMap<>();

    private JieduWindow jieduWindow;
    private TishiWindow tishiWindow;
    private BluetoothAdapter mBluetoothAdapter;

    // 年
    private int curYear;
    // 月
    private int curMonth;
    // 日
    private int curDay;//当前日
    // 周
    private int curWeek;
    // 上个月一号星期
    private int firstWeek;
    // 上个月总共天数
    private int curMonthLastDay;
    // 选中年
    private int selectedYear;
    // 选中月
    private int selectedMonth;
    // 选中日
    private int selectedDay;
    // 选中第几周
    private int selectedWeek;
    /**
     * Bluetooth and location permissions checked before binding; the first entry is also the text
     * given to tishiWindow.
     */
    private final String[] BT_PERMISSION = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected int getLayoutId() {
        return R.layout.fr_trend;
    }

    @Override
    protected TrendPresenter createPresenter() {
        return new TrendPresenter();
    }

    /**
     * Sizes the status bar placeholder first, then builds the dialog, the month strip and the
     * refresh header. It registers mReceiver here, and doDestroy unregisters it, so the two calls
     * stay paired over the fragment's life.
     */
    @Override
    protected void init(View view) {
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = getStatusBarHeight(getActivity());
        statusBar.setLayoutParams(params);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The dialog gets the full display width and the still-empty mdata; real data is set on
        // each icon click.
        riliDialog = new RiliDialog(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth(), mdata);
        riliDialog.setListener(this);
        initListData();
        getActivity().registerReceiver(mReceiver, makeBroadcastFilter());
        tishiWindow = new TishiWindow(getActivity(), this);
    }

    /**
     * Reads the system "status_bar_height" dimension by name. If the resource id is not found (id
     * 0), it returns 0 and the placeholder collapses.
     */
    public static int getStatusBarHeight(Activity context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void doDestroy() {
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The current date becomes the starting selection. The selected fields change later without
     * touching the cur fields.
     */
    private void initListData() {
        curYear = DateUtil.getCurrentYear();
        curMonth = DateUtil.getCurrentMonth();
        curDay = DateUtil.getCurrentDay();
        curWeek = DateUtil.getCurrentWeek();


        selectedYear = curYear;
        selectedMonth = curMonth;
        selectedDay = curDay;
        selectedWeek = curWeek;

        trend_text_time.setText(curYear + "年");
        for (int i = 1; i < 13; i++) {
            String item = i + "月";
            items.add(item);
        }
        oldSize = items.size();
        ageAdapter = new MonthAdapter(getActivity(), items);
        ageAdapter.setOnItemClickLisitenter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        trend_ar_rv.setLayoutManager(linearLayoutManager);
        // Runs whenever the strip settles on a month and is the only place that sets num, posnum
        // and Month. For position 2 it sets posnum 3 and Month "03". The range then runs from
        // selectedYear-03-01 00:00:00 to selectedYear-03-31 00:00:00, so the end is midnight at
        // the start of the last day.
        trend_ar_rv.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int position) {
                num = DateUtils.getDaysOfMonth(selectedYear, position + 1);
                posnum = position + 1;
                selectedMonth = posnum;
                String selectText = posnum + "";
                if (posnum < 10) {
                    selectText = "0" + posnum + "";
                }
                Month = selectText;
                String StartTime = "";
                String EndTime = "";
                // On a ParseException the strings stay empty and the request still goes out with
                // them.
                try {
                    StartTime = InwiseUtils.dateStrToTimeMillis(selectedYear + "-" + selectText + "-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
                    EndTime = InwiseUtils.dateStrToTimeMillis(selectedYear + "-" + selectText + "-" + num + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The presenter may not exist yet when the strip reports its first position, so
                // the request is skipped.
                if (presenter == null) {
                    return;
                }
                presenter.onRequestChartData(StartTime, EndTime, "2");
            }
        });
        // Calendar.MONTH is zero-based, so it is already the strip position of the current month
        // (0 for January). The start position is set before the adapter is attached.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(calendar.MONTH);
        trend_ar_rv.setInitPos(month);
        trend_ar_rv.setAdapter(ageAdapter);

        // 下拉刷新
        View header = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.pull_to_refresh_header, null);
        progressBar = (ProgressBar) header.findViewById(R.id.pull_to_refresh_header_progressbar);
        textView = (TextView) header.findViewById(R.id.pull_to_refresh_header_hint_textview);
        textView.setText("下拉刷新");
        imageView = (ImageView) header.findViewById(R.id.pull_to_refresh_header_arrow);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.xsearch_msg_pull_arrow_down);
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setHeaderView(header);
        // A refresh reloads the same month from the stored Month and num. It only works after the
        // position listener has run at least once.
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                String StartTime = "";
                String EndTime = "";
                try {
                    StartTime = InwiseUtils.dateStrToTimeMillis(selectedYear + "-" + Month + "-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
                    EndTime = InwiseUtils.dateStrToTimeMillis(selectedYear + "-" + Month + "-" + num + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (presenter == null) {
                    return;
                }
                presenter.onRequestChartData(StartTime, EndTime, "2");
                // The spinner is hidden after a fixed 1000 ms, whether or not the presenter has
                // answered.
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
                // When a release would refresh, the arrow turns 180 degrees and the hint changes;
                // otherwise it goes back to its starting state.
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                imageView.setRotation(enable ? 180 : 0);
            }
        });
        jieduWindow = new JieduWindow(getActivity());
    }

    /**
     * The num parameter hides the field: RequestChartSucceed passes posnum, the month number, so
     * the DateUtils builders get the month and not the day count. hide is passed on as the scroll
     * flag of each chart.
     */
    private void initlistChart(int num, boolean showShadow, Boolean hide, List<HealthIndexBean> data) {
        text_hear.setText(TextClass.textData(getActivity(), data, 1));
        text_beat.setText(TextClass.textData(getActivity(), data, 2));
        text_sleep.setText(TextClass.textData(getActivity(), data, 3));

        String heart_String = TextClass.textData(getActivity(), data, 1);
        SpannableString heartSpannableString = new SpannableString(heart_String);
        MyClickableSpan myClickableSpan_heart = new MyClickableSpan("heart");
        // The last 16 characters of each summary become a clickable link opening a related
        // article. If the text has fewer than 16 characters, the start index is negative and
        // setSpan throws. For a 40-character text the span covers 24 to 40.
        heartSpannableString.setSpan(myClickableSpan_heart, heartSpannableString.length() - 16, heartSpannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick; without it the
        // text is not clickable.
        text_hear.setMovementMethod(LinkMovementMethod.getInstance());
        text_hear.setHighlightColor(Color.parseColor("#36969696"));
        text_hear.setText(heartSpannableString);

        String beat_String = TextClass.textData(getActivity(), data, 2);
        SpannableString beatSpannableString = new SpannableString(beat_String);
        MyClickableSpan myClickableSpan_beat = new MyClickableSpan("breat");
        beatSpannableString.setSpan(myClickableSpan_beat, beatSpannableString.length() - 16, beatSpannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text_beat.setMovementMethod(LinkMovementMethod.getInstance());
        text_beat.setHighlightColor(Color.parseColor("#36969696"));
        text_beat.setText(beatSpannableString);

        String sleep_String = TextClass.textData(getActivity(), data, 3);
        SpannableString sleepSpannableString = new SpannableString(sleep_String);
        MyClickableSpan myClickableSpan_sleep = new MyClickableSpan("sleep");
        sleepSpannableString.setSpan(myClickableSpan_sleep, sleepSpannableString.length() - 16, sleepSpannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text_sleep.setMovementMethod(LinkMovementMethod.getInstance());
        text_sleep.setHighlightColor(Color.parseColor("#36969696"));
        text_sleep.setText(sleepSpannableString);

        // Each builder turns the same list into a different chart bean. The bean is kept in a
        // field before it is drawn, so the calendar dialog shows what the chart shows.
        mdata1 = DateUtils.getTrend(selectedYear, num, data);
        RefreshHearData(mdata1, showShadow, hide);
        mdata2 = DateUtils.getTrendhuxi(selectedYear, num, data);
        RefreshBeartData(mdata2, showShadow, hide);
        mdata3 = DateUtils.getTrendshuimian(selectedYear, num, data);
        RefreshSleepData(mdata3, showShadow, hide);
    }


    /**
     * All three Refresh methods pass the bean's value map and axis lists straight to one chart.
     */
    private void RefreshHearData(MeasuredBean values, boolean showShadow, boolean scroll) {
        trend_hear_chartview.setValue(values.getValue(), values.getxValue(), values.getyValue(), showShadow, scroll);//showShadow(boolean):柱状图是否显示阴影
    }

    private void RefreshBeartData(MeasuredBean values, boolean showShadow, boolean scroll) {
        trend_beart_chartview.setValue(values.getValue(), values.getxValue(), values.getyValue(), showShadow, scroll);//showShadow(boolean):柱状图是否显示阴影
    }

    private void RefreshSleepData(MeasuredBean values, boolean showShadow, boolean scroll) {
        trend_sleep_chartview.setValue(values.getValue(), values.getxValue(), values.getyValue(), showShadow, scroll);//showShadow(boolean):柱状图是否显示阴影
    }

    /**
     * The picker works in years only, so the formatted title is "yyyy年". Its first four characters
     * are parsed back to the year, and the month stays as it was.
     */
    @Override
    public void onTimeSelect(Date date) {
        title = new SimpleDateFormat("yyyy年").format(date);
        trend_text_time.setText(title);
        setSelectedYearAndMonth(Integer.parseInt(title.substring(0, 4)));
    }

    /**
     * Recomputes selectedWeek for the new year and resets the month strip to position 0 with
     * refresh off. It then clears all three charts with the empty collections; new data comes from
     * the strip's position listener.
     */
    public void setSelectedYearAndMonth(int year) {
        int month = selectedMonth;
        selectedYear = year;
        selectedWeek = DateUtil.calWeek(selectedYear, month, selectedDay);
        DateUtil.calDayOfMonth(selectedYear, month);
        trend_ar_rv.setInitPos2(0);
        trend_ar_rv.setRrfresh(false);
        trend_ar_rv.update();
        ageAdapter.setDatas(items);
        ageAdapter.notifyDataSetChanged();
        trend_beart_chartview.setValue(value, xValue, yValue, false, true);//showShadow(boolean):柱状图是否显示阴影
        trend_hear_chartview.setValue(value, xValue, yValue, false, true);//showShadow(boolean):柱状图是否显示阴影
        trend_sleep_chartview.setValue(value, xValue, yValue, false, true);//showShadow(boolean):柱状图是否显示阴影
    }

    /**
     * Weekday of the first day of the given month, as DateUtil.calWeek reports it.
     */
    public int getFirstDayOfWeek(int year, int month) {
        return DateUtil.calWeek(year, month, 1);
    }

    /**
     * Day count of the month before the given one. January goes back to December of the previous
     * year, so (Y, 1) gives calDayOfMonth(Y - 1, 12).
     */
    public int getLastDayOfMonth(int year, int month) {
        int t;
        if (month == 1) {
            t = DateUtil.calDayOfMonth(year - 1, 12);
        } else {
            t = DateUtil.calDayOfMonth(year, month - 1);
        }
        return t;
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.lay_tobind:
                // No saved "connect_bt_address" means no device has been bound yet.
                Object address = SharedPreferencesHelper.get(getActivity(), "connect_bt_address", null);
                if (address==null){
                    // Without the permissions, tishiWindow is shown first; its confirm button in
                    // onClick then calls requestPermission. With the permissions,
                    // requestPermission runs at once, and its onGranted opens the device list.
                    if (!checkPermission()) {
                        tishiWindow.setText(BT_PERMISSION[0]);
                        tishiWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else {
                        requestPermission();
                    }
                }else {
                    // A bound device needs Bluetooth on before the bound-device screen opens;
                    // otherwise a toast is shown and nothing else happens.
                    if (!mBluetoothAdapter.isEnabled()) {
                        ToastMgr.show("请先打开蓝牙");
                        return;
                    }
                    startActivity(DeviceBindedActivity.getLaunchIntent(getActivity(), 0));
                }
                break;
            case R.id.img_kefu:
                // The same window serves both icons; the boolean passed to setData picks which
                // content it shows.
                jieduWindow.setData(true);
                jieduWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.img_jiedu:
                jieduWindow.setData(false);
                jieduWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.trend_img_share:
                // The image is the top bar lay_up stacked above a full capture of the scroll
                // view's content. It is written to a file before sharing.
                Bitmap result = ShareUtils.mergeBitmap_TB(ShareUtils.getBitmapByView(lay_up), ShareUtils.shotScrollView(scr), true);
                File f = ShareUtils.bitMap2File(getActivity(), result);
                f.exists();
                f.isFile();
                if (f != null && f.exists() && f.isFile()) {

                    int sdkVersion = Build.VERSION.SDK_INT;
                    Uri u = null;
                    if (sdkVersion >= 24) {
                        u = FileProvider.getUriForFile(getActivity(), "com.bm.sleep.fileprovider", f);
                    } else {
                        u = Uri.fromFile(f);
                    }

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, u);
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent, "分享图片"));
                }
                break;
            case R.id.trend_text_time:
                // Both the year text and rel_time_select open the same year-only picker, starting
                // at today and dropped below rel_trend_up.
                pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                //时间选择后回调
                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_trend_up);
                break;
            case R.id.btn_jiedu:
                break;
            case R.id.rel_time_select:
                pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                //时间选择后回调
                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_trend_up);
                break;

            case R.id.img_heart:
                // The dialog gets the kept chart bean, the day count of the month and a chart type
                // (1, 2 or 3). The width is set after show() because the dialog window's
                // attributes are only changed once it is showing.
                riliDialog.setData(mdata1, num, 1);
                LogUtils.d("trend***", mdata1.toString());
                riliDialog.show();
                WindowManager.LayoutParams lp1 = riliDialog.getWindow().getAttributes();
                lp1.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                riliDialog.getWindow().setAttributes(lp1);
                break;
            case R.id.img_breat:
                riliDialog.setData(mdata2, num, 2);
                LogUtils.d("trend***", mdata2.toString());
                riliDialog.show();
                WindowManager.LayoutParams lp2 = riliDialog.getWindow().getAttributes();
                lp2.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                riliDialog.getWindow().setAttributes(lp2);
                break;
            case R.id.img_sleep:
                riliDialog.setData(mdata3, num, 3);
                LogUtils.d("trend***", mdata3.toString());
                riliDialog.show();
                WindowManager.LayoutParams lp3 = riliDialog.getWindow().getAttributes();
                lp3.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                riliDialog.getWindow().setAttributes(lp3);
                break;

        }
    }

    /**
     * True only if every entry in BT_PERMISSION is granted.
     */
    private boolean checkPermission() {
        return XXPermissions.isGranted(getActivity(), BT_PERMISSION);
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        // Asks for the Bluetooth group and both location permissions. The device list opens only
        // when all of them are granted.
        XXPermissions.with(this)
                .permission(Permission.Group.BLUETOOTH)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                        // The background location request starts from onGranted, even when only
                        // some permissions were granted.
                        requestAccessBackGroundLocationPermission();
                        if (all) {
                            startActivity(DeviceListActivity.getLaunchIntent(getActivity(), 1));
                        }


                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // The toast appears only when the denial is permanent; a plain denial is
                        // silent.
                        if (never) {
                            ToastMgr.show("蓝牙和位置相关权限被拒绝，将无法连接设备接收数据，请手动开启所需权限");
                        }
                    }

                });
    }

    /**
     * 请求后台定位权限
     */
    private void requestAccessBackGroundLocationPermission() {
        // Background location is a separate permission only from Android Q, so older versions
        // return at once. Both callbacks ignore the result.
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

    /**
     * Called by riliDialog when a day is picked. The value it reports goes out as "day", together
     * with the selected year and month, to FriendMeasure.
     */
    @Override
    public void OnListener(int weekNum) {
        riliDialog.dismiss();
        Intent intent = new Intent(getActivity(), FriendMeasure.class);
        Bundle bundle = new Bundle();
        bundle.putInt("year", selectedYear);
        bundle.putInt("month", selectedMonth);
        bundle.putInt("day", weekNum);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A tap on a month label only scrolls the strip to that position.
     */
    @Override
    public void onItemClick(View view, int position) {
        trend_ar_rv.moveToPosition(position);
    }

    /**
     * The bind prompt shows only when no device address is saved and the month has no records. The
     * no-data layout is the default; the data layout replaces it as soon as any record has a
     * nonzero breath or heart score. Records with only other scores keep the no-data layout.
     */
    @Override
    public void RequestChartSucceed(List<HealthIndexBean> bean) {
        if(SharedPreferencesHelper.get(getActivity(), "connect_bt_address", null)==null&&bean.size()==0){
            layTobind.setVisibility(View.VISIBLE);
        }else {
            layTobind.setVisibility(View.GONE);
        }
        lay_show.setVisibility(View.GONE);
        lay_no_show.setVisibility(View.VISIBLE);
        if (bean.size() == 0) {
            lay_show.setVisibility(View.GONE);
            lay_no_show.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < bean.size(); i++) {
                if (bean.get(i).getBreathRateScore() != 0 || bean.get(i).getHeartBeatRateScore() != 0) {
                    lay_show.setVisibility(View.VISIBLE);
                    lay_no_show.setVisibility(View.GONE);
                }
            }
        }
        // Bars get a shadow for months of up to 30 days: February or April gives true, and any
        // 31-day month gives false.
        boolean showShadow = true;
        if (num <= 30) {
            showShadow = true;
        } else {
            showShadow = false;
        }
        initlistChart(posnum, showShadow, false, bean);
    }

    @Override
    public void RequestChartError() {

    }

    /**
     * Click handler for tishiWindow's buttons, passed in as its listener in init. Cancel only
     * closes the window; text_signOut closes it and then asks for permissions.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                if (tishiWindow.isShowing()) {
                    tishiWindow.dismiss();
                }
                break;
            case R.id.text_signOut:
                if (tishiWindow.isShowing()) {
                    tishiWindow.dismiss();
                    requestPermission();
                }
                break;
        }
    }

    /**
     * Link span for the end of the summary texts. The content key chooses the article type:
     * "heart" gives q=2, "breat" q=3, "sleep" q=4.
     */
    class MyClickableSpan extends ClickableSpan {
        private String content;

        public MyClickableSpan(String content) {
            this.content = content;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the underline is turned off; the other link styles stay as the paint had them.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            switch (this.content) {
                case "heart":
                    TextBean textBean = returnUrl("q=2");
                    startActivity(FindDetailActivity.getLaunchIntent(getActivity(), textBean.getArticleName(), textBean.getArticleDescription(), textBean.getArticleHeadimg(), textBean.getArticleId(), textBean.getArticleUrl(), textBean.getLikeCount(), textBean.getClikeCount()));
                    break;
                case "breat":
                    TextBean textBean1 = returnUrl("q=3");
                    startActivity(FindDetailActivity.getLaunchIntent(getActivity(), textBean1.getArticleName(), textBean1.getArticleDescription(), textBean1.getArticleHeadimg(), textBean1.getArticleId(), textBean1.getArticleUrl(), textBean1.getLikeCount(), textBean1.getClikeCount()));
                    break;
                case "sleep":
                    TextBean textBean2 = returnUrl("q=4");
                    startActivity(FindDetailActivity.getLaunchIntent(getActivity(), textBean2.getArticleName(), textBean2.getArticleDescription(), textBean2.getArticleHeadimg(), textBean2.getArticleId(), textBean2.getArticleUrl(), textBean2.getLikeCount(), textBean2.getClikeCount()));
                    break;
            }
        }
    }

    /**
     * Reads the saved "text_list" articles and keeps those whose URL ends with the three-character
     * type, so "q=3" matches a URL ending "?q=3". It returns one match at random. With no match it
     * returns an empty TextBean. The saved list must exist, and every URL must have at least three
     * characters, or the loop throws.
     */
    public TextBean returnUrl(String type) {
        TextBean textBean = new TextBean();
        List<TextBean> listTop = new ArrayList<>();
        List<TextBean> textBeans = (List<TextBean>) SharedPreferencesHelper.getObject(getActivity(), "text_list");
        for (int i = 0; i < textBeans.size(); i++) {
            if (textBeans.get(i).getArticleUrl().substring(textBeans.get(i).getArticleUrl().length() - 3, textBeans.get(i).getArticleUrl().length()).equals(type)) {
                listTop.add(textBeans.get(i));
            }
        }
        if (listTop.size() > 0) {
            // Math.random() is below 1, so the index stays between 0 and size - 1.
            return listTop.get((int) (Math.random() * listTop.size()));
        } else {
            return textBean;
        }

    }

    private IntentFilter makeBroadcastFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_HAVA_DEVICES);
        intentFilter.addAction(ACTION_NO_DEVICES);
        return intentFilter;
    }

    /**
     * Reacts only to the two device actions. It changes just the bind prompt and leaves the chart
     * layouts as they are.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ACTION_HAVA_DEVICES.equals(action)) {
                layTobind.setVisibility(View.GONE);
            }
            if (ACTION_NO_DEVICES.equals(action)) {
                layTobind.setVisibility(View.VISIBLE);
            }
        }
    };
}
