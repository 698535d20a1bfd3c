/*
 * These tests drive the Measured tab through ReportApp, which starts the app with the given device
 * number (or with none when passed null). Its until, text and shown helpers wait for and read the
 * screen, and the test's end closes app.host. Expected values come from the server's own records:
 * dayScore for a day's score object, and heartScore for the heart score, to which the tests pass
 * the number of days back from today. The tests cover today's report, the month picker and its day
 * strip, the empty and unbound states, pull-to-refresh, the section tabs, the pop-ups and help,
 * sharing, and the bind prompt following device broadcasts.
 */
package com.bm.sleep.activity.measured;

import static com.bm.sleep.activity.measured.ReportApp.dayStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.DeviceListActivity;
import com.bm.sleep.activity.entry.MainActivity;
import com.bm.sleep.activity.mine.HelpActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/** The Measured tab (a night's report) from the app's start, against the stand-in server's records. */
@RunWith(RobolectricTestRunner.class)
public class MeasuredJobsTest {
    /**
     * Each test assigns this field, and tearDown closes its host.
     */
    private ReportApp app;

    @After
    public void tearDown() {
        app.host.close();
    }

    /** Started with a bound sensor; waits until today's night is shown. */
    private JSONObject startWithTonight(String deviceNo) throws Exception {
        // Reads today's scores from the server first, then waits until the screen shows the same
        // heart score, which marks that tonight's report has loaded.
        app = new ReportApp(deviceNo);
        JSONObject score = app.dayScore(dayStart(0)).getJSONObject("dataObject");
        String heart = String.valueOf(score.getInt("heartBeatRateScore"));
        assertTrue(app.until(() -> heart.equals(app.text(R.id.text_hearnumber))));
        return score;
    }

    @Test
    public void todaysNightShowsScoresCurvesCompositionAndTexts() throws Exception {
        JSONObject score = startWithTonight("IHMS1000000101");
        int heart = score.getInt("heartBeatRateScore");
        int breath = score.getInt("breathRateScore");
        int sleep = score.getInt("sleepRateScore");

        RecyclerView strip = app.host.view(R.id.ar_rv);
        // The strip holds the current month's days plus two more items: a 30-day month gives 32.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) + 2, strip.getAdapter().getItemCount());
        assertEquals(String.valueOf(breath), app.text(R.id.text_breathingNumber));
        assertEquals(String.valueOf(sleep), app.text(R.id.text_sleepnumber));
        // The rating follows the heart score: below 60 gives one label, 75 and up another, and 60
        // to 74 the middle one. For example, 74 gives the middle label.
        assertEquals(heart < 60 ? "较差" : heart >= 75 ? "良好" : "一般", app.text(R.id.text_code));
        assertTrue(app.shown(R.id.lay_show));
        assertFalse(app.shown(R.id.lay_tobind));
        assertTrue(app.text(R.id.text_chartview1).startsWith("本次睡眠的心率评分为" + heart + "分"));
        assertTrue(app.text(R.id.text_chartview2).startsWith("本次睡眠的呼吸评分为" + breath + "分"));
        assertTrue(app.text(R.id.text_chartview3).startsWith("本次睡眠评分为" + sleep + "分"));

        // the heart and breath curves got the night's samples
        List<String> samples = ReflectionHelpers.getField(app.host.view(R.id.hear_chartview_1), "xValue");
        assertTrue(samples.size() > 100);
        assertTrue(ReflectionHelpers.getField(app.host.view(R.id.hear_chartview_2), "isSucceess"));

        // deep, middle and light shares add up to 100%
        int total = 0;
        for (int id : new int[]{R.id.text_color1_number, R.id.text_color2_number, R.id.text_color3_number}) {
            // Each share is parsed after its % sign is removed. Their sum must be exactly 100.
            total += Integer.parseInt(app.text(id).replace("%", ""));
        }
        assertEquals(100, total);

        // tapping the day before (today itself on the 1st) selects it and shows its night
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Strip position p holds day p of the month. On the 15th this taps position 14 and expects
        // heartScore(1). On the 1st, max makes it tap today.
        int day = Math.max(1, today - 1);
        String before = app.heartScore(today - day);
        strip.findViewHolderForAdapterPosition(day).itemView.performClick();
        // The tapped day must also turn to the tili_gaoliang colour.
        assertTrue(app.until(() -> before.equals(app.text(R.id.text_hearnumber))
                && ((TextView) strip.findViewHolderForAdapterPosition(day).itemView.findViewById(R.id.item_day))
                .getCurrentTextColor() == app.host.app.getResources().getColor(R.color.tili_gaoliang)));
    }

