package com.bm.sleep.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.MainActivity;
import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.host.HostDriver;
import com.bm.sleep.model.LoginModel;
import com.bm.sleep.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/** The family jobs, through the screens from the friends list, with two accounts on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    static {
        // Forces the shared server into being when the class loads, before the instance field
        // below reads it.
        StandInServer.shared();
    }

    /**
     * Static, so phone numbers stay distinct across every test in the JVM: the first call gives
     * 13500000000, the next 13500000001; above 9999 the %04d part grows to five digits.
     */
    private static int nextPhone;

    private final StandInServer server = StandInServer.shared();
    private HostDriver driver;
    private String a, b;

    @Before
    public void setUp() {
        // A fresh driver with permissions granted; friends replaces it later whenever a test
        // restarts the app.
        driver = new HostDriver().grantPermissions();
        // the host's part: the manifest's Picasso provider
        a = newUser();
        b = newUser();
    }

    @After
    public void tearDown() {
        driver.close();
        // The scan result is read from this system property, so it is cleared here to keep one
        // test's scanned number out of the next.
        System.clearProperty("hms.scan.result");
    }

    private String newUser() {
        String phone = "1350000" + String.format("%04d", nextPhone++);
        server.addUser(phone, "secret");
        return phone;
    }

    /** Logs in through the app's LoginModel, as the login screen does (token and sign saved). */
    private void login(String phone) {
        // The callbacks set "ok" on success or the error message on failure; the reference stays
        // null until one of them runs, which is what pumpUntil waits for.
        AtomicReference<String> result = new AtomicReference<>();
        new LoginModel(new LoginModel.ICallBacke() {
            public void onLoginSucceed() {
                result.set("ok");
            }

            public void onLoginError(String message) {
                result.set(message);
            }
        }, RuntimeEnvironment.getApplication()).login(phone, "secret");
        assertTrue(driver.pumpUntil(() -> result.get() != null, 5000));
        assertEquals("ok", result.get());
    }

    /**
     * Starts the app as the user left it after logging in (phone and password saved), opens the
     * Mine tab's friends row, and waits until the list shows n rows, one of them showing text.
     */
    private ListView friends(String phone, int n, String text) {
        // Closing the old driver drops every open screen; from here on only the server's records
        // and the preferences written below carry over.
        driver.close();
        driver = new HostDriver().grantPermissions();
        UserInfo saved = new UserInfo();
        saved.setPhoneNo(phone);
        // Writes the keys the app reads at start (FRIST, password and user_info holding the
        // phone), so launch goes straight to MainActivity without passing through the login
        // screen.
        SharedPreferencesHelper.put(driver.app, "FRIST", true);
        SharedPreferencesHelper.put(driver.app, "password", "secret");
        SharedPreferencesHelper.putObject(driver.app, saved, "user_info");
        driver.launch();
        assertTrue(driver.pumpUntil(() -> driver.current() instanceof MainActivity, 5000));
        ((TabHost) driver.view(android.R.id.tabhost)).setCurrentTab(3);
        driver.pump();
        driver.click(R.id.rel_myfriend);
        assertTrue(driver.current() instanceof MyParentActivity);
        ListView list = driver.view(R.id.recycler);
        // Both the adapter count and the child count must reach n, so the rows exist as laid-out
        // views before tests read or touch them; the text check is skipped when text is null.
        assertTrue(driver.pumpUntil(() -> list.getAdapter().getCount() == n && list.getChildCount() == n
                && (text == null || HostDriver.texts(list).contains(text)), 5000));
        return list;
    }

    private void type(int id, String text) {
        ((EditText) driver.view(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    /** Clicks the shown view whose text is exactly this (menu items without ids). */
    private void clickText(String text) {
        // Every window root is searched, so items in a popup menu's own window are found as well
        // as those on the activity.
        for (View root : driver.windows()) {
            View view = find(root, text);
            if (view != null) {
                view.performClick();
                driver.pump();
                return;
            }
        }
        throw new AssertionError("no " + text + " on screen");
    }

    /**
     * Depth-first search in child order, returning the first TextView whose text equals the
     * string; contentEquals compares the characters only, so spans in the text do not affect the
     * match.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger on the row: down, moves by dx in steps, held for holdMillis, up. */
    private void touch(ListView list, int row, int dx, long holdMillis) {
        // Touches at 80% of the row's width and half its height; a row at (0, 200) that is 1000 by
        // 100 pixels is touched at (800, 250).
        Activity activity = driver.current();
        View child = list.getChildAt(row);
        int[] at = new int[2];
        child.getLocationInWindow(at);
        float x = at[0] + child.getWidth() * 0.8f;
        float y = at[1] + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves, each covering a fifth of dx: with dx -400 the finger passes -80, -160, -240,
        // -320 and -400.
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 5f, y, 0));
        }
        // The hold is measured by the wall clock while the looper keeps running, so delayed
        // handlers such as a long-press timeout can fire before the finger lifts; the timeout
        // leaves one second beyond the hold.
        long until = System.currentTimeMillis() + holdMillis;
        driver.pumpUntil(() -> System.currentTimeMillis() > until, holdMillis + 1000);
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        driver.pump();
    }

    @Test
    public void addByPhone_unknownNumberThenRequestWithRemark() {
        // With no friends the list is expected to be empty, which friends(a, 0, null) checks.
        friends(a, 0, null);
        driver.click(R.id.img_add);
        driver.click(R.id.lay_parentAccouts);
        assertTrue(driver.current() instanceof AddParentActivity);
        // A number with no account on the server must produce the not-found message; the search is
        // then repeated with b, who does exist.
        type(R.id.et_phone, "13599999999");
        driver.click(R.id.text_find);
        assertEquals(View.VISIBLE, driver.view(R.id.text_no_find).getVisibility());
        assertEquals("没有找到", text(R.id.text_no_find));

        type(R.id.et_phone, b);
        driver.click(R.id.text_find);
        assertEquals(View.VISIBLE, driver.view(R.id.lay_user).getVisibility());
        assertEquals(b, text(R.id.text_phone));
        type(R.id.et_remark, "老爸");
        driver.click(R.id.text_add);
        // Sending the request must record it on the server from a to b and return to the friends
        // list.
        assertTrue(server.hasRequest(a, b));
        assertTrue(driver.current() instanceof MyParentActivity);
    }

    @Test
    public void addByScan_opensAddScreenWithTheScannedNumber() {
        friends(a, 0, null);
        // The property is set before the scan row is tapped so the scan result is b's number,
        // which the add screen must then show.
        System.setProperty("hms.scan.result", b);
        driver.click(R.id.img_add);
        driver.click(R.id.lay_scan);
        assertTrue(driver.current() instanceof AddParentActivity);
        assertEquals(b, text(R.id.text_phone));
        driver.click(R.id.text_add);
        assertTrue(server.hasRequest(a, b));
    }

    @Test
    public void requests_agreeMakesBothFriends_refuseDropsIt() {
        // A third account c is needed so that b holds two requests at once: one to agree to and
        // one to refuse.
        String c = newUser();
        login(a);
        // The add screen is opened directly for b, skipping the search; each login beforehand
        // decides which user sends the request.
        driver.launch(AddParentActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), 1, b));
        type(R.id.et_remark, "老爸");
        driver.click(R.id.text_add);
        login(c);
        driver.launch(AddParentActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), 1, b));
        driver.click(R.id.text_add);
        // b has no friends yet, but the dot and the count of 2 announce the two waiting requests.
        friends(b, 0, null);
        assertEquals(View.VISIBLE, driver.view(R.id.view_yuan).getVisibility());
        assertEquals("2", text(R.id.text_num));
        driver.click(R.id.img_add);
        assertEquals(View.VISIBLE, driver.view(R.id.view_top_yuan).getVisibility());
        driver.click(R.id.rel_parentAdd);
        ListView requests = driver.view(R.id.recycler);
        assertEquals(2, requests.getAdapter().getCount());
        assertTrue(HostDriver.texts(requests).contains(a));

        // The request rows' order is not fixed, so the row holding a's phone is found by its text.
        int row = HostDriver.texts(requests.getChildAt(0)).contains(a) ? 0 : 1;
        requests.getChildAt(row).findViewById(R.id.text_invitation).performClick();
        driver.pump();
        // The agreed row leaves the list, so c's request is then the only row, at child 0, and is
        // refused there.
        requests.getChildAt(0).findViewById(R.id.text_invitation_no).performClick();
        driver.pump();
        assertEquals(0, requests.getAdapter().getCount());
        assertTrue(server.isFriend(b, a) && server.isFriend(a, b));
        // Refusing must leave no friendship with c and drop c's request from the server.
        assertFalse(server.isFriend(b, c) || server.hasRequest(c, b));

        driver.click(R.id.img_back);
        ListView list = driver.view(R.id.recycler);
        // Back on the friends list, which is expected to reload with a as its single row and the
        // request dot gone.
        assertTrue(driver.pumpUntil(() -> list.getChildCount() == 1, 5000));
        assertEquals(View.GONE, driver.view(R.id.view_yuan).getVisibility());
        assertTrue(HostDriver.texts(list).contains(a));
        // From a's side the new friend shows under the remark a typed when sending the request.
        friends(a, 1, "老爸");
    }

    @Test
    public void editRemark_fromLongPressMenu_showsInTheList() {
        // The friendship is made on the server directly, so the test starts from a list with one
        // row.
        server.addFriend(a, b);
        ListView list = friends(a, 1, b);
        // No movement and an 800 ms hold make a long press, which opens the menu holding the
        // edit-remark item.
        touch(list, 0, 0, 800);
        clickText("修改备注");
        assertTrue(driver.current() instanceof EditParentNameActivity);
        type(R.id.et_nickname, "妈妈");
        driver.click(R.id.text_next);
        assertEquals("妈妈", server.friendMemo(a, b));
        assertTrue(driver.current() instanceof MyParentActivity);
        assertTrue(driver.pumpUntil(() -> HostDriver.texts(list).contains("妈妈"), 5000));
    }

    @Test
    public void removeFriend_bySwipeWithConfirmation() {
        server.addFriend(a, b);
        ListView list = friends(a, 1, b);
        // A quick swipe 400 pixels to the left with no hold must scroll the row sideways to reveal
        // its delete holder.
        touch(list, 0, -400, 0);
        assertNotEquals(0, list.getChildAt(0).getScrollX());
        list.getChildAt(0).findViewById(R.id.holder).performClick();
        driver.pump();
        // Cancelling the confirmation keeps the friendship; only the second tap, confirmed with
        // text_sure, removes it in both directions and empties the list.
        driver.click(R.id.text_cancel);
        assertTrue(server.isFriend(a, b));
        list.getChildAt(0).findViewById(R.id.holder).performClick();
        driver.pump();
        driver.click(R.id.text_sure);
        assertFalse(server.isFriend(a, b) || server.isFriend(b, a));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void friendTrend_showsTheFriendsRecords_dayOpensTheDayReport() {
        server.addFriend(a, b);
        // Binding a device to b gives b records, so the list row shows a heart score, digits
        // followed by 分.
        server.bindDevice(b, "IHMS2000000007", "AA:BB:CC:00:00:07");
        ListView list = friends(a, 1, b);
        String heart = ((TextView) list.getChildAt(0).findViewById(R.id.text_heart_number)).getText().toString();
        assertTrue(heart, heart.matches("\\d+分"));

        // Tapping the row opens the friend's trend screen, which starts on the current year.
        list.performItemClick(list.getChildAt(0), 0, 0);
        driver.pump();
        assertTrue(driver.current() instanceof FriendTrend);
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年", text(R.id.trend_text_time));
        assertEquals(View.VISIBLE, driver.view(R.id.lay_show).getVisibility());
        TextView trendText = driver.view(R.id.text_hear);
        // The trend text must be longer than 16 characters; the expand icon must then raise its
        // line limit above 2.
        assertTrue(trendText.getText().length() > 16);
        driver.click(R.id.icon_la1);
        assertTrue(trendText.getMaxLines() > 2);

        driver.click(R.id.trend_img_share);
        // Sharing leaves the app as a chooser intent, the first one started since the driver was
        // made.
        assertEquals(android.content.Intent.ACTION_CHOOSER, driver.outside().get(0).getAction());

        // the heart calendar: today's cell carries B's score; tapping it opens B's day report
        driver.click(R.id.img_heart);
        GridView grid = driver.view(R.id.gridview_list);
        // Scans every cell for today's day number; if several cells carry it, the last one found
        // is kept.
        int today = now.get(Calendar.DAY_OF_MONTH);
        int position = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.text_day);
            if (String.valueOf(today).contentEquals(cell.getText())) {
                position = i;
            }
        }
        grid.performItemClick(null, position, position);
        driver.pump();
        assertTrue(driver.current() instanceof ParentFriendMeasure);
        // The day report must show the same score as the list row, as digits whose text plus 分
        // equals the row's text.
        assertTrue(driver.pumpUntil(() -> heart.equals(text(R.id.text_hearnumber) + "分"), 5000));
        assertEquals(View.VISIBLE, driver.view(R.id.lay_show).getVisibility());
        TextView dayText = driver.view(R.id.text_chartview1);
        driver.click(R.id.icon_la1);
        assertTrue(dayText.getMaxLines() > 3);
        driver.click(R.id.img_share);
        // The day share adds the second outside intent, after the trend share.
        assertEquals(2, driver.outside().size());
        driver.click(R.id.text_time);
        android.widget.NumberPicker month = driver.view(R.id.month);
        // Calendar.MONTH counts from 0, so its raw value is last month as the picker counts months
        // from 1: in March it is 2, February; in January it is 0, and December of the previous
        // year is chosen instead.
        month.setValue(now.get(Calendar.MONTH) == 0 ? 12 : now.get(Calendar.MONTH));
        android.widget.NumberPicker dayYear = driver.view(R.id.year);
        dayYear.setValue(now.get(Calendar.MONTH) == 0 ? now.get(Calendar.YEAR) - 1 : now.get(Calendar.YEAR));
        driver.click(R.id.btnSubmit);
        // The title is zero-padded to two month digits, so month 2 reads 02月.
        assertEquals(String.format("%d年%02d月", dayYear.getValue(), month.getValue()), text(R.id.text_time));
        driver.click(R.id.img_back);

        // the year picker: a year without records shows the empty state
        driver.click(R.id.trend_text_time);
        android.widget.NumberPicker year = driver.view(R.id.year);
        // The test expects last year to have no records, so choosing it must show the empty
        // layout.
        year.setValue(now.get(Calendar.YEAR) - 1);
        driver.click(R.id.btnSubmit);
        assertEquals((now.get(Calendar.YEAR) - 1) + "年", text(R.id.trend_text_time));
        assertTrue(driver.pumpUntil(() -> driver.view(R.id.lay_no_show).getVisibility() == View.VISIBLE, 5000));
    }
}
