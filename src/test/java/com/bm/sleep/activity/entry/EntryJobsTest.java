/*
 * Drives the app's entry screens end to end under Robolectric: consent on the splash screen,
 * login, the privacy page, registration, password reset and change, and the first profile screen.
 * HostDriver launches activities, finds views, clicks, and pumps the main looper until a condition
 * holds. StandInServer.shared() is one server object for all tests, so each test that needs an
 * account uses its own phone number. Helpers at the end type into fields, read and clear the
 * latest toast, press back and tap picker rows. signIn logs in over HTTP directly and saves the
 * session, so later screens can be opened without going through the login screen.
 */
package com.bm.sleep.activity.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.activity.mine.EditPasswordActivity;
import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.host.HostDriver;
import com.bm.sleep.standin.StandInServer;
import com.bm.sleep.widget.Music.AudioHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Map;

import okhttp3.Request;

/** The entry jobs from the app's start, through the host driver, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {

    /**
     * This is static, so every test shares one server and its accounts persist from one test to
     * the next.
     */
    private static final StandInServer server = StandInServer.shared();
    /**
     * Each test instance gets a new driver, which tearDown closes after the test.
     */
    private final HostDriver host = new HostDriver();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void firstLaunchConsentSetsUpAndOpensLogin() {
        // The provider is cleared so that the later assertNotNull shows it was consent that set
        // it, not an earlier test.
        AudioHelper.provider = null;
        host.launch();
        // Waits up to 3000 ms of pumping for the consent dialog's yes button. Only then does it
        // check the screen and the protocol page loaded in its WebView.
        assertTrue(host.pumpUntil(() -> host.view(R.id.btn_yes) != null, 3000));
        assertTrue(host.current() instanceof SplashActivity);
        assertEquals(InwiseOkHttpUtil.IMAGE_URL + "articles/protocol/protocol.html", shadowOf((WebView) host.view(R.id.web)).getLastLoadedUrl());

        host.click(R.id.btn_yes);
        assertTrue(on(LoginActivity.class));
        // Only the login screen remains, so the splash screen finished itself after routing.
        assertEquals(1, host.activities().size());
        // Consent writes FRIST as true. toLogin and signIn set the same flag so the dialog is
        // skipped.
        assertEquals(true, SharedPreferencesHelper.get(host.app, "FRIST", false));
        assertNotNull(AudioHelper.provider);
    }

    @Test
    public void laterLaunchLogsInAgainAndOpensMain() throws Exception {
        server.addUser("13900000102", "abc123");
        signIn("13900000102", "abc123");
        // The token is removed but the saved password stays, so launching must log in again with
        // the stored details to get a new token.
        SharedPreferencesHelper.remove(host.app, "token");

        host.launch();
        assertTrue(on(MainActivity.class));
        // The automatic route carries type 1 in its intent, while the manual login in the next
        // test carries 2.
        assertEquals(1, host.current().getIntent().getIntExtra("type", 0));
        assertNotNull(SharedPreferencesHelper.get(host.app, "token", null));
    }

    @Test
    public void logInWithAgreementTickedShowPasswordAndServerMessage() {
        server.addUser("13900000103", "abc123");
        toLogin();
        EditText password = host.view(R.id.et_password);

        // Tapping login with the agreement unticked shows the agreement popup. Accepting it ticks
        // the box and closes the popup.
        host.click(R.id.tv_login);
        assertNotNull("agreement popup", host.view(R.id.textxieyi));
        host.click(R.id.btn_yes);
        assertTrue(((CheckBox) host.view(R.id.checkB)).isChecked());
        assertFalse(shadowOf(host.app).getLatestPopupWindow().isShowing());

        type(R.id.et_phone, "13900000103");
        // The password abc124 is wrong against the registered abc123, so the first attempt is
        // refused.
        type(R.id.et_password, "abc124");
        assertEquals(View.VISIBLE, host.view(R.id.img_clear).getVisibility());
        // Each tap toggles the password field between two input types, and the type is checked
        // after every tap.
        host.click(R.id.cbDisplayPassword);
        assertEquals(0x91, password.getInputType());
        host.click(R.id.cbDisplayPassword);
        assertEquals(0x81, password.getInputType());
        host.click(R.id.tv_login);
        assertEquals("密码错误", toast());

        // The clear button empties the password field and then hides itself.
        host.click(R.id.img_clear);
        assertEquals("", password.getText().toString());
        assertEquals(View.GONE, host.view(R.id.img_clear).getVisibility());
        type(R.id.et_password, "abc123");
        host.click(R.id.tv_login);
        assertTrue(on(MainActivity.class));
        assertEquals(2, host.current().getIntent().getIntExtra("type", 0));
        assertEquals("abc123", SharedPreferencesHelper.get(host.app, "password", null));
        assertNotNull(SharedPreferencesHelper.get(host.app, "token", null));
    }

    @Test
    public void loginRefusesEmptyOrMalformedFieldsAndBackTwiceExits() {
        toLogin();
        // Ticking the agreement first makes the field checks run instead of the popup.
        host.click(R.id.checkB);
        host.click(R.id.tv_login);
        assertEquals("请输入手机号", toast());
        // A seven-digit number passes the empty check. The format check is reached only once a
        // password is present, so the password message comes first.
        type(R.id.et_phone, "1390000");
        host.click(R.id.tv_login);
        assertEquals("请输入密码", toast());
        type(R.id.et_password, "abc123");
        host.click(R.id.tv_login);
        assertEquals("请输入正确的手机号", toast());
        assertTrue(host.current() instanceof LoginActivity);
        // No token is saved after any of the refusals.
        assertNull(SharedPreferencesHelper.get(host.app, "token", null));

        // The first back press only shows a toast; the second one finishes every activity.
        pressBack();
        assertEquals("再按一次退出程序", toast());
        pressBack();
        assertTrue(host.activities().isEmpty());
    }

    @Test
    public void privacyPageOpensFromLoginAndGoesBack() {
        toLogin();
        host.click(R.id.text_xieyi);
        assertTrue(host.current() instanceof WebViewActivity);
        WebView web = host.view(R.id.webView);
        assertEquals(InwiseOkHttpUtil.IMAGE_URL + "articles/protocol/protocol.html", shadowOf(web).getLastLoadedUrl());

        host.click(R.id.img_back);
        assertTrue(host.current() instanceof LoginActivity);
    }

    @Test
    public void registerWithPictureAndSmsCodesReachesFirstProfile() {
        toLogin();
        host.click(R.id.tv_register);
        assertTrue(host.current() instanceof RegisterActivity);
        type(R.id.et_phone, "13900000105");
        // The code is read from the picture-code view by reflection so the test can type it.
        String shown = pictureCode();
        type(R.id.et_ivCode, "x");
        host.click(R.id.tv_get_code);
        assertEquals("图片验证码错误", toast());
        // A wrong picture code makes a new picture appear and sends no SMS.
        assertNotEquals(shown, pictureCode());
        assertNull(server.smsCode("13900000105"));

        // The code is typed in lower case, so the picture-code comparison must accept a different
        // letter case.
        type(R.id.et_ivCode, pictureCode().toLowerCase());
        host.click(R.id.tv_get_code);
        TextView getCode = host.view(R.id.tv_get_code);
        // Sending starts a countdown and makes the button unclickable; the wait ends once its text
        // reads 59 s.
        assertTrue(host.pumpUntil(() -> getCode.getText().toString().equals("59 s"), 3000));
        assertFalse(getCode.isClickable());
        type(R.id.et_code, server.smsCode("13900000105"));
        type(R.id.et_password, "abc123");
        type(R.id.et_password_again, "abc123");
        host.click(R.id.tv_confirm);
        assertEquals("请阅读并勾选相关服务条款和隐私政策", toast());

        host.click(R.id.checkBox);
        String code = server.smsCode("13900000105");
        // Types a six-digit code that differs from the one sent, whichever code that was.
        type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        host.click(R.id.tv_confirm);
        assertEquals("验证码错误", toast());
        // A wrong SMS code creates no account on the server.
        assertNull(server.user("13900000105"));
        type(R.id.et_code, code);
        host.click(R.id.tv_confirm);
        assertTrue(on(UserMessageActivity.class));
        assertEquals("abc123", server.password("13900000105"));
        // Registration signs in at once, saving the user info and a token.
        assertEquals("13900000105", ((UserInfo) SharedPreferencesHelper.getObject(host.app, "user_info")).getPhoneNo());
        assertNotNull(SharedPreferencesHelper.get(host.app, "token", null));
    }

    @Test
    public void resetForgottenPasswordBySms() {
        server.addUser("13900000106", "abc123");
        toLogin();
        host.click(R.id.tv_forgetpassword);
        // input 0 marks that the screen was opened from login; from the change-password screen the
        // value is 1.
        assertEquals(0, host.current().getIntent().getIntExtra("input", -1));
        resetBySms("13900000106", "new123");
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("new123", server.password("13900000106"));
        // Resetting from login does not store the new password locally, unlike a reset started
        // from the change-password screen.
        assertNull(SharedPreferencesHelper.get(host.app, "password", null));
    }

    @Test
    public void firstProfilePickedSavedThenDeviceBinding() throws Exception {
        server.addUser("13900000107", "abc123");
        signIn("13900000107", "abc123");
        // Opened directly after signIn, since this screen needs a token but no earlier screens.
        host.launch(UserMessageActivity.getLaunchIntent(host.app));

        // Confirming before any gender is chosen is refused.
        host.click(R.id.text_sure);
        assertEquals("请选择您的性别(^_^)", toast());
        host.click(R.id.img_gender);
        // Tapping the row below the selection moves the gender one step; the server later records
        // gender 2.
        tapWheel(0, 2);
        host.click(R.id.text_save);
        assertEquals("性别 : 女", ((TextView) host.view(R.id.text_gender)).getText().toString());
        host.click(R.id.img_height);
        // Saving the height picker untouched keeps its default, which the server later records as
        // 160cm.
        host.click(R.id.text_save);
        host.click(R.id.img_weight);
        // One step below the default weight gives 61kg.
        tapWheel(0, 2);
        host.click(R.id.text_save);
        assertEquals("体重 : 61kg", ((TextView) host.view(R.id.text_weight)).getText().toString());
        host.click(R.id.img_birth);
        // Thirty taps on the row above step the first column back thirty times, which the expected
        // text below treats as thirty years before today.
        for (int i = 0; i < 30; i++) {
            tapWheel(0, 0);
        }
        host.click(R.id.text_save);
        Calendar today = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1; month and day are not zero-padded.
        String birthday = (today.get(Calendar.YEAR) - 30) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
        assertEquals("生日 : " + birthday, ((TextView) host.view(R.id.text_birth)).getText().toString());

        host.click(R.id.text_sure);
        assertTrue(on(DeviceListActivity.class));
        assertEquals(0, host.current().getIntent().getIntExtra("input", -1));
        Map<String, Object> user = server.user("13900000107");
        // Checks that each chosen value reached the server and that the weight was also cached
        // locally.
        assertEquals(2, ((Number) user.get("gender")).intValue());
        assertEquals("160cm", user.get("height"));
        assertEquals("61kg", user.get("weight"));
        assertEquals(birthday, user.get("birthday"));
        assertEquals("61kg", ((UserInfo) SharedPreferencesHelper.getObject(host.app, "user_info")).getWeight());
    }

    @Test
    public void changePasswordChecksOldOneFirst() throws Exception {
        server.addUser("13900000108", "abc123");
        signIn("13900000108", "abc123");
        host.launch(EditPasswordActivity.getLaunchIntent(host.app));
        type(R.id.et_password, "abc124");
        type(R.id.et_new_password, "new123");
        type(R.id.et_queren_password, "new123");
        host.click(R.id.text_next);
        // The old password is checked before anything is changed.
        assertEquals("原密码错误", toast());

        type(R.id.et_password, "abc123");
        host.click(R.id.text_next);
        assertEquals("修改密码成功", toast());
        // On success the screen finishes, leaving no activity, and both the server and the local
        // copy hold the new password.
        assertTrue(host.activities().isEmpty());
        assertEquals("new123", server.password("13900000108"));
        assertEquals("new123", SharedPreferencesHelper.get(host.app, "password", null));
    }

    @Test
    public void forgotPasswordFromChangePasswordSavesTheNewOne() throws Exception {
        server.addUser("13900000109", "abc123");
        signIn("13900000109", "abc123");
        host.launch(EditPasswordActivity.getLaunchIntent(host.app));
        host.click(R.id.tv_forgetpassword);
        // The forgot-password screen replaces the change-password screen instead of stacking on
        // top of it.
        assertEquals(1, host.activities().size());
        assertEquals(1, host.current().getIntent().getIntExtra("input", -1));
        resetBySms("13900000109", "new123");
        assertTrue(host.activities().isEmpty());
        // On this path the new password is saved locally, unlike a reset started from login.
        assertEquals("new123", SharedPreferencesHelper.get(host.app, "password", null));
    }

    /**
     * Runs the shared reset steps: picture code, the SMS code taken from the server, then the new
     * password twice, ending on the success toast. Each caller checks where the flow lands.
     */
    private void resetBySms(String phone, String password) {
        assertTrue(host.current() instanceof FindPasswordActivity);
        type(R.id.et_phone, phone);
        type(R.id.et_ivCode, pictureCode());
        host.click(R.id.tv_get_code);
        assertEquals("验证码已经发送到手机，请注意查收", toast());
        type(R.id.et_code, server.smsCode(phone));
        type(R.id.et_password, password);
        type(R.id.et_passwordagin, password);
        host.click(R.id.tv_enter);
        assertEquals("密码修改成功", toast());
    }

    /** Launches the app as after consent with no saved account: Splash routes to Login. */
    private void toLogin() {
        // Marks consent as given so the splash screen skips the dialog; with no token saved, it
        // routes to login.
        SharedPreferencesHelper.put(host.app, "FRIST", true);
        host.launch();
        assertTrue(on(LoginActivity.class));
    }

    /** Saves what a login on the phone saves (as LoginModel and RegisterModel do), for screens opened later. */
    private void signIn(String phone, String password) throws Exception {
        // Calls the login URL synchronously on the app's OkHttp client and takes the token and key
        // from dataObject.
        Request request = new Request.Builder().url(InwiseOkHttpUtil.getLoginUrl(phone, password)).build();
        JSONObject data = new JSONObject(OkHttpUtils.getOkHttpClient().newCall(request).execute().body().string())
                .getJSONObject("dataObject");
        SharedPreferencesHelper.put(host.app, "FRIST", true);
        SharedPreferencesHelper.put(host.app, "token", data.getString("token"));
        SharedPreferencesHelper.put(host.app, "sign", data.getString("key"));
        SharedPreferencesHelper.put(host.app, "password", password);
        UserInfo info = new UserInfo();
        info.setPhoneNo(phone);
        SharedPreferencesHelper.putObject(host.app, info, "user_info");
    }

    private void pressBack() {
        // Sends a down event and then an up event, since Activity's default back handling starts
        // tracking on key down and acts on key up.
        host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.pump();
    }

    private boolean on(Class<? extends Activity> screen) {
        // Pumps for up to 5000 ms until the current activity is an instance of the given class.
        return host.pumpUntil(() -> screen.isInstance(host.current()), 5000);
    }

    /**
     * Sets the text directly, so any text watchers run but no key events are sent.
     */
    private void type(int id, String text) {
        ((TextView) host.view(id)).setText(text);
    }

    private String toast() {
        // Pumps first so pending toasts get shown, then resets so the next call sees only newer
        // toasts. Returns null if no toast was shown.
        host.pump();
        CharSequence text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text == null ? null : text.toString();
    }

    /** What the picture code view shows, as the user reads it. */
    private String pictureCode() {
        return ReflectionHelpers.getField(host.view(R.id.ivCode), "code");
    }

    /** Taps a picker column's item: row 0 is the one above the selection, 2 the one below. */
    private void tapWheel(int column, int row) {
        ViewGroup picker = host.view(R.id.datePicker);
        // The picker's child at the given column index is a column view, and that column's
        // children are its rows.
        View item = ((ViewGroup) picker.getChildAt(column)).getChildAt(row);
        item.performClick();
        // Pumps so the picker finishes handling the click before the next step.
        host.pump();
    }
}
