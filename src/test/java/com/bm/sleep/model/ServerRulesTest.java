package com.bm.sleep.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bm.sleep.common.beans.ChartDataBean;
import com.bm.sleep.common.beans.FriendDataBean;
import com.bm.sleep.common.beans.HealthIndexBean;
import com.bm.sleep.common.beans.TextBean;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.presenter.ParentPresenter;
import com.bm.sleep.standin.StandInServer;
import com.bm.sleep.view.ParentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The server rules the jobs rest on, driven through the app's models and presenters. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

    static {
        StandInServer.shared();
    }

    private static int nextPhone;

    private final StandInServer server = StandInServer.shared();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> events = new CopyOnWriteArrayList<>();

    private static String newPhone() {
        return "1660000" + String.format("%04d", nextPhone++);
    }

    /** Idles the main looper until a callback arrived; returns the first one. */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 400 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("no callback", events.isEmpty());
        return events.remove(0);
    }

    private LoginModel loginModel() {
        return new LoginModel(new LoginModel.ICallBacke() {
            public void onLoginSucceed() {
                events.add("ok");
            }

            public void onLoginError(String message) {
                events.add(message);
            }
        }, context);
    }

    /** A registered user, logged in through the app (token and sign saved). */
    private String loggedIn() throws InterruptedException {
        String phone = newPhone();
        server.addUser(phone, "secret");
        loginModel().login(phone, "secret");
        assertEquals("ok", await());
        return phone;
    }

    private MeasuredModel measuredModel() {
        return new MeasuredModel(new MeasuredModel.ICallBacke() {
            public void onRequestChartSucceed(List<ChartDataBean> beanList, boolean version) {
                events.add(beanList);
            }

            public void onRequestChartError(String message) {
                events.add(message);
            }

            public void onRequestHealthIndexSucceed(HealthIndexBean bean) {
                events.add(bean);
            }

            public void onRequestHealthIndexError(String message) {
                events.add(message);
            }
        }, context);
    }

    private static long dayStart(int daysBack) {
        return LocalDate.now().minusDays(daysBack).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void loginChecksThePasswordAndSavesTheToken() throws InterruptedException {
        String phone = newPhone();
        server.addUser(phone, "secret");

        loginModel().login(phone, "wrong");
        assertEquals("密码错误", await());

        loginModel().login(phone, "secret");
        assertEquals("ok", await());
        assertFalse(((String) SharedPreferencesHelper.get(context, "token", "")).isEmpty());
        assertEquals("secret", SharedPreferencesHelper.get(context, "password", ""));
    }

    @Test
    public void registerNeedsTheSmsCodeSentToThePhone() throws InterruptedException {
        String phone = newPhone();
        RegisterModel model = new RegisterModel(new RegisterModel.ICallBacke() {
            public void onRegisterSucceed() {
                events.add("registered");
            }

            public void onRegisterError(String msg) {
                events.add(msg);
            }

            public void onGetMsgCodeSucceed() {
                events.add("sent");
            }

            public void onGetMsgCodeError(String msg) {
                events.add(msg);
            }
        }, context);

        model.getMsgCode(phone);
        assertEquals("sent", await());
        String code = server.smsCode(phone);
        String wrong = code.equals("000000") ? "111111" : "000000";

        model.register(phone, wrong, "pw1");
        assertEquals("验证码错误", await());
        assertNull(server.user(phone));

        model.register(phone, code, "pw1");
        assertEquals("registered", await());
        assertEquals("pw1", server.password(phone));
    }

    @Test
    public void friendRequestIsPendingUntilAcceptedAndEmptyListsAreNoData() throws InterruptedException {
        String asker = loggedIn();
        String target = newPhone();
        int targetId = server.addUser(target, "secret");

        // an empty friend list (codeId -1) reaches the view as an empty result, not an error
        ParentPresenter presenter = new ParentPresenter();
        presenter.attachView(new ParentView() {
            public void getFriendListSucceed(List<FriendDataBean> list) {
                events.add(list == null ? "empty" : list);
            }

            public void deleteFriendSucceed(int type) {
            }

            public void getFriendRequestListSucceed(List<FriendDataBean> data) {
            }

            public void showLoading() {
            }

            public void hideLoading() {
            }

            public Context getViewContext() {
                return context;
            }
        });
        presenter.onGetFriendList();
        assertEquals("empty", await());

        new AddParentSecondModel(new AddParentSecondModel.ICallBacke() {
            public void onAddUserSucceed() {
                events.add("asked");
            }

            public void onAddUserError(String message) {
                events.add(message);
            }
        }, context).addUser(targetId, "大哥");
        assertEquals("asked", await());
        assertTrue(server.hasRequest(asker, target));
        assertFalse(server.isFriend(asker, target));

        loginModel().login(target, "secret");
        assertEquals("ok", await());
        FriendRequestModel requests = new FriendRequestModel(new FriendRequestModel.ICallBacke() {
            public void onGetFriendRequestListSucceed(List<FriendDataBean> friends) {
                events.add(friends);
            }

            public void onGetFriendRequestListError(int codeId, String message) {
                events.add(codeId);
            }

            public void onDoFriendRequestSucceed(int pos) {
                events.add("done");
            }

            public void onDoFriendRequestError(String message) {
                events.add(message);
            }
        }, context);
        requests.getFriendRequestList();
        @SuppressWarnings("unchecked")
        List<FriendDataBean> pending = (List<FriendDataBean>) await();
        assertEquals(asker, pending.get(0).getPhoneNo());
        assertEquals(0, pending.get(0).getFriendStatus());

        requests.doFriendRequest(0, pending.get(0).getUserId(), 1);
        assertEquals("done", await());
        assertTrue(server.isFriend(asker, target));
        assertTrue(server.isFriend(target, asker));
        assertEquals("大哥", server.friendMemo(asker, target));

        requests.getFriendRequestList();
        assertEquals(-1, await());
    }

    @Test
    public void unknownPhoneIsNotFound() throws InterruptedException {
        loggedIn();
        new AddParentModel(new AddParentModel.ICallBacke() {
            public void onFindUserSucceed(com.bm.sleep.common.beans.UserInfo userinfo) {
                events.add(userinfo);
            }

            public void onFindUserError(String message) {
                events.add(message);
            }
        }, context).findUser(newPhone());
        assertEquals("没有找到", await());
    }

    @Test
    public void articlesPastTheLastPageEndTheList() throws InterruptedException {
        loggedIn();
        FindModel model = new FindModel(new FindModel.ICallBacke() {
            public void onGetTextListSucceed(List<TextBean> texts) {
                events.add(texts);
            }

            public void onGetTextListSucceed(List<TextBean> texts, int pageCount) {
                events.add(texts == null ? "end" : pageCount);
            }

            public void onGetTextListError(int pageIndex, String message) {
                events.add(message);
            }

            public void onGetTextHeadSucceed(List<TextBean> heads) {
            }

            public void onGetTextHeadError(String message) {
            }
        }, context);
        model.getTextList(1, 10);
        assertEquals(2, await());
        model.getTextList(2, 10);
        assertEquals(2, ((List<?>) await()).size());
        model.getTextList(3, 10);
        assertEquals("end", await());
    }

    @Test
    public void dayReportReadsTheNightOfTheBoundDevice() throws InterruptedException {
        String phone = loggedIn();
        MeasuredModel model = measuredModel();

        // no device, no data: codeId -1
        model.RequestHealthIndexData(String.valueOf(dayStart(0)), "2");
        assertEquals("数据异常", await());

        server.bindDevice(phone, "IHMS2008000077", "AA:BB:CC:00:00:77");
        // this month's curve comes as objects, an older month's as arrays; both parse
        for (int daysBack : new int[]{0, 35}) {
            model.RequestHealthIndexData(String.valueOf(dayStart(daysBack)), "2");
            HealthIndexBean score = (HealthIndexBean) await();
            assertTrue(score.getSleepRateScore() > 0);
            @SuppressWarnings("unchecked")
            List<ChartDataBean> curve = (List<ChartDataBean>) await();
            int measured = 0;
            for (ChartDataBean b : curve) {
                measured += b.getHeartBeatRate() > 0 ? 1 : 0;
            }
            assertTrue(measured > 0);
        }
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() throws InterruptedException {
        String phone = loggedIn();
        ChanagePasswordModel model = new ChanagePasswordModel(new ChanagePasswordModel.ICallBacke() {
            public void onVerifyOldPasswordSucceed(String code) {
                events.add(code);
            }

            public void onVerifyOldPasswordError(String message) {
                events.add("error " + message);
            }

            public void onChanagePasswordSucceed() {
                events.add("changed");
            }

            public void onChanagePasswordError(String message) {
                events.add("error " + message);
            }
        }, context);
        model.verifyOldPassword("wrong");
        assertEquals("error 原密码错误", await());
        model.verifyOldPassword("secret");
        String code = (String) await();
        model.chanagePassword("newer", code);
        assertEquals("changed", await());
        assertEquals("newer", server.password(phone));
    }
}
