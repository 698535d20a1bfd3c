package com.bm.sleep.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.sleep.R;
import com.bm.sleep.host.HostDriver;
import com.bm.sleep.model.LoginModel;
import com.bm.sleep.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The family jobs, through the screens, with two accounts on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    static {
        StandInServer.shared();
    }

    private static int nextPhone;

    private final StandInServer server = StandInServer.shared();
    private HostDriver driver;
    private String a, b;

    @Before
    public void setUp() {
        driver = new HostDriver().grantPermissions();
        // the host's part: the manifest's Picasso provider
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.bm.sleep.com.squareup.picasso");
        a = newUser();
        b = newUser();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private String newUser() {
        String phone = "1350000" + String.format("%04d", nextPhone++);
        server.addUser(phone, "secret");
        return phone;
    }

    /** Logs in through the app's LoginModel, as the login screen does (token and sign saved). */
    private void login(String phone) {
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

    private void type(int id, String text) {
        EditText field = driver.view(id);
        field.setText(text);
    }

    private String text(int id) {
        return ((android.widget.TextView) driver.view(id)).getText().toString();
    }

    @Test
    public void addByPhone_unknownNumberThenRequestWithRemark() {
        login(a);
        driver.launch(AddParentActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), 0, null));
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
        assertTrue(server.hasRequest(a, b));
        assertFalse(driver.current() instanceof AddParentActivity);
    }

    @Test
    public void requests_agreeMakesBothFriends() {
        login(a);
        driver.launch(AddParentActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), 1, b));
        type(R.id.et_remark, "老爸");
        driver.click(R.id.text_add);

        login(b);
        driver.launch(ParentInvitationActivity.getLaunchIntent(RuntimeEnvironment.getApplication()));
        ListView list = driver.view(R.id.recycler);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(HostDriver.texts(list).contains(a));
        driver.click(R.id.text_invitation);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(server.isFriend(a, b));
        assertTrue(server.isFriend(b, a));
        assertEquals("老爸", server.friendMemo(a, b));
    }
}
