package com.bm.sleep.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.DeviceListActivity;
import com.bm.sleep.activity.entry.LoginActivity;
import com.bm.sleep.activity.entry.MainScreenTest;
import com.bm.sleep.activity.entry.SplashActivity;
import com.bm.sleep.activity.entry.WebViewActivity;
import com.bm.sleep.common.utils.InSdcardUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.host.HostDriver;
import com.bm.sleep.service.BtConnectService;
import com.bm.sleep.standin.StandInServer;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Map;
import javax.imageio.ImageIO;

/** The Mine tab, the profile and the settings, from the app's start with a logged-in user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    static {
        // Forces the shared server into being when the class loads, before the instance field
        // below reads it.
        StandInServer.shared();
    }

    private final StandInServer server = StandInServer.shared();
    private HostDriver driver;

    @After
    public void tearDown() {
        driver.close();
    }

    private void mineTab(String phone) {
        // Each call replaces driver with a new one; callers close the old one first, as the
        // restart steps do.
        driver = MainScreenTest.mineTab(phone);
    }

    private String text(int id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    private void back() {
        // Pumping after onBackPressed lets the finish and the return to the previous screen
        // complete before the next step.
        driver.current().onBackPressed();
        driver.pump();
    }

    /** In a showing picker dialog, steps the given column one item down (below) or up. */
    private void pick(int column, boolean down) {
        // Within a column's wheel, child 2 is the item below the selection and child 0 the item
        // above; the click picks it, and text_save closes the dialog.
        ViewGroup picker = driver.view(R.id.datePicker);
        ViewGroup wheel = (ViewGroup) picker.getChildAt(column);
        wheel.getChildAt(down ? 2 : 0).performClick();
        driver.click(R.id.text_save);
    }

    @Test
    public void mineTabShowsTheUserAndItsRowsOpenTheirScreens() {
        String phone = MainScreenTest.newUser(server);
        mineTab(phone);
        // The phone is masked as its first three digits, four stars and everything from index 7:
        // 13700001234 shows as 137****1234.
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
        // Without a bound device the measured row only toasts; with Bluetooth off the devices row
        // toasts too, and it opens the device list only after Bluetooth is turned back on.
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
        // text_next toggles the profile between viewing (编辑) and editing (完成).
        driver.click(R.id.text_next);
        assertEquals("完成", text(R.id.text_next));
        ((EditText) driver.view(R.id.edit_nickname)).setText("小明");
        driver.click(R.id.rel_sex);
        // One step down on sex, down on height, up on weight and up on age; the asserts below
        // expect these to give gender 2, 161cm, 59kg and a birthday one year back.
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
        // MONTH counts from 0, hence the + 1; the parts are not zero-padded, so the fifth of
        // February reads 2-5 after the year.
        assertEquals((today.get(Calendar.YEAR) - 1) + "-" + (today.get(Calendar.MONTH) + 1) + "-"
                + today.get(Calendar.DAY_OF_MONTH), user.get("birthday"));

        // After a restart the screens must show what the server returned; the age is shown as 1,
        // matching the birthday one year back.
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

    /** Whether Picasso has put a loaded 210px image (not its placeholder) into the view. */
    private static boolean showsLoadedImage(ImageView view) {
        // Both checks are needed: the drawable must be a bitmap and that bitmap must be 210 pixels
        // wide.
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 210;
    }

    @Test
    public void withoutABirthdayNothingIsSavedAndAHeightChangeAloneIsSaved() {
        String phone = MainScreenTest.newUser(server);
        mineTab(phone);
        driver.click(R.id.lay_users);
        driver.click(R.id.text_next);
        // The second click, with no birthday set yet, must leave the screen in editing mode, so
        // the label still reads 完成 and nothing is saved.
        driver.click(R.id.text_next);
        assertEquals("完成", text(R.id.text_next));
        driver.click(R.id.rel_age);
        pick(0, false);
        // Once a birthday is picked, saving works; the screen is reopened for editing and a height
        // change alone must also reach the server.
        driver.click(R.id.text_next);
        driver.click(R.id.text_next);
        driver.click(R.id.rel_height);
        pick(0, true);
        driver.click(R.id.text_next);
        assertEquals("161cm", server.user(phone).get("height"));
    }

    @Test
    public void avatarFromTheAlbumIsCroppedUploadedAndShownFromTheServer() throws Exception {
        String phone = MainScreenTest.newUser(server);
        mineTab(phone);
        driver.click(R.id.lay_users);
        UserInfoActivity profile = (UserInfoActivity) driver.current();
        driver.click(R.id.rel_heard);
        driver.click(R.id.addphoto_by_album_ll);

        // the gallery returns a photo, then the crop screen writes its square to the file it was given
        Intent pick = driver.outside().get(0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(InSdcardUtils.IN_IMAGE_DIR, "gallery.jpg");
        // A 400 by 300 photo is returned from the gallery; the crop request then names its output
        // file in EXTRA_OUTPUT.
        writeJpeg(photo, 400, 300);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        driver.pump();
        Intent crop = driver.outside().get(1);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a 270 by 270 square to that output path, as the crop screen would,
        // before reporting success with no data.
        writeJpeg(new File(output.getPath()), 270, 270);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);

        // The upload runs in the background, so the toast is awaited for up to 8 seconds before
        // reading the server's avatar value.
        assertTrue(driver.pumpUntil(() -> "更新头像成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        String avatar = (String) server.user(phone).get("avatar");
        assertTrue(avatar != null && !avatar.isEmpty());
        ImageView head = driver.view(R.id.imag_hread);
        assertTrue(driver.pumpUntil(() -> showsLoadedImage(head), 5000));

        // a crop given up uploads nothing and keeps that avatar
        driver.click(R.id.rel_heard);
        driver.click(R.id.addphoto_by_album_ll);
        // Cancelling the crop after a fresh pick must upload nothing, so the server keeps the
        // avatar from the first round.
        shadowOf(profile).receiveResult(driver.outside().get(2), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        driver.pump();
        shadowOf(profile).receiveResult(driver.outside().get(3), Activity.RESULT_CANCELED, null);
        driver.pump();
        assertEquals(avatar, server.user(phone).get("avatar"));

        // After a restart the Mine tab's round image must also load the uploaded avatar.
        driver.close();
        mineTab(phone);
        ImageView mineHead = driver.view(R.id.roundImageView);
        assertTrue(driver.pumpUntil(() -> showsLoadedImage(mineHead), 5000));
    }

    @Test
    public void qrCardShowsThePhoneAsAQrCode() throws Exception {
        String phone = MainScreenTest.newUser(server);
        mineTab(phone);
        driver.click(R.id.lay_users);
        driver.click(R.id.rel_qrcode);
        assertTrue(driver.current() instanceof UserCodeActivity);
        assertEquals(phone, text(R.id.text_phone));
        assertEquals("未设置", text(R.id.text_name));

        Bitmap code = ((BitmapDrawable) ((ImageView) driver.view(R.id.img_qrcode)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource reads; the binarized image is then decoded and must give the phone
        // number.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals(phone, new QRCodeReader().decode(scanned).getText());

        driver.click(R.id.img_back);
        assertTrue(driver.current() instanceof UserInfoActivity);
    }

    @Test
    public void deletingTheAccountFromSettingsRemovesItOnTheServer() {
        String phone = MainScreenTest.newUser(server);
        mineTab(phone);
        driver.click(R.id.rel_set);
        // The delete row is hidden on the profile screen and becomes visible here after rel_save.
        driver.click(R.id.rel_save);
        assertEquals(View.VISIBLE, driver.view(R.id.rel_delete).getVisibility());

        driver.click(R.id.rel_delete);
        // Cancelling the confirmation keeps the account; text_signOut in the dialog confirms the
        // deletion, which removes the user from the server and goes to the login screen.
        driver.click(R.id.text_cancel);
        assertTrue(server.user(phone) != null);

        driver.click(R.id.rel_delete);
        driver.click(R.id.text_signOut);
        assertNull(server.user(phone));
        assertEquals("您的账号已注销，感谢您的使用", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof LoginActivity);

        // the next start asks for consent again and logs nobody in
        driver.launch();
        assertTrue(driver.pumpUntil(() -> driver.view(R.id.btn_yes) != null, 3000));
        assertTrue(driver.current() instanceof SplashActivity);
        assertNull(SharedPreferencesHelper.get(driver.app, "token", null));
    }

    @Test
    public void settingsShowTheVersionAndOpenTheirScreens() throws IOException {
        mineTab(MainScreenTest.newUser(server));
        driver.click(R.id.rel_set);
        // The settings row and the about screen show the version in two different formats.
        assertEquals("版本+ 1.0.0", text(R.id.text_version));

        driver.click(R.id.rel_help);
        assertEquals("file:///android_asset/4112.html", shadowOf((WebView) driver.view(R.id.webview)).getLastLoadedUrl());
        // AssetManager.open throws IOException when the asset is missing, so this confirms the
        // help page the web view loaded exists.
        driver.app.getAssets().open("4112.html").close();
        driver.click(R.id.img_back);
        driver.click(R.id.rel_about_us);
        assertTrue(driver.current() instanceof AboutUsActivity);
        assertEquals("版本 1.0.0", text(R.id.text_version));
        driver.click(R.id.img_back);
        driver.click(R.id.rel_password_edit);
        assertTrue(driver.current() instanceof EditPasswordActivity);
        back();
        driver.click(R.id.rel_update);
        assertTrue(driver.current() instanceof UpdateAppActivity);
        back();
        driver.click(R.id.rel_ver_upgrade);
        // Without a bound device the firmware-upgrade row only toasts and the app stays on the
        // settings screen.
        assertEquals("您还未绑定设备", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof SetActivity);
    }

    @Test
    public void signingOutStopsTheServiceClearsTheSavedStateAndShowsLogin() {
        mineTab(MainScreenTest.newUser(server));
        // The connection service must be running before sign-out so that its absence afterwards
        // shows sign-out stopped it.
        assertTrue(driver.service(BtConnectService.class) != null);
        driver.click(R.id.rel_set);
        driver.click(R.id.text_sign_out);
        driver.click(R.id.text_signOut);
        assertTrue(driver.pumpUntil(() -> driver.current() instanceof LoginActivity, 3000));

        // After sign-out only the login activity remains, and the saved user and token are gone.
        assertEquals(1, driver.activities().size());
        assertNull(driver.service(BtConnectService.class));
        assertNull(SharedPreferencesHelper.getObject(driver.app, "user_info"));
        assertNull(SharedPreferencesHelper.get(driver.app, "token", null));
    }

    private static void writeJpeg(File file, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // The left half is one colour and the right half another, so the image is not
                // uniform.
                image.setRGB(x, y, x < width / 2 ? 0x3F6FD8 : 0xF5A623);
            }
        }
        // ImageIO.write returns false when no writer exists for the format, so the assert fails
        // instead of leaving the file unwritten.
        assertTrue(ImageIO.write(image, "jpg", file));
    }
}
