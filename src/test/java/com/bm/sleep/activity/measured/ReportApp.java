package com.bm.sleep.activity.measured;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import com.bm.sleep.activity.entry.MainActivity;
import com.bm.sleep.common.beans.UserInfo;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.host.HostDriver;
import com.bm.sleep.standin.StandInServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

import java.util.Calendar;

import okhttp3.Request;

/**
 * The app as the report tests use it: a user signed in (as the login screen leaves the phone),
 * optionally owning a bed sensor whose nightly records the stand-in server keeps, started from
 * the launcher to the main screen.
 */
public class ReportApp {
    public static final StandInServer server = StandInServer.shared();
    private static int next;

    public final HostDriver host = new HostDriver();
    public final String phone = "1370000" + String.format("%04d", next++);

    /** deviceNo null: the user has no device. */
    public ReportApp(String deviceNo) throws Exception {
        server.addUser(phone, "abc123");
        if (deviceNo != null) {
            bind(deviceNo);
        }
        Request request = new Request.Builder().url(InwiseOkHttpUtil.getLoginUrl(phone, "abc123")).build();
        JSONObject data = new JSONObject(OkHttpUtils.getOkHttpClient().newCall(request).execute().body().string())
                .getJSONObject("dataObject");
        SharedPreferencesHelper.put(host.app, "FRIST", true);
        SharedPreferencesHelper.put(host.app, "token", data.getString("token"));
        SharedPreferencesHelper.put(host.app, "sign", data.getString("key"));
        SharedPreferencesHelper.put(host.app, "password", "abc123");
        UserInfo info = new UserInfo();
        info.setPhoneNo(phone);
        SharedPreferencesHelper.putObject(host.app, info, "user_info");
        host.launch();
        assertTrue(host.pumpUntil(() -> host.current() instanceof MainActivity, 5000));
    }

    /** Binds a sensor to the user on the server, as done from another phone. */
    public void bind(String deviceNo) {
        server.bindDevice(phone, deviceNo, String.format("52:45:50:00:%02X:%02X", next / 256, next % 256));
    }

    /** The server's scores for the night of that day (its start, local time). */
    public JSONObject dayScore(long day) throws Exception {
        return get(InwiseOkHttpUtil.getDayScoreUrl(host.app, String.valueOf(day), "2"));
    }

    /** The server's heart score for the night of the day, days before today, as the report shows it. */
    public String heartScore(int daysBack) throws Exception {
        return String.valueOf(dayScore(dayStart(daysBack)).getJSONObject("dataObject").getInt("heartBeatRateScore"));
    }

    public JSONObject get(String url) throws Exception {
        Request request = new Request.Builder().url(url).build();
        return new JSONObject(OkHttpUtils.getOkHttpClient().newCall(request).execute().body().string());
    }

    public String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    public boolean shown(int id) {
        return host.view(id) != null && host.view(id).isShown();
    }

    /** Whether the app has broadcast that action (MainActivity tells the screens whether a device is bound). */
    public boolean mainSent(String action) {
        for (Intent intent : shadowOf(host.app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    public boolean until(java.util.function.BooleanSupplier condition) {
        return host.pumpUntil(condition, 8000);
    }

    /** Taps the link at the end of a text (its last 16 characters). */
    public void tapLink(int id) {
        TextView view = host.view(id);
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(text.length() - 16, text.length(), ClickableSpan.class);
        assertTrue(spans.length == 1 && text.getSpanStart(spans[0]) == text.length() - 16);
        spans[0].onClick(view);
        host.pump();
    }

    /** Drags down from the top of the view and lets go, as a pull to refresh. */
    public void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        host.pump();
    }

    /** Midnight at the start of the day, days before today. */
    public static long dayStart(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        return c.getTimeInMillis();
    }
}
