/*
 * Shows a friend's health trends for one month at a time, in three charts and three text
 * summaries. Picking a month in the horizontal strip, or pulling to refresh, builds a
 * first-day-to-last-day range and asks the presenter for data. RequestChartSucceed gets the result
 * and passes it to initlistChart, which fills the charts and text. It also keeps the three chart
 * beans that the calendar dialog shows when a chart icon is tapped. Tapping a day in that dialog
 * opens the per-day screen with the year, month, day and friend id. Picking a new year resets the
 * strip and blanks the charts. The broadcast receiver is registered in init and unregistered in
 * doDestroy, so these two calls must stay paired.
 */
package com.bm.sleep.activity.mine;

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
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.DeviceListActivity;
import com.bm.sleep.activity.find.FindDetailActivity;
import com.bm.sleep.common.Dialog.RiliDialog;
import com.bm.sleep.common.Lisitenter.RecycleViewLisitenter;
import com.bm.sleep.common.beans.HealthIndexBean;
import com.bm.sleep.common.beans.MeasuredBean;
import com.bm.sleep.common.beans.TextBean;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.TextClass;
import com.bm.sleep.common.utils.ToastMgr;
import com.bm.sleep.presenter.ParentTrendPresenter;
import com.bm.sleep.view.ParentTrendView;
import com.bm.sleep.widget.DateUtils;
import com.bm.sleep.widget.JustifyTextView;
import com.bm.sleep.widget.ShareUtils;
import com.bm.sleep.widget.SuperSwipeRefreshLayout;
import com.bm.sleep.widget.listchart.ChartViewNotext;
import com.bm.sleep.widget.pickview.TimePickerView;
import com.bm.sleep.widget.zzhorizontalcalenderview.adapter.AutoLocateHorizontalView;
import com.bm.sleep.widget.zzhorizontalcalenderview.adapter.MonthAdapter;
import com.bm.sleep.widget.zzhorizontalcalenderview.utils.DateUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.OnClick;

/**
 * Acts as its own presenter view, year-picker listener, calendar-dialog day listener and
 * month-strip item listener, so all of those callbacks land on this one instance.
 */
