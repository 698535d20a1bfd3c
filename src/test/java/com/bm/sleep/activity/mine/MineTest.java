package com.bm.sleep.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.DeviceListActivity;
import com.bm.sleep.activity.entry.MainScreenTest;
import com.bm.sleep.activity.entry.WebViewActivity;
import com.bm.sleep.host.HostDriver;
import com.bm.sleep.standin.StandInServer;
import com.bm.sleep.widget.tab.InterceptedFragmentTabHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

/** The Mine tab and the profile, from the app's start with a logged-in user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    static {
        StandInServer.shared();
    }

    private final StandInServer server = StandInServer.shared();
    private HostDriver driver;

    @After
    public void tearDown() {
        driver.close();
    }

    /** Starts the app for this user and opens the Mine tab once the start-up sync is done. */
    private void mineTab(String phone) {
        driver = MainScreenTest.started(phone, "secret");
        assertTrue(driver.pumpUntil(() -> MainScreenTest.synced(driver), 8000));
        ((InterceptedFragmentTabHost) driver.view(android.R.id.tabhost)).setCurrentTab(3);
        driver.pump();
    }

    private String text(int id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    private void back() {
        driver.current().onBackPressed();
        driver.pump();
    }

    /** In a showing picker dialog, steps the given column one item down (below) or up. */
    private void pick(int column, boolean down) {
        ViewGroup picker = driver.view(R.id.datePicker);
        ViewGroup wheel = (ViewGroup) picker.getChildAt(column);
        wheel.getChildAt(down ? 2 : 0).performClick();
        driver.click(R.id.text_save);
    }

    @Test
    public void mineTabShowsTheUserAndItsRowsOpenTheirScreens() {
        String phone = MainScreenTest.newUser(server);
        mineTab(phone);
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(R.id.text_phone));
        assertEquals("未设置", text(R.id.text_name));

        driver.click(R.id.lay_users);
        assertTrue(driver.current() instanceof UserInfoActivity);
        assertEquals(View.GONE, driver.view(R.id.rel_delete).getVisibility());
        back();
        driver.click(R.id.rel_set);
        assertTrue(driver.current() instanceof SetActivity);
        back();
        driver.click(R.id.rel_myfriend);
        assertTrue(driver.current() instanceof MyParentActivity);
        back();
        driver.click(R.id.rel_yinsi);
        assertTrue(driver.current() instanceof WebViewActivity);
        back();

        driver.click(R.id.rel_measured);
        assertEquals("您还未绑定设备", ShadowToast.getTextOfLatestToast());
        BluetoothAdapter.getDefaultAdapter().disable();
        driver.click(R.id.rel_mydevices);
        assertEquals("请先打开手机蓝牙", ShadowToast.getTextOfLatestToast());
        BluetoothAdapter.getDefaultAdapter().enable();
        driver.click(R.id.rel_mydevices);
        assertTrue(driver.current() instanceof DeviceListActivity);
    }

    @Test
    public void profileEditReachesTheServerAndShowsAfterARestart() {
        String phone = MainScreenTest.newUser(server);
        mineTab(phone);
        driver.click(R.id.lay_users);
        driver.click(R.id.text_next);
        assertEquals("完成", text(R.id.text_next));
        ((EditText) driver.view(R.id.edit_nickname)).setText("小明");
        driver.click(R.id.rel_sex);
        pick(0, true);
        driver.click(R.id.rel_height);
        pick(0, true);
        driver.click(R.id.rel_weight);
        pick(0, false);
        driver.click(R.id.rel_age);
        pick(0, false);
        driver.click(R.id.text_next);

        assertEquals("更新用户信息成功", ShadowToast.getTextOfLatestToast());
        assertEquals("编辑", text(R.id.text_next));
        Calendar today = Calendar.getInstance();
        Map<String, Object> user = server.user(phone);
        assertEquals("小明", user.get("nickname"));
        assertEquals(2, ((Number) user.get("gender")).intValue());
        assertEquals("161cm", user.get("height"));
        assertEquals("59kg", user.get("weight"));
        assertEquals((today.get(Calendar.YEAR) - 1) + "-" + (today.get(Calendar.MONTH) + 1) + "-"
                + today.get(Calendar.DAY_OF_MONTH), user.get("birthday"));

        driver.close();
        mineTab(phone);
        assertEquals("小明", text(R.id.text_name));
        driver.click(R.id.lay_users);
        assertEquals("小明", text(R.id.edit_nickname));
        assertEquals("女", text(R.id.edit_sex));
        assertEquals("1", text(R.id.edit_age));
        assertEquals("161cm", text(R.id.edit_height));
        assertEquals("59kg", text(R.id.edit_weight));
    }
}