    @Test
    public void monthPickerRebuildsTheStripAndADayWithoutRecordsShowsTheEmptyState() throws Exception {
        startWithTonight("IHMS1000000103");
        // Two years back, so that February has no records.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;

        app.host.click(R.id.text_time);
        ((NumberPicker) app.host.view(R.id.year)).setValue(year);
        ((NumberPicker) app.host.view(R.id.month)).setValue(2);
        app.host.click(R.id.btnSubmit);

        // The month is zero-padded to two digits in the title.
        assertEquals(year + "年02月", app.text(R.id.text_time));
        RecyclerView strip = app.host.view(R.id.ar_rv);
        Calendar february = Calendar.getInstance();
        february.set(year, Calendar.FEBRUARY, 1);
        // February's length follows the chosen year, so the count is 28 or 29 plus two.
        assertEquals(february.getActualMaximum(Calendar.DAY_OF_MONTH) + 2, strip.getAdapter().getItemCount());
        // the 1st of that month has no night: the no-data view instead of the report
        assertTrue(app.until(() -> app.shown(R.id.lay_no_show)));
        assertFalse(app.shown(R.id.lay_show));
        // With no record, the heart score view is left empty.
        assertEquals("", app.text(R.id.text_hearnumber));

        // a night of last month, whose curve the server sends in its older format
        Calendar last = Calendar.getInstance();
        int today = last.get(Calendar.DAY_OF_MONTH);
        // Stepping back by today's day-of-month lands on the last day of the previous month: on
        // March 10 this gives the last day of February, which is heartScore(10) days back.
        last.add(Calendar.DAY_OF_MONTH, -today);
        app.host.click(R.id.text_time);
        ((NumberPicker) app.host.view(R.id.year)).setValue(last.get(Calendar.YEAR));
        ((NumberPicker) app.host.view(R.id.month)).setValue(last.get(Calendar.MONTH) + 1);
        app.host.click(R.id.btnSubmit);
        int day = last.get(Calendar.DAY_OF_MONTH);
        String heart = app.heartScore(today);
        // taps along the strip up to the month's last day
        int p = 1;
        while (p < day) {
            while (p < day && strip.findViewHolderForAdapterPosition(p + 1) != null) {
                p++;
            }
            strip.findViewHolderForAdapterPosition(p).itemView.performClick();
            // each day's replies land before the next tap, as a user waits to see the day
            app.host.pump();
            assertTrue(app.until(() -> strip.getScrollState() == RecyclerView.SCROLL_STATE_IDLE));
        }
        assertTrue(app.until(() -> heart.equals(app.text(R.id.text_hearnumber))));
        assertTrue(app.shown(R.id.lay_show));
    }

    @Test
    public void pullToRefreshShowsTheNightOnceTheSensorIsBound() throws Exception {
        app = new ReportApp(null);
        // With no device, both the ACTION_NO_DEVICES broadcast and the empty layout are awaited.
        assertTrue(app.until(() -> app.mainSent(MainActivity.ACTION_NO_DEVICES) && app.shown(R.id.lay_no_show)));
        assertTrue(app.shown(R.id.lay_tobind));

        // The sensor is bound on the server after start-up, so only the refresh can bring
        // tonight's report.
        app.bind("IHMS1000000104");
        app.pullDown(app.host.view(R.id.swipe_refresh));
        assertEquals("正在刷新", app.text(R.id.pull_to_refresh_header_hint_textview));
        String heart = app.heartScore(0);
        assertTrue(app.until(() -> heart.equals(app.text(R.id.text_hearnumber))));
        assertTrue(app.shown(R.id.lay_show));
        assertFalse(app.shown(R.id.lay_tobind));
    }