public class FriendTrend extends BaseActivity<ParentTrendView, ParentTrendPresenter> implements ParentTrendView, TimePickerView.OnTimeSelectListener
        , RiliDialog.onGridviewListener, RecycleViewLisitenter.onItemClickLisitenter{
    /**
     * The receiver below listens for this action and ACTION_NO_DEVICES, through
     * makeBroadcastFilter.
     */
    public static final String ACTION_HAVA_DEVICES = "com.bm.sleep.activity.entry.ACTION_HAVA_DEVICES";
    public static final String ACTION_NO_DEVICES = "com.bm.sleep.activity.entry.ACTION_NO_DEVICES";
    LinearLayout lay_no_show,lay_show;
    SuperSwipeRefreshLayout swipeRefreshLayout;
    TextView trend_text_time;
    ChartViewNotext trend_hear_chartview,trend_beart_chartview,trend_sleep_chartview;
    AutoLocateHorizontalView trend_ar_rv;
    private TimePickerView pvTime;
    /**
     * The selected* fields track what the user is viewing and start equal to the cur* fields
     * (today). Only selectedYear and selectedMonth feed the chart requests and the per-day screen.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int selectedWeek;
    private int curYear;
    private int curMonth;
    private int curDay;
    private int curWeek;
    private int firstWeek;
    private int curMonthLastDay;
    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * num is the day count of the selected month and posnum is its 1-based number. Both are set in
     * the month-position listener and read by refresh, the dialogs and RequestChartSucceed.
     * firendId comes from the launch intent and goes with every request.
     */
    private int num,posnum,firendId;
    /**
     * Zero-padded two-digit month, for example "03", used to build the date strings sent to the
     * presenter.
     */
    private String Month;
    private MeasuredBean mdata=new MeasuredBean();
    private int newSize;
    private int oldSize;
    private RiliDialog riliDialog;
    /**
     * The three beans hold the latest heart, breathing and sleep trend data. The matching icon
     * click hands its bean to the calendar dialog. They start empty, so a dialog opened before any
     * response shows no data.
     */
    private MeasuredBean mdata1 = new MeasuredBean();
    private MeasuredBean mdata2 = new MeasuredBean();
    private MeasuredBean mdata3 = new MeasuredBean();
    CheckBox icon_la1, icon_la2, icon_la3;
    LinearLayout lay_up,layTobind;
    ScrollView scr;
    RelativeLayout rel_trend_up;
    JustifyTextView text_hear, text_beat, text_sleep;
    private BluetoothAdapter mBluetoothAdapter;
    @Override
    protected ParentTrendPresenter createPresenter() {
        return new ParentTrendPresenter();
    }

    @Override
    protected void doDestroy() {
        unregisterReceiver(mReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_trend;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Used only on the bind-device click, to make the user turn Bluetooth on before the device
        // list opens.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Reads the friend id from the launch extras. The intent must carry a "firendId" int
        // extra.
        firendId = getIntent().getExtras().getInt("firendId");
        // The dialog is created once at full display width and reused by all three chart icons,
        // with setData swapping its content.
        riliDialog = new RiliDialog(this,getWindowManager().getDefaultDisplay().getWidth(),mdata);
        riliDialog.setListener(this);
        initListData();
        // 注册广播接收器
        registerReceiver(mReceiver, makeBroadcastFilter());
    }

    /**
     * These empty collections are passed to all three charts in setSelectedYearAndMonth to blank
     * them until a month is chosen again.
     */
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    private Map<String, Integer> value = new HashMap<>();

    /**
     * Holds the twelve labels "1月" to "12月" filled in initListData. Strip position p stands for
     * month p+1.
     */
    List<String> items =  new ArrayList<>();
    private MonthAdapter ageAdapter;
    private String title = "";

    @Override
    public void onResume() {
        super.onResume();
        if(SharedPreferencesHelper.get(this, "connect_bt_address",null)==null){
            layTobind.setVisibility(View.VISIBLE);
        }else {
            layTobind.setVisibility(View.GONE);
        }
    }
    private void initListData() {
        // Sets up date state, the month strip, the expand/collapse checkboxes and the
        // pull-to-refresh header. The strip listener must be set before the adapter so the first
        // selection triggers a request.
        curYear = DateUtil.getCurrentYear();
        curMonth = DateUtil.getCurrentMonth();
        curDay = DateUtil.getCurrentDay();
        curWeek = DateUtil.getCurrentWeek();
        selectedYear = curYear;
        selectedMonth = curMonth;
        selectedDay = curDay;
        selectedWeek = curWeek;
        trend_text_time.setText(curYear +"年");
        for (int i = 1;i<13;i++){
            items.add(i+"月" );
        }
        oldSize = items.size();
        ageAdapter = new MonthAdapter(this,items);
        ageAdapter.setOnItemClickLisitenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        trend_ar_rv.setLayoutManager(layoutManager);
        trend_ar_rv.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int position) {
                num = DateUtils.getDaysOfMonth(selectedYear,position+1);
                posnum=position+1;
                selectedMonth = posnum;
                Month = posnum+"";
                if(posnum<10){
                    Month = "0"+posnum;
                }
                String dateStr = "";
                String dateEnd = "";
                try {
                    dateStr = InwiseUtils.dateStrToTimeMillis(selectedYear + "-"+Month+"-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
                    dateEnd = InwiseUtils.dateStrToTimeMillis(selectedYear + "-"+Month+"-"+num+" 00:00:00", "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Guards against a selection callback that arrives before the presenter exists.
                if (null == presenter) {
                    return;
                }
                presenter.onRequestChartData(dateStr,dateEnd,"2", firendId);

            }
        });
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so it is the strip index of the current month, matching
        // the position+1 rule in the listener.
        int month = calendar.get(Calendar.MONTH);
        trend_ar_rv.setInitPos(month);
        trend_ar_rv.setAdapter(ageAdapter);
        // Each checkbox expands its summary to any number of lines when checked and folds it back
        // to two lines with a trailing ellipsis when unchecked. The same logic is repeated for
        // heart, breathing and sleep.
        icon_la1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    text_hear.setSingleLine(false);
                } else {
                    text_hear.setLines(2);
                    text_hear.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
        icon_la2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    text_beat.setSingleLine(false);
                } else {
                    text_beat.setLines(2);
                    text_beat.setEllipsize(TextUtils.TruncateAt.END);
                }
            }

        });
        icon_la3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    text_sleep.setSingleLine(false);
                } else {
                    text_sleep.setLines(2);
                    text_sleep.setEllipsize(TextUtils.TruncateAt.END);
                }
            }

        });
        // Inflates a custom header with three parts: an arrow shown while pulling, a progress bar
        // shown while refreshing, and a hint text.
        View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.pull_to_refresh_header, null);
        progressBar = headerView.findViewById(R.id.pull_to_refresh_header_progressbar);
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
                String dateStr = "";
                String dateEnd = "";
                try {
                    dateStr = InwiseUtils.dateStrToTimeMillis(selectedYear + "-"+Month+"-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
                    dateEnd = InwiseUtils.dateStrToTimeMillis(selectedYear + "-"+Month+"-"+num+" 00:00:00", "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (null == presenter) {
                    return;
                }
                presenter.onRequestChartData(dateStr,dateEnd,"2", firendId);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                    }
                },1000);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {
                // The arrow turns 180 degrees and the hint changes once the pull is far enough
                // that releasing will refresh.
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                imageView.setRotation(enable ? 180 : 0);

            }
        });
    }

    /**
     * Fills the three summaries and the three charts for month i of selectedYear from the same
     * health list. The bo flag becomes the charts' isShow and hid becomes their hide. The 1, 2 and
     * 3 passed to TextClass.textData choose the heart, breathing and sleep text.
     */
    private void initlistChart(int i, Boolean bo, Boolean hid, List<HealthIndexBean> health) {
        // These plain-text calls are replaced a few lines later by the spannable versions of the
        // same text.
        text_hear.setText(TextClass.textData(this, health, 1));
        text_beat.setText(TextClass.textData(this, health, 2));
        text_sleep.setText(TextClass.textData(this, health, 3));
        String str = TextClass.textData(this, health, 1);
        SpannableString spannableString = new SpannableString(str);
        //设置点击事件
        MyClickableSpan clickableSpan = new MyClickableSpan("heart");
        //第一个参数，文字点击事件
        //第二个参数，可点击文字的开始位置
        //第三个参数，可点击文字的结束位置
        spannableString.setSpan(clickableSpan, spannableString.length() - 16, spannableString.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed or the TextView never delivers taps to the ClickableSpan.
        text_hear.setMovementMethod(LinkMovementMethod.getInstance());
        //设置选中时的颜色，不设置的话选中是灰色
        text_hear.setHighlightColor(Color.parseColor("#36969696"));
        text_hear.setText(spannableString);

        String str2 = TextClass.textData(this, health, 2);
        SpannableString spannableString2 = new SpannableString(str2);
        //设置点击事件
        MyClickableSpan clickableSpan2 = new MyClickableSpan("breat");
        //第一个参数，文字点击事件
        //第二个参数，可点击文字的开始位置
        //第三个参数，可点击文字的结束位置
        spannableString2.setSpan(clickableSpan2, spannableString2.length() - 16, spannableString2.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        text_beat.setMovementMethod(LinkMovementMethod.getInstance());
        //设置选中时的颜色，不设置的话选中是灰色
        text_beat.setHighlightColor(Color.parseColor("#36969696"));
        text_beat.setText(spannableString2);

        String str3 = TextClass.textData(this, health, 3);
        SpannableString spannableString3 = new SpannableString(str3);
        //设置点击事件
        MyClickableSpan clickableSpan3 = new MyClickableSpan("sleep");
        //第一个参数，文字点击事件
        //第二个参数，可点击文字的开始位置
        //第三个参数，可点击文字的结束位置
        spannableString3.setSpan(clickableSpan3, spannableString3.length() - 16, spannableString3.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        text_sleep.setMovementMethod(LinkMovementMethod.getInstance());
        //设置选中时的颜色，不设置的话选中是灰色
        text_sleep.setHighlightColor(Color.parseColor("#36969696"));
        text_sleep.setText(spannableString3);

        // Each trend bean is saved in a field before it reaches its chart, so the icon clicks can
        // later give the same data to the calendar dialog.
        mdata1 = DateUtils.getTrend(selectedYear, i, health);
        RefreshHearData(mdata1, bo, hid);

        mdata2 = DateUtils.getTrendhuxi(selectedYear, i, health);
        RefreshBeartData(mdata2, bo, hid);

        mdata3 = DateUtils.getTrendshuimian(selectedYear, i, health);
        RefreshSleepData(mdata3, bo, hid);
    }

    /**
     * The three Refresh methods differ only in which chart view gets the bean's value map and x
     * and y lists.
     */
    private void RefreshHearData(MeasuredBean bean, boolean isShow, boolean hide) {
        trend_hear_chartview.setValue(bean.getValue(), bean.getxValue(), bean.getyValue(), isShow, hide);
    }

    private void RefreshBeartData(MeasuredBean bean, boolean isShow, boolean hide) {
        trend_beart_chartview.setValue(bean.getValue(), bean.getxValue(), bean.getyValue(), isShow, hide);
    }

    private void RefreshSleepData(MeasuredBean bean, boolean isShow, boolean hide) {
        trend_sleep_chartview.setValue(bean.getValue(), bean.getxValue(), bean.getyValue(), isShow, hide);
    }

    /**
     * 年份选择器回调 设置年份
     */
    @Override
    public void onTimeSelect(Date date) {
        // Formats the chosen date as a four-digit year followed by "年". substring(0, 4) then takes
        // the year digits back out as an int.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");
        title = sdf.format(date);
        trend_text_time.setText(title);
        setSelectedYearAndMonth(Integer.parseInt(title.substring(0, 4)));//设置年份
    }

    /**
     * 切换到所选年份，重置月份列表并清空图表
     */
    public void setSelectedYearAndMonth(int year) {
        // Moves the strip back to position 0 with refresh turned off and rebinds the same twelve
        // labels. All three charts are then blanked with the empty collections until the user
        // selects a month again.
        selectedYear = year;
        selectedWeek = DateUtil.calWeek(selectedYear, selectedMonth, selectedDay);
        DateUtil.calDayOfMonth(selectedYear, selectedMonth);
        trend_ar_rv.setInitPos2(0);
        trend_ar_rv.setRrfresh(false);
        trend_ar_rv.update();
        ageAdapter.setDatas(items);
        ageAdapter.notifyDataSetChanged();
        trend_beart_chartview.setValue(value, xValue, yValue, false, true);
        trend_hear_chartview.setValue(value, xValue, yValue, false, true);
        trend_sleep_chartview.setValue(value, xValue, yValue, false, true);
    }



    /**
     * @return 本月第一天是星期几
     */
    public int getFirstDayOfWeek(int selectedYear, int selectedMonth) {
        // calWeek on day 1 of the given month gives the weekday the month starts on.
        int firstWeek = DateUtil.calWeek(selectedYear, selectedMonth, 1);
        return firstWeek;
    }

    /**
     * @return 上月的天数
     */
    public int getLastDayOfMonth(int selectedYear, int selectedMonth) {
        // January wraps to December of the year before. For example, year Y, month 1 asks for the
        // days of month 12 in year Y-1; any other month m asks for month m-1 in year Y.
        int lastDayOfMonth = 0;
        if (selectedMonth == 1) {
            lastDayOfMonth = DateUtil.calDayOfMonth(selectedYear - 1, 12);
        } else {
            lastDayOfMonth = DateUtil.calDayOfMonth(selectedYear, selectedMonth - 1);

        }
        return lastDayOfMonth;
    }
    @OnClick({R.id.trend_text_time, R.id.img_back, R.id.rel_time_select,R.id.lay_tobind,
            R.id.img_heart, R.id.img_breat, R.id.img_sleep,R.id.trend_img_share})
    public void onViewClicked(View view) {
        // Each click is sent by its view id. The three chart icons share one pattern: load the
        // matching bean and the day count into riliDialog, show it, then stretch its window to the
        // display width.
        switch (view.getId()) {
            case R.id.trend_img_share:
                Uri uri =null;
                // Stacks a capture of the top bar above a full capture of the scroll view, then
                // writes the image to a file for the share sheet.
                Bitmap bitmap = ShareUtils.mergeBitmap_TB(ShareUtils.getBitmapByView(lay_up),ShareUtils.shotScrollView(scr),true);
                File file=ShareUtils.bitMap2File( FriendTrend.this,bitmap);
                if(file!=null && file.exists() && file.isFile())
                {
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(this, "com.bm.sleep.fileprovider", file);
                    }else {
                        uri = Uri.fromFile(file);
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent, "分享图片"));
                }
                break;
            case R.id.img_breat:
                // The last argument tells the dialog which trend it shows: 1 for heart, 2 for
                // breathing, 3 for sleep, as in the img_heart and img_sleep branches.
                riliDialog.setData(mdata2, num,2);
                LogUtils.d("trend***",mdata2.toString());
                riliDialog.show();
                // The width is set on the window of the dialog that is already showing, so the
                // dialog spans the full screen width.
                WindowManager.LayoutParams params2 = riliDialog.getWindow().getAttributes();
                params2.width = getWindowManager().getDefaultDisplay().getWidth(); //设置宽度
                riliDialog.getWindow().setAttributes(params2);
                break;
            case R.id.rel_time_select:
                // Same year picker as the trend_text_time branch. It opens below rel_trend_up and
                // reports back through onTimeSelect.
                pvTime = new TimePickerView(this, TimePickerView.Type.YEAR);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(this);
                //弹出时间选择器
                pvTime.showAsDropDown(rel_trend_up);
                break;
            case R.id.lay_tobind:
                // Acts only when no device address is stored yet. Bluetooth must be on before the
                // device list opens.
                if(SharedPreferencesHelper.get(this, "connect_bt_address",null)==null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        ToastMgr.show("请先打开蓝牙");
                    } else {
                        startActivity(DeviceListActivity.getLaunchIntent(this, 1));
                    }
                }
                break;
            case R.id.trend_text_time:
                pvTime = new TimePickerView(this, TimePickerView.Type.YEAR);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(this);
                //弹出时间选择器
                pvTime.showAsDropDown(rel_trend_up);
                break;
            case R.id.img_heart:
                riliDialog.setData(mdata1, num,1);
                LogUtils.d("trend***",mdata1.toString());
                riliDialog.show();
                WindowManager.LayoutParams params = riliDialog.getWindow().getAttributes();
                params.width = getWindowManager().getDefaultDisplay().getWidth(); //设置宽度
                riliDialog.getWindow().setAttributes(params);
                break;
            case R.id.img_sleep:
                riliDialog.setData(mdata3, num,3);
                LogUtils.d("trend***",mdata3.toString());
                riliDialog.show();
                WindowManager.LayoutParams params3 = riliDialog.getWindow().getAttributes();
                params3.width = getWindowManager().getDefaultDisplay().getWidth(); //设置宽度
                riliDialog.getWindow().setAttributes(params3);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }
    @Override
    public void OnListener(int position) {
        //点击之后关闭对话框
        riliDialog.dismiss();
        Intent intentother=new Intent(this, ParentFriendMeasure.class);
        Bundle bundle=new Bundle();
        bundle.putInt("year",selectedYear);
        bundle.putInt("month",selectedMonth);
        bundle.putInt("day",position);
        bundle.putInt("firendid",firendId);
//将Bundle对象assign给Intent
        intentother.putExtras(bundle);
        startActivity(intentother);
    }

    @Override
    public void onItemClick(View view, int postion) {
        // Only scrolls the strip to the tapped month. No request is made in this method.
        trend_ar_rv.moveToPosition(postion);
    }

    @Override
    public void RequestChartSucceed(List<HealthIndexBean> data) {
        // The chart area is shown first and swapped for the no-data layout when the list is empty.
        // initlistChart still runs either way, so the text and charts are rebuilt from the empty
        // list.
        lay_show.setVisibility(View.VISIBLE);
        lay_no_show.setVisibility(View.GONE);
        if(data.size()==0){
            lay_show.setVisibility(View.GONE);
            lay_no_show.setVisibility(View.VISIBLE);
        }
        // Months of 30 days or fewer give true and 31-day months give false. The flag is passed to
        // every chart as its isShow argument.
        boolean halfyear = num<=30?true:false ;
        initlistChart(posnum,halfyear,false,data);
    }

    @Override
    public void RequestChartError() {

    }
    /**
     * A link span whose content key ("heart", "breat" or "sleep") picks which group of cached
     * articles to open at random.
     */
    class MyClickableSpan extends ClickableSpan {
        private String content;

        public MyClickableSpan( String content) {
            this.content = content;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // super is not called, so the link text also keeps its normal colour and does not take
            // the link colour.
            paint.setUnderlineText(false); //去除超链接的下划线
        }

        //可以在这里面做点击跳转操作
        @Override
        public void onClick(@NonNull View widget) {
            switch (content) {
                case "heart":
                    // Each key maps to an article-URL suffix: "q=2" for heart, "q=3" for breathing
                    // and "q=4" for sleep. If nothing matches, a blank TextBean comes back and its
                    // empty fields are passed to FindDetailActivity.
                    TextBean bean = returnUrl("q=2");
                    startActivity(FindDetailActivity.getLaunchIntent(FriendTrend.this, bean.getArticleName(), bean.getArticleDescription(), bean.getArticleHeadimg(), bean.getArticleId(), bean.getArticleUrl(),
                            bean.getLikeCount(), bean.getClikeCount()));
                    break;
                case "breat":
                    TextBean bean2 = returnUrl("q=3");
                    startActivity(FindDetailActivity.getLaunchIntent(FriendTrend.this, bean2.getArticleName(), bean2.getArticleDescription(), bean2.getArticleHeadimg(), bean2.getArticleId(), bean2.getArticleUrl(),
                            bean2.getLikeCount(), bean2.getClikeCount()));
                    break;
                case "sleep":
                    TextBean bean3 = returnUrl("q=4");
                    startActivity(FindDetailActivity.getLaunchIntent(FriendTrend.this, bean3.getArticleName(), bean3.getArticleDescription(), bean3.getArticleHeadimg(), bean3.getArticleId(), bean3.getArticleUrl(),
                            bean3.getLikeCount(), bean3.getClikeCount()));
                    break;
            }
        }

    }
    /**
     * Loads the article list cached under "text_list" and keeps each entry whose URL ends in the
     * given three characters. It returns one of them at random, or a new empty TextBean when none
     * match.
     */
    public TextBean returnUrl(String url){
        TextBean bean = new TextBean();
        List<TextBean> interrogation = new ArrayList<>();
        List<TextBean> textbean = (List<TextBean>) SharedPreferencesHelper.getObject(this,"text_list");
        for (int i=0;i<textbean.size();i++){
            if(textbean.get(i).getArticleUrl().substring(textbean.get(i).getArticleUrl().length()-3,textbean.get(i).getArticleUrl().length()).equals(url)){
                interrogation.add(textbean.get(i));
            }
        }
        // Math.random() lies in [0, 1), so after the int cast the index runs from 0 to size-1. For
        // example, three matches give a value in [0, 3) and an index of 0, 1 or 2.
        double a = Math.random()*interrogation.size()+0;
        if(interrogation.size()>0) {
            bean = interrogation.get((int) a);
            return bean;
        }else {
            return bean;
        }
    }
    //广播过滤器
    private IntentFilter makeBroadcastFilter() {
        // The filter covers the two device actions declared at the top of the class, so mReceiver
        // receives only these broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_HAVA_DEVICES);
        intentFilter.addAction(ACTION_NO_DEVICES);
        return intentFilter;
    }
    /**
     * Declared final and created with the instance, so the same object is registered in init and
     * unregistered in doDestroy.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ACTION_HAVA_DEVICES.equals(action)) {

            } else if (ACTION_NO_DEVICES.equals(action)) {

            }
        }
    };
}
