/*
 * Exercises the bed sensor flows end to end: binding, background Bluetooth reconnect, the device
 * page, WiFi set-up, renewal tickets, firmware update and the live monitor. setUp derives a fresh
 * phone number and sensor id from a static counter. It registers that user on the shared server
 * and installs a BedSensor with firmware V1.0.5 and a home access point. Most tests start the app
 * logged in through MainScreenTest.started, reach screens through rows of the Mine tab, and assert
 * on views, toasts, SharedPreferences and the state of the sensor or server. tearDown finishes
 * every open activity from the top down, then closes the host and uninstalls the sensor, so each
 * test starts from an empty activity stack.
 */
package com.bm.sleep.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.AddTimeActivity;
import com.bm.sleep.activity.entry.DeviceBindedActivity;
import com.bm.sleep.activity.entry.DeviceListActivity;
import com.bm.sleep.activity.entry.MainActivity;
import com.bm.sleep.activity.entry.MainScreenTest;
import com.bm.sleep.activity.entry.StartUserActivity;
import com.bm.sleep.activity.entry.WifiListActivity;
import com.bm.sleep.activity.mine.ShowRealActivity;
import com.bm.sleep.activity.mine.WifiConnectActivity;
import com.bm.sleep.activity.mine.UpdateActivity;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.InwiseUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.host.HostDriver;
import com.bm.sleep.service.BtConnectService;
import com.bm.sleep.standin.StandInServer;
import com.bm.sleep.standin.sensor.BedSensor;
import com.bm.sleep.widget.CardiographView;
import com.bm.sleep.widget.tab.InterceptedFragmentTabHost;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The bed sensor jobs: bind, background reconnect, device page, WiFi set-up, set-up finished, renewal. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    static {
        // Creates the shared server when the class loads, before any instance field or setUp reads
        // it.
        StandInServer.shared();
    }

    /**
     * Static, so it keeps counting across every test in the run and no two tests share a phone
     * number or sensor id; next = 7 pads to the suffix 0007.
     */
    private static int next;

    private final StandInServer server = StandInServer.shared();
    private final Context context = RuntimeEnvironment.getApplication();
    private HostDriver host;
    private BedSensor sensor;
    private String phone;
    private String id;

    @Before
    public void setUp() {
        next++;
        phone = String.format("1770000%04d", next);
        id = String.format("IHMS20240115%04d", next);
        server.addUser(phone, "secret");
        // The access point's SSID and password are the ones the WiFi set-up tests enter.
        sensor = new BedSensor(id, "V1.0.5").accessPoint("Home-2.4G", "password123").install();
    }

    @After
    public void tearDown() {
        // top first, each resuming the one below as the back key would
        while (host.current() != null) {
            // Finishing and pumping one activity at a time lets each lower activity resume before
            // it is finished in turn.
            host.current().finish();
            host.pump();
        }
        host.close();
        // Uninstalled after the host closes, so the app no longer talks to it.
        sensor.uninstall();
    }

    /** Starts the app as the user left it logged in, and waits for its start-up sync. */
    private void startApp() {
        host = MainScreenTest.started(phone, "secret");
        // Polls with a limit; the test fails if the start-up sync has not finished by then.
        assertTrue(host.pumpUntil(() -> MainScreenTest.synced(host), 8000));
    }

    /** The app started with the sensor bound to the user: the service connects it in the background. */
    private void startAppWithSensorOnline() {
        // The device is bound on the server before start-up, so the app sees it at launch and
        // BtConnectService connects it without any bind step.
        server.bindDevice(phone, id, sensor.mac());
        startApp();
        assertTrue(host.pumpUntil(() -> host.service(BtConnectService.class).isOnlien(sensor.mac()), 15000));
    }

    /** Taps a row of the Mine tab. */
    private void mine(int row) {
        ((InterceptedFragmentTabHost) host.view(android.R.id.tabhost)).setCurrentTab(3);
        host.pump();
        host.click(row);
    }

    /** A screen the app opens outside its main screen, with the phone's permissions given. */
    private void open(Intent intent) {
        // Replaces host with a fresh driver that has permissions granted, for screens launched
        // without the main screen.
        host = new HostDriver().grantPermissions();
        host.launch(intent);
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private boolean shows(int id, String text) {
        // The null check makes this return false before the view exists, so pumpUntil keeps
        // polling instead of throwing.
        return host.view(id) != null && text(id).equals(text);
    }

    private boolean toasted(String text) {
        // Compares only the latest toast, so a check must come before any later toast replaces it.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the list on screen shows a row with the text, and returns that row. */
    private View row(String text) {
        // A one-element array lets the lambda write its result. Only the list's attached children
        // are scanned, and the last matching child wins.
        View[] found = {null};
        assertTrue(host.pumpUntil(() -> {
            RecyclerView list = host.view(R.id.device_recycler);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (HostDriver.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        }, 8000));
        return found[0];
    }

    private void tapRow(String text) {
        row(text).performClick();
        // Pumps after the click so that the handlers run and any new screen is current before the
        // next step.
        host.pump();
    }

    /** In the WiFi list: taps the network, enters the password and confirms. */
    private void enterWifiPassword(String ssid, String password) {
        tapRow(ssid);
        ((EditText) host.view(R.id.wifi_password)).setText(password);
        host.click(R.id.text_sure);
    }

    @Test
    public void bindFindsTheSensorAndOpensTheDevicePage() {
        startApp();
        mine(R.id.rel_mydevices);
        assertTrue(host.current() instanceof DeviceListActivity);

        tapRow(sensor.name());
        // Scanning, connecting and binding take longer, hence the larger limit.
        assertTrue(host.pumpUntil(() -> host.current() instanceof DeviceBindedActivity, 20000));
        assertTrue(toasted("设备绑定成功"));
        // A successful bind stores the device number, the sensor's address and its firmware
        // version in SharedPreferences.
        assertEquals(id, SharedPreferencesHelper.get(context, "devices_number", null));
        assertEquals(sensor.mac(), SharedPreferencesHelper.get(context, "up_address", null));
        assertEquals("蓝牙已连接", text(R.id.textOnline));
        // the server has it bound: the page shows its number from there
        assertTrue(host.pumpUntil(() -> shows(R.id.text_id, id), 5000));
        assertTrue(host.pumpUntil(() -> "V1.0.5".equals(SharedPreferencesHelper.get(context, "sf_version", null)), 5000));
    }

    @Test
    public void serviceReconnectsSyncsTimeAndBluetoothOffShowsOffline() {
        startAppWithSensorOnline();
        assertTrue(sensor.isConnected());
        assertTrue(host.pumpUntil(() -> "V1.0.5".equals(SharedPreferencesHelper.get(context, "sf_version", null)), 5000));
        mine(R.id.rel_mydevices);
        assertEquals("蓝牙已连接", text(R.id.textOnline));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Turns off the shadow adapter and broadcasts STATE_OFF, after which the page must show
        // the offline text and the service must report the sensor offline.
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertTrue(host.pumpUntil(() -> shows(R.id.textOnline, "蓝牙未连接"), 3000));
        assertFalse(host.service(BtConnectService.class).isOnlien(sensor.mac()));
    }

    /** Starts the app and reaches the WiFi list through the sensor's row. */
    private void startFirstWifiSetUp() {
        startApp();
        // opened with 0 as the first set-up does (after the profile, or "add another device")
        host.launch(DeviceListActivity.getLaunchIntent(context, 0));
        tapRow(sensor.name());
        assertTrue(host.pumpUntil(() -> host.current() instanceof WifiListActivity, 20000));
    }

    @Test
    public void devicePageShowsStatesNumberAndExpiryAndUnbinds() {
        startAppWithSensorOnline();
        mine(R.id.rel_mydevices);

        assertTrue(host.pumpUntil(() -> shows(R.id.text_id, id), 5000));
        // The page formats the server's expiry for this MAC as yyyy-MM-dd.
        assertEquals(InwiseUtils.millisToDateStr(server.outTime(sensor.mac()), "yyyy-MM-dd"), text(R.id.text_date));
        // the status server has not heard from the sensor's WiFi
        assertTrue(host.pumpUntil(() -> shows(R.id.text_wifi_online, "WiFi未连接"), 8000));
        assertEquals("配置WiFi  >", text(R.id.text_wifi));
        assertEquals("蓝牙已连接", text(R.id.textOnline));

        // already unbound from another phone: the server's refusal is shown and the page keeps the device
        try {
            // Unbinds directly over HTTP, without the app knowing, so the app's own unbind is then
            // refused by the server; an IOException fails the test.
            new OkHttpClient().newCall(new Request.Builder()
                    .url(InwiseOkHttpUtil.getUnBindDevicesUrl(context, sensor.mac())).build()).execute().close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        host.click(R.id.tv_unbind);
        host.click(R.id.text_sure);
        assertTrue(host.pumpUntil(() -> toasted("您没有绑定该设备"), 5000));
        assertTrue(host.current() instanceof DeviceBindedActivity);
        // After the refusal the stored Bluetooth address is kept, along with the page.
        assertEquals(sensor.mac(), SharedPreferencesHelper.get(context, "connect_bt_address", null));

        // Rebinding on the server lets the second unbind succeed, which returns to
        // DeviceListActivity and clears the stored address.
        server.bindDevice(phone, id, sensor.mac());
        host.click(R.id.tv_unbind);
        host.click(R.id.text_sure);
        assertTrue(host.pumpUntil(() -> host.current() instanceof DeviceListActivity, 5000));
        assertTrue(toasted("解除绑定成功"));
        assertEquals(null, SharedPreferencesHelper.get(context, "connect_bt_address", null));
        // free on the server: another account can bind it now
        server.addUser("1770001" + String.format("%04d", next), "secret");
        server.bindDevice("1770001" + String.format("%04d", next), id, sensor.mac());
    }

    @Test
    public void firstWifiSetUpEndsOnTheFinishedScreenThenMain() {
        startFirstWifiSetUp();
        // A four-character password is rejected with a toast before any connection is tried.
        enterWifiPassword("Home-2.4G", "pass");
        assertTrue(toasted("输入密码太短"));
        ((EditText) host.view(R.id.wifi_password)).setText("password123");
        host.click(R.id.text_sure);

        // WiFi set-up goes through the sensor, so it gets the longest limit; on success the sensor
        // holds the SSID and has reported in.
        assertTrue(host.pumpUntil(() -> host.current() instanceof StartUserActivity, 30000));
        assertTrue(toasted("配置wifi成功！"));
        assertEquals("Home-2.4G", sensor.wifiSsid());
        assertTrue(sensor.isReported());

        host.click(R.id.tv_go);
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void leavingWifiSetUpMidwayStopsIt() {
        startFirstWifiSetUp();
        enterWifiPassword("Home-2.4G", "password123");
        assertTrue(host.current() instanceof WifiConnectActivity);

        // Sends a down and an up event, as a real back press would.
        host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // the set-up goes no further, and the closed screen opens nothing
        assertFalse(host.pumpUntil(() -> sensor.isReported() || host.current() instanceof StartUserActivity, 10000));
        assertTrue(host.current() instanceof WifiListActivity);
        // nor does it keep the service bound
        Map<ServiceConnection, ?> bound = ReflectionHelpers.getField(host, "connections");
        for (ServiceConnection connection : bound.keySet()) {
            assertFalse(connection.getClass().getName().startsWith(WifiConnectActivity.class.getName()));
        }
    }

    @Test
    public void changingWifiFromTheDevicePageReturnsThereShowingWifiUp() {
        startAppWithSensorOnline();
        mine(R.id.rel_mydevices);

        host.click(R.id.rel_config_wifi);
        assertTrue(host.current() instanceof WifiListActivity);
        enterWifiPassword("Home-2.4G", "password123");

        assertTrue(host.pumpUntil(() -> host.current() instanceof DeviceBindedActivity, 30000));
        assertTrue(toasted("配置wifi成功！"));
        assertTrue(host.pumpUntil(() -> shows(R.id.text_wifi_online, "WiFi已连接"), 8000));
        assertEquals("更换WiFi  >", text(R.id.text_wifi));
    }

    @Test
    public void permissionPromptConfirmAsksForThePermissions() {
        // Denies one permission and launches without grantPermissions, so the list screen opens
        // its permission prompt first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        host = new HostDriver();
        host.launch(DeviceListActivity.getLaunchIntent(context, 1));
        assertTrue(text(R.id.text_tishi).contains("蓝牙相关信息"));

        // Confirming the prompt must send the system's request-permissions intent naming
        // BLUETOOTH_SCAN.
        host.click(R.id.text_signOut);
        // the system's permission prompt opens, asking for them
        Intent prompt = host.outside().get(host.outside().size() - 1);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        assertTrue(Arrays.asList(prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .contains(Manifest.permission.BLUETOOTH_SCAN));
    }

    @Test
    public void finishedScreenAddsAnotherDevice() {
        open(StartUserActivity.getLaunchIntent(context));
        host.click(R.id.tv_addDevice);
        assertTrue(host.current() instanceof DeviceListActivity);
    }

    @Test
    public void renewalUsesATicketAndShowsTheNewExpiry() {
        startAppWithSensorOnline();
        mine(R.id.rel_mydevices);
        // Waits until the expiry text is filled in, because the renewal screen must show that same
        // value.
        assertTrue(host.pumpUntil(() -> host.view(R.id.text_date) != null && text(R.id.text_date).length() > 0, 5000));
        String expiry = text(R.id.text_date);
        host.click(R.id.add_date);
        assertTrue(host.current() instanceof AddTimeActivity);
        assertEquals(expiry, text(R.id.text_time));

        // help carousel: five pages turned by the arrows
        host.click(R.id.lay_top);
        // The help carousel opens in a separate window, read as the first of host.windows().
        assertTrue(HostDriver.texts(host.windows().get(0)).contains("第1步：点击页面下方的续费券，进入小程序商城"));
        host.click(R.id.image_right);
        host.click(R.id.image_right);
        // Two taps on the right arrow move from page 1 to page 3 of 5.
        assertTrue(HostDriver.texts(host.windows().get(0)).contains("3/5"));
        host.click(R.id.img_back1);

        // Alternating code and expected error text; the loop steps by two, reading the code at i
        // and its message at i + 1.
        List<String> errors = List.of("999999999999", "续费码错误", "300000000001", "续费码已被使用");
        for (int i = 0; i < errors.size(); i += 2) {
            ((EditText) host.view(R.id.text_code)).setText(errors.get(i));
            host.click(R.id.lay_enter);
            // After tapping enter, the code field must still hold the typed code.
            assertEquals(errors.get(i), text(R.id.text_code));
            host.click(R.id.btn_yes);
            assertTrue(host.pumpUntil(() -> host.view(R.id.lay_error).getVisibility() == View.VISIBLE, 5000));
            assertEquals(errors.get(i + 1), text(R.id.text_text));
            host.click(R.id.btn_i_know);
        }

        // the stand-in answers every code unpaid: only a test can give it a paid ticket
        ReflectionHelpers.<Map<String, JsonObject>>getField(server, "tickets").put("100000000180", new Gson().fromJson(
                "{ticketId: '100000000180', item_id: '4019978737', ticket_state: NOT_VERIFY}", JsonObject.class));
        ((EditText) host.view(R.id.text_code)).setText("100000000180");
        host.click(R.id.lay_enter);
        host.click(R.id.btn_yes);
        assertTrue(host.pumpUntil(() -> host.view(R.id.lay_succed).getVisibility() == View.VISIBLE, 5000));
        // On success the screen shows the added period and the server's new expiry, and the server
        // marks the ticket VERIFIED.
        assertEquals("180天", text(R.id.text_time));
        String renewed = InwiseUtils.millisToDateStr(server.outTime(sensor.mac()), "yyyy-MM-dd");
        assertEquals(renewed, text(R.id.text_out_time));
        assertEquals("VERIFIED", server.ticketState("100000000180"));
    }

    @Test
    public void firmwareUpdateSendsTheServersFilesWhole() throws Exception {
        startAppWithSensorOnline();
        mine(R.id.rel_set);
        host.click(R.id.rel_ver_upgrade);
        assertTrue(host.current() instanceof UpdateActivity);
        assertEquals("当前固件版本：V1.0.5", text(R.id.text_now));
        assertTrue(host.pumpUntil(() -> shows(R.id.text_new, "最新固件版本: V1.0.6"), 5000));
        assertEquals("优化心率检测\n修复WiFi重连问题", text(R.id.tv_update_list));

        host.click(R.id.text_update_ota);
        // Waits for the finished layout, with a long limit for the whole transfer, and then checks
        // the progress bar's maximum.
        assertTrue(host.pumpUntil(() -> host.view(R.id.lay_no_update).getVisibility() == View.VISIBLE, 40000));
        assertEquals(48, ((ProgressBar) host.view(R.id.progress_bar_h)).getMax());
        // Paths are resolved against the working directory; the sensor's images 1 and 2 must equal
        // the server's two files byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/images/fw/master.bin")), sensor.firmware(1));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/images/fw/slave.bin")), sensor.firmware(2));
    }

    @Test
    public void firmwareNewerThanTheServersIsNotOfferedTheOlderOne() {
        sensor.uninstall();
        // Replaces the setUp sensor with one reporting V1.0.10, which must count as newer than
        // V1.0.6, so the versions are compared by number and not as text.
        sensor = new BedSensor(id, "V1.0.10").accessPoint("Home-2.4G", "password123").install();
        startAppWithSensorOnline();
        mine(R.id.rel_set);
        host.click(R.id.rel_ver_upgrade);
        assertEquals("当前固件版本：V1.0.10", text(R.id.text_now));
        assertTrue(host.pumpUntil(() -> shows(R.id.text_new, "当前固件为最新版本"), 5000));
        // With no newer firmware offered, the start row stays GONE.
        assertEquals(View.GONE, host.view(R.id.rel_start_ota).getVisibility());
    }

    @Test
    public void leavingAFirmwareUpdateMidwayAsksFirst() {
        startAppWithSensorOnline();
        mine(R.id.rel_set);
        host.click(R.id.rel_ver_upgrade);
        assertTrue(host.pumpUntil(() -> host.view(R.id.rel_start_ota).getVisibility() == View.VISIBLE, 5000));
        host.click(R.id.text_update_ota);
        assertTrue(host.pumpUntil(() -> host.view(R.id.progress_bar_h).getVisibility() == View.VISIBLE, 10000));

        // Backing out during an update asks for confirmation first; once confirmed, the screen
        // closes and the sensor holds no first image.
        host.click(R.id.img_back);
        assertEquals("固件正在升级，退出将中断升级，确定退出吗？", text(R.id.text_message));
        host.click(R.id.text_sure);
        assertFalse(host.current() instanceof UpdateActivity);
        assertNull(sensor.firmware(1));
    }

    private boolean drawn(int card) {
        // A null list or an empty one counts as not drawn.
        List<?> points = ((CardiographView) host.view(card)).getDatalist();
        return points != null && !points.isEmpty();
    }

    @Test
    public void liveMonitorShowsTheStreamSwitchesChannelAndStopsOnLeaving() {
        startAppWithSensorOnline();
        mine(R.id.rel_measured);
        assertTrue(host.current() instanceof ShowRealActivity);

        // Polls for a heart rate of 66–70 and a breath rate of 15–17 from the stream, then checks
        // that the averages are 69 and 16.
        assertTrue(host.pumpUntil(() -> text(R.id.tv_heartrate).matches("6[6-9]|70")
                && text(R.id.tv_breath).matches("1[5-7]"), 8000));
        assertEquals("69", text(R.id.tv_av_heartrate));
        assertEquals("16", text(R.id.tv_av_breath));
        assertTrue(host.pumpUntil(() -> drawn(R.id.card_heartrate) && drawn(R.id.card_breath) && drawn(R.id.card_tidong), 8000));
        assertTrue(host.pumpUntil(() -> !shows(R.id.tv_tidong, "0次"), 8000));
        assertTrue(sensor.isStreaming());
        assertEquals("通道二", text(R.id.text_test));

        // Tapping the channel label switches it, and the test waits for the new label.
        host.click(R.id.text_test);
        assertTrue(host.pumpUntil(() -> shows(R.id.text_test, "通道一"), 8000));

        // the WeChat row of the share popup needs WeChat
        host.click(R.id.text_shape);
        host.click(R.id.lay_weixin);
        assertTrue(toasted("尚未安装微信"));

        // Leaving the monitor must stop the sensor's stream.
        host.click(R.id.img_back);
        assertTrue(host.pumpUntil(() -> !sensor.isStreaming(), 8000));
    }
}