    @Test
    public void sectionTabsScrollToTheirCharts() throws Exception {
        startWithTonight("IHMS1000000105");
        ScrollView scroll = app.host.view(R.id.scrollview);

        app.host.click(R.id.rel_breath);
        // The expected scroll is the breath chart's top plus the bottom of lay_height, capped at
        // the largest possible scroll. For example, 2400 with 3000 of content in an 800-high view
        // gives min(2400, 2200) = 2200.
        int top = app.host.view(R.id.hear_chartview_2).getTop() + app.host.view(R.id.lay_height).getBottom();
        assertEquals(Math.min(top, scroll.getChildAt(0).getHeight() - scroll.getHeight()), scroll.getScrollY());
        // The active section label turns 0xFF00FDB8 and the others return to white, so the
        // highlight moves with each click.
        assertEquals(0xFF00FDB8, ((TextView) app.host.view(R.id.beart_d)).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, ((TextView) app.host.view(R.id.heart_d)).getCurrentTextColor());

        app.host.click(R.id.rel_sleep);
        assertEquals(0xFF00FDB8, ((TextView) app.host.view(R.id.sleep_d)).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, ((TextView) app.host.view(R.id.beart_d)).getCurrentTextColor());
    }

    @Test
    public void interpretationAndOffBedPopupsAndHelp() throws Exception {
        startWithTonight("IHMS1000000106");

        app.host.click(R.id.img_jiedu);
        assertEquals("示例健康管理师", app.text(R.id.text_title));
        app.host.click(R.id.img_back);
        app.host.click(R.id.img_kefu);
        assertEquals("示例客服", app.text(R.id.text_title));
        app.host.click(R.id.img_back);
        // After both pages are closed, no text_title view remains on screen.
        assertTrue(app.host.view(R.id.text_title) == null);

        app.host.click(R.id.text_toast);
        // Tapping text_toast must open a pop-up window whose content includes this text.
        assertTrue(shadowOf(app.host.app).getLatestPopupWindow().isShowing());
        assertTrue(app.host.describe().contains("离床图"));

        app.host.click(R.id.img_help);
        assertTrue(app.host.current() instanceof HelpActivity);
    }

    @Test
    public void shareSendsTheHeaderAndWholeReportAsOnePicture() throws Exception {
        startWithTonight("IHMS1000000107");

        app.host.click(R.id.img_share);
        // The share is the last intent sent outside the app: a chooser wrapping ACTION_SEND.
        Intent chooser = app.host.outside().get(app.host.outside().size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.bm.sleep.fileprovider", uri.getAuthority());
        // The streamed picture is expected under the cache's share folder, named by the URI's last
        // segment, and must not be empty.
        File file = new File(new File(app.host.app.getCacheDir(), "share"), uri.getLastPathSegment());
        assertTrue(file.length() > 0);
    }

    @Test
    public void bindPromptFollowsDevicePresenceAndOpensTheDeviceList() throws Exception {
        app = new ReportApp(null);
        // Permissions are granted here only after the app has started with no device.
        app.host.grantPermissions();
        assertTrue(app.until(() -> app.mainSent(MainActivity.ACTION_NO_DEVICES) && app.shown(R.id.lay_tobind)));

        // The prompt follows the broadcasts directly: ACTION_HAVA_DEVICES hides it, and
        // ACTION_NO_DEVICES shows it again.
        app.host.app.sendBroadcast(new Intent(MainActivity.ACTION_HAVA_DEVICES));
        app.host.pump();
        assertFalse(app.shown(R.id.lay_tobind));
        app.host.app.sendBroadcast(new Intent(MainActivity.ACTION_NO_DEVICES));
        app.host.pump();
        assertTrue(app.shown(R.id.lay_tobind));

        app.host.click(R.id.lay_tobind);
        // Tapping the prompt leads to DeviceListActivity.
        assertTrue(app.until(() -> app.host.current() instanceof DeviceListActivity));
    }
}
