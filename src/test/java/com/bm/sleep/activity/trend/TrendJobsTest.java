/*
 * Drives the app under Robolectric through ReportApp, checking the Trend tab, the month chart and
 * the day report that its calendar opens. Each test builds a ReportApp with a device number (or
 * null for no sensor) and usually switches the main TabHost to its second tab. Data arrives
 * asynchronously, so each check first polls until today's heart score is in the chart before
 * asserting anything else. Expected values are not fixed in the test: they are fetched from the
 * same endpoints the app uses, through app.get and app.dayScore, so the assertions hold whatever
 * the server returns.
 */
package com.bm.sleep.activity.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.DeviceListActivity;
import com.bm.sleep.activity.entry.MainActivity;
import com.bm.sleep.activity.find.FindDetailActivity;
import com.bm.sleep.activity.measured.ReportApp;
import com.bm.sleep.activity.mine.FriendMeasure;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.widget.listchart.ChartViewNotext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The Trend tab (a month's scores) and the own-day report it opens, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TrendJobsTest {
    /**
     * Assigned by startOnTrend or directly by a test; tearDown dereferences it, so every test must
     * create one before it can end cleanly.
     */
    private ReportApp app;

    @After
    public void tearDown() {
        app.host.close();
    }

    /** Starts the app (deviceNo null: no sensor) and opens the Trend tab. */
    private void startOnTrend(String deviceNo) throws Exception {
        app = new ReportApp(deviceNo);
        TabHost tabs = app.host.current().findViewById(android.R.id.tabhost);
        // Index 1 selects the second tab; the pump lets the tab switch lay out before the trend
        // list is looked up.
        tabs.setCurrentTab(1);
        app.host.pump();
        assertNotNull(app.host.view(R.id.trend_ar_rv));
    }

    /** The heart scores the chart holds, once this month's nights (today's among them) have arrived. */
    private Map<String, Integer> heartChart() throws Exception {
        ChartViewNotext chart = app.host.view(R.id.trend_hear_chartview);
        // dayStart takes a count of days back, so 0 is today; the chart's map is keyed by day of
        // month as a string, e.g. "15" on the 15th.
        Integer tonight = app.dayScore(ReportApp.dayStart(0)).getJSONObject("dataObject").getInt("heartBeatRateScore");
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // The chart fills in asynchronously, so this polls until today's entry equals the server's
        // score rather than reading the map at once.
        assertTrue(app.until(() -> tonight.equals(chart.getValue().get(today))));
        return chart.getValue();
    }

    @Test
    public void monthShowsEachNightsScoresAndTrendTexts() throws Exception {
        startOnTrend("IHMS1000000201");
        Map<String, Integer> heart = heartChart();

        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH) + 1;
        assertEquals(c.get(Calendar.YEAR) + "年", app.text(R.id.trend_text_time));
        // The range runs from dayStart(dayOfMonth - 1), the first of this month, to today; on the
        // 15th that is 14 days back to 0.
        JSONArray nights = app.get(InwiseOkHttpUtil.getMonthCurveUrl(app.host.app, String.valueOf(ReportApp.dayStart(c.get(Calendar.DAY_OF_MONTH) - 1)),
                String.valueOf(ReportApp.dayStart(0)), "2")).getJSONArray("dataObject");
        // The server returns one night for each day so far, so the count equals today's day of
        // month.
        assertEquals(c.get(Calendar.DAY_OF_MONTH), nights.length());
        for (int i = 0; i < nights.length(); i++) {
            JSONObject night = nights.getJSONObject(i);
            // Each night's timestamp must fall in this month, and its heart score must match the
            // chart entry keyed by that day.
            c.setTimeInMillis(Long.parseLong(night.getString("timestampOfDay")));
            assertEquals(month, c.get(Calendar.MONTH) + 1);
            assertEquals(night.getInt("heartBeatRateScore"), (int) heart.get(String.valueOf(c.get(Calendar.DAY_OF_MONTH))));
        }
        assertTrue(app.shown(R.id.lay_show));
        // the trend charts' attributes are read by position: linecolor and the 31-day interval
        ChartViewNotext chart = app.host.view(R.id.trend_hear_chartview);
        // Reads private fields by reflection: the heart line colour is opaque 0xFFFF5C5D, and 31
        // intervals must fit inside the chart's width.
        assertEquals(0xFFFF5C5D, (int) ReflectionHelpers.getField(chart, "linecolor"));
        assertTrue((int) ReflectionHelpers.getField(chart, "interval") * 31 < chart.getWidth());

        // Waits until text_list is stored in SharedPreferences before tapping; the heartbeat link
        // must then open FindDetailActivity with an articleUrl ending in q=3.
        assertTrue(app.until(() -> SharedPreferencesHelper.getObject(app.host.app, "text_list") != null));
        app.tapLink(R.id.text_beat);
        assertTrue(app.host.current() instanceof FindDetailActivity);
        assertTrue(app.host.current().getIntent().getStringExtra("articleUrl").endsWith("q=3"));
    }

    @Test
    public void yearPickerGoesBackToJanuaryOfThatYear() throws Exception {
        startOnTrend("IHMS1000000202");
        heartChart();
        // Two years back the report is expected to show lay_no_show instead of lay_show.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;

        // Tapping the year label opens a picker with a year NumberPicker; btnSubmit confirms the
        // choice.
        app.host.click(R.id.trend_text_time);
        ((NumberPicker) app.host.view(R.id.year)).setValue(year);
        app.host.click(R.id.btnSubmit);

        assertEquals(year + "年", app.text(R.id.trend_text_time));
        assertTrue(app.until(() -> app.shown(R.id.lay_no_show)));
        assertFalse(app.shown(R.id.lay_show));
    }

    @Test
    public void pullToRefreshShowsTheMonthOnceTheSensorIsBound() throws Exception {
        startOnTrend(null);
        // With no device the app must send ACTION_NO_DEVICES through MainActivity and show the
        // empty layout.
        assertTrue(app.until(() -> app.mainSent(MainActivity.ACTION_NO_DEVICES) && app.shown(R.id.lay_no_show)));

        // Binding alone does not update the screen; the pull-down refresh must reload the month,
        // and then the bind prompt must be hidden.
        app.bind("IHMS1000000203");
        app.pullDown(app.host.view(R.id.swipeRefreshLayout));
        heartChart();
        assertTrue(app.shown(R.id.lay_show));
        assertFalse(app.shown(R.id.lay_tobind));
    }

    /** From the heart calendar, taps today. */
    private void openTodaysReport(String deviceNo) throws Exception {
        startOnTrend(deviceNo);
        openToday();
    }

    /**
     * Waits for the chart, opens the heart calendar and taps today's cell, then waits for
     * FriendMeasure to be the current activity.
     */
    private void openToday() throws Exception {
        heartChart();
        app.host.click(R.id.img_heart);
        GridView grid = app.host.view(R.id.gridview_list);
        Calendar first = Calendar.getInstance();
        int today = first.get(Calendar.DAY_OF_MONTH);
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Leading blanks are DAY_OF_WEEK of the 1st minus 1 (Sunday gives 0). If the 1st is a
        // Wednesday (4) and today is the 10th, the position is 3 + 9 = 12; the text_day assertion
        // confirms this layout.
        int position = first.get(Calendar.DAY_OF_WEEK) - 1 + today - 1;
        View cell = grid.getAdapter().getView(position, null, grid);
        assertEquals(String.valueOf(today), ((TextView) cell.findViewById(R.id.text_day)).getText().toString());
        // The position doubles as the item id; the cell comes from getView with a null
        // convertView, so it is built fresh rather than taken from the grid's children.
        grid.performItemClick(cell, position, position);
        assertTrue(app.until(() -> app.host.current() instanceof FriendMeasure));
    }

    @Test
    public void calendarDayOpensThatDaysReport() throws Exception {
        openTodaysReport("IHMS3000000001");
        JSONObject score = app.dayScore(ReportApp.dayStart(0)).getJSONObject("dataObject");

        String heart = String.valueOf(score.getInt("heartBeatRateScore"));
        // The day report fills in asynchronously, so the heart number is polled; the sleep score
        // and breath text are checked only after it matches.
        assertTrue(app.until(() -> heart.equals(app.text(R.id.text_hearnumber))));
        assertEquals(String.valueOf(score.getInt("sleepRateScore")), app.text(R.id.text_sleepnumber));
        assertTrue(app.text(R.id.text_chartview2).startsWith("本次睡眠的呼吸评分为" + score.getInt("breathRateScore") + "分"));
        Calendar c = Calendar.getInstance();
        // The report's month label is not zero-padded here, unlike the picked month in
        // ownDayReportPicksAnotherMonthAndShares.
        assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月", app.text(R.id.text_time));
    }

    /** Deep, middle and light shares as the report shows them. */
    private List<Double> stageShares() {
        List<Double> shares = new ArrayList<>();
        for (int id : new int[]{R.id.text_color1_number, R.id.text_color2_number, R.id.text_color3_number}) {
            // Strips the percent sign; Double.valueOf throws NumberFormatException if a label is
            // blank or not numeric.
            shares.add(Double.valueOf(app.text(id).replace("%", "")));
        }
        return shares;
    }

    @Test
    public void ownDayReportAfterTheMeasuredTabDrewAnotherNightShowsTonightsStageShares() throws Exception {
        // Without switching tabs the app stays on its first tab, which shows tonight's report.
        app = new ReportApp("IHMS1000000206");
        String heart = app.heartScore(0);
        assertTrue(app.until(() -> heart.equals(app.text(R.id.text_hearnumber))));
        List<Double> tonight = stageShares();

        // the Measured tab draws the latest earlier night of this month with an out-of-bed gap
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Starts at yesterday's day of month and walks back to the latest night whose breathStage
        // contains "0", stopping at day 1. On the 10th, day 9 checks dayStart(1). On the 1st, day
        // is 1 and the night is today itself.
        int day = Math.max(1, today - 1);
        while (day > 1 && !app.dayScore(ReportApp.dayStart(today - day)).getJSONObject("dataObject").getString("breathStage").contains("0")) {
            day--;
        }
        String other = app.heartScore(today - day);
        RecyclerView strip = app.host.view(R.id.ar_rv);
        // The strip's adapter position for a night equals its day of month, so clicking position
        // day shows that night's heart score.
        strip.findViewHolderForAdapterPosition(day).itemView.performClick();
        assertTrue(app.until(() -> other.equals(app.text(R.id.text_hearnumber))));

        ((TabHost) app.host.current().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        app.host.pump();
        openToday();
        assertTrue(app.until(() -> heart.equals(app.text(R.id.text_hearnumber))));
        // Reopening today from the calendar must show tonight's stage shares again, not those of
        // the night the Measured tab drew last.
        assertEquals(tonight, stageShares());
    }

    @Test
    public void ownDayReportPicksAnotherMonthAndShares() throws Exception {
        openTodaysReport("IHMS1000000204");
        assertTrue(app.until(() -> app.shown(R.id.lay_show)));

        app.host.click(R.id.img_share);
        // The newest intent sent out of the app is the share chooser; its wrapped EXTRA_INTENT
        // carries ACTION_SEND.
        Intent chooser = app.host.outside().get(app.host.outside().size() - 1);
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
        app.host.click(R.id.text_time);
        ((NumberPicker) app.host.view(R.id.year)).setValue(year);
        ((NumberPicker) app.host.view(R.id.month)).setValue(4);
        app.host.click(R.id.btnSubmit);
        assertEquals(year + "年04月", app.text(R.id.text_time));
        // April has 30 days, and the strip's adapter reports two items beyond them.
        assertEquals(30 + 2, ((RecyclerView) app.host.view(R.id.ar_rv)).getAdapter().getItemCount());
        assertTrue(app.until(() -> app.shown(R.id.lay_no_show)));
    }

    @Test
    public void interpretationPopupAndShare() throws Exception {
        // Checks the service popup's title and closes it, then checks that the trend share sends a
        // chooser wrapping ACTION_SEND.
        startOnTrend("IHMS1000000205");
        heartChart();

        app.host.click(R.id.img_kefu);
        assertEquals("示例客服", app.text(R.id.text_title));
        app.host.click(R.id.img_back);

        app.host.click(R.id.trend_img_share);
        Intent chooser = app.host.outside().get(app.host.outside().size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void bindPromptFollowsDevicePresenceAndOpensTheDeviceList() throws Exception {
        startOnTrend(null);
        app.host.grantPermissions();
        // After ACTION_NO_DEVICES the bind prompt shows. ACTION_HAVA_DEVICES must hide it, and
        // ACTION_NO_DEVICES restores it so that it can be tapped to open DeviceListActivity.
        assertTrue(app.until(() -> app.mainSent(MainActivity.ACTION_NO_DEVICES) && app.shown(R.id.lay_tobind)));

        app.host.app.sendBroadcast(new Intent(MainActivity.ACTION_HAVA_DEVICES));
        app.host.pump();
        assertFalse(app.shown(R.id.lay_tobind));
        app.host.app.sendBroadcast(new Intent(MainActivity.ACTION_NO_DEVICES));
        app.host.pump();

        app.host.click(R.id.lay_tobind);
        assertTrue(app.until(() -> app.host.current() instanceof DeviceListActivity));
    }
}
