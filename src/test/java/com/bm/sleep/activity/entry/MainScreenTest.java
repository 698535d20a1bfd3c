/*
 * These tests start the app as a returning user whose phone and password were saved at login, let
 * the main screen sync with the shared StandInServer, and then check what that sync cached, the
 * four tabs, a refused saved password and the exit on a second back press. The public static
 * helpers newUser, started, synced and mineTab are the start-up path that the other screen tests
 * reuse. Each test puts the driver it starts in the driver field, and tearDown closes it. Because
 * the server instance is shared, every test makes a fresh user instead of relying on earlier
 * state.
 */
package com.bm.sleep.activity.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.activity.mine.MineFragment;
import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.host.HostDriver;
import com.bm.sleep.service.BtConnectService;
import com.bm.sleep.standin.StandInServer;
import com.bm.sleep.widget.tab.InterceptedFragmentTabHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The main screen, from the app's start with a logged-in user: tabs, start-up sync, forced re-login, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static {
        // Calls StandInServer.shared() as the class loads, so it runs before any field initializer
        // or test.
        StandInServer.shared();
    }

    /**
     * The counter is static and never reset, so phones stay unique across all tests in the run:
     * the first call gives 18600000000 and the next gives 18600000001. Past 9999 the suffix grows
     * to five digits.
     */
    private static int nextPhone;

    /**
     * The same instance is used by every test, so users, likes and click counts persist from one
     * test to the next.
     */
    private final StandInServer server = StandInServer.shared();
    /**
     * Each test must assign this field, because tearDown closes it without a null check.
     */
    private HostDriver driver;

    /** A new user on the server (password "secret"); returns the phone. */
    public static String newUser(StandInServer server) {
        // %04d pads the counter to four digits after the seven-digit prefix, which gives an
        // eleven-digit phone.
        String phone = "1860000" + String.format("%04d", nextPhone++);
        server.addUser(phone, "secret");
        return phone;
    }

    /**
     * Starts the app as a user left it after logging in earlier (phone and password saved) and
     * waits for the main screen's start-up sync (the user fetched, the articles and banners cached).
     */
    public static HostDriver started(String phone, String savedPassword) {
        HostDriver driver = new HostDriver().grantPermissions();
        UserInfo saved = new UserInfo();
        saved.setPhoneNo(phone);
        // Seeds the exact keys the app reads at start. The saved UserInfo carries only the phone,
        // so synced can tell that the sync has run once a non-zero user id appears.
        SharedPreferencesHelper.put(driver.app, "FRIST", true);
        SharedPreferencesHelper.put(driver.app, "password", savedPassword);
        SharedPreferencesHelper.putObject(driver.app, saved, "user_info");
        driver.launch();
        // A timeout fails the calling test here, so callers only ever get a driver whose current
        // screen is MainActivity.
        assertTrue(driver.pumpUntil(() -> driver.current() instanceof MainActivity, 5000));
        return driver;
    }

    /**
     * Both conditions must hold: the cached user has a non-zero id (the user was fetched) and
     * head_text_list has been cached (the banners arrived).
     */
    public static boolean synced(HostDriver driver) {
        UserInfo user = (UserInfo) SharedPreferencesHelper.getObject(driver.app, "user_info");
        return user.getUserId() != 0 && SharedPreferencesHelper.getObject(driver.app, "head_text_list") != null;
    }

    /** Starts the app for a new user and opens the Mine tab once the start-up sync is done. */
    public static HostDriver mineTab(String phone) {
        HostDriver driver = started(phone, "secret");
        // The password "secret" matches what newUser registered, so the start-up login succeeds
        // and the sync can finish.
        assertTrue(driver.pumpUntil(() -> synced(driver), 8000));
        ((InterceptedFragmentTabHost) driver.view(android.R.id.tabhost)).setCurrentTab(3);
        driver.pump();
        return driver;
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void mainSyncsWithTheServerAndShowsFourTabsThatSwitch() {
        String phone = newUser(server);
        // The device is bound before start-up, so the sync is expected to cache its address and
        // number and to broadcast ACTION_HAVA_DEVICES.
        server.bindDevice(phone, "IHMS00000101", "C0:11:22:33:44:55");
        driver = started(phone, "secret");
        assertTrue(driver.pumpUntil(() -> synced(driver), 8000));

        // The cached user id must equal the id the server assigned to this phone.
        assertEquals(server.user(phone).get("userId"),
                ((UserInfo) SharedPreferencesHelper.getObject(driver.app, "user_info")).getUserId());
        assertEquals("C0:11:22:33:44:55", SharedPreferencesHelper.get(driver.app, "connect_bt_address", null));
        assertEquals("IHMS00000101", SharedPreferencesHelper.get(driver.app, "devices_number", null));
        assertFalse(((List<?>) SharedPreferencesHelper.getObject(driver.app, "text_list")).isEmpty());
        assertFalse(((List<?>) SharedPreferencesHelper.getObject(driver.app, "head_text_list")).isEmpty());
        // |= keeps the flag true once any recorded broadcast matches, whatever its position in the
        // list.
        boolean told = false;
        for (Intent sent : shadowOf(driver.app).getBroadcastIntents()) {
            told |= MainActivity.ACTION_HAVA_DEVICES.equals(sent.getAction());
        }
        assertTrue("the Bluetooth service is told a device exists", told);

        MainActivity main = (MainActivity) driver.current();
        InterceptedFragmentTabHost tabs = driver.view(android.R.id.tabhost);
        String[] labels = {"监测", "趋势", "解忧", "我的"};
        // Right after start-up, tab 0 is the selected one.
        assertTabs(main, labels, 0);

        // Robolectric's TabHost shadow keeps no tab-strip listeners, so the tab is chosen as a tap would choose it
        tabs.setCurrentTab(3);
        driver.pump();
        assertTabs(main, labels, 3);
        // Switching tabs must also swap the fragment shown in real_tab_content.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.real_tab_content) instanceof MineFragment);
    }

    /** The tab labels in order, the selected one in the main colour. */
    private static void assertTabs(MainActivity main, String[] labels, int selected) {
        InterceptedFragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        int i = 0;
        // under Robolectric's TabHost shadow the tab views follow the content as the host's children
        for (int child = 1; child < tabs.getChildCount(); child++) {
            TextView text = tabs.getChildAt(child).findViewById(R.id.text);
            if (text != null) {
                assertEquals(labels[i], text.getText().toString());
                int colour = main.getResources().getColor(i == selected ? R.color.main : R.color.text_light);
                assertEquals(colour, text.getCurrentTextColor());
                i++;
            }
        }
        assertEquals(labels.length, i);
    }

    @Test
    public void passwordChangedElsewhereLeadsBackToLogin() {
        String phone = newUser(server);
        // The saved password differs from the server's "secret", so the start-up login is refused.
        // The test then waits for btn_ente to appear.
        driver = started(phone, "changed-on-another-phone");
        assertTrue(driver.pumpUntil(() -> driver.view(R.id.btn_ente) != null, 8000));

        driver.click(R.id.btn_ente);
        assertTrue(driver.current() instanceof LoginActivity);
        // Only LoginActivity may remain, and both the saved user and the saved password must have
        // been removed.
        assertEquals(1, driver.activities().size());
        assertNull(SharedPreferencesHelper.getObject(driver.app, "user_info"));
        assertNull(SharedPreferencesHelper.get(driver.app, "password", null));
    }

    @Test
    public void backTwiceExits() {
        driver = started(newUser(server), "secret");
        assertTrue(driver.pumpUntil(() -> synced(driver), 8000));
        MainActivity main = (MainActivity) driver.current();

        // The first back press must only show the toast and leave the activity running.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        back(main);
        // The second press finishes the app. Once no activity is current, BtConnectService must no
        // longer be running.
        assertTrue(driver.pumpUntil(() -> driver.current() == null, 2000));
        assertNull(driver.service(BtConnectService.class));
    }

    private void back(MainActivity main) {
        // A full press needs both the down and up events. pump then runs whatever the press
        // posted.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        driver.pump();
    }
}
