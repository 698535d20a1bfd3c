package com.bm.sleep.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bm.sleep.R;
import com.bm.sleep.activity.find.MusicActivity;
import com.bm.sleep.activity.find.MusicFavourite;
import com.bm.sleep.common.beans.musicTypeBean;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.host.HostDriver;
import com.bm.sleep.model.LoginModel;
import com.bm.sleep.standin.StandInServer;
import com.bm.sleep.widget.Music.AudioController;
import com.bm.sleep.widget.Music.AudioHelper;
import com.bm.sleep.widget.pullrefreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The sleep-music jobs, driven through MusicActivity and MusicFavourite against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    static {
        // Gets the shared server once when the class loads, so it exists before the first setUp
        // runs.
        StandInServer.shared();
    }

    /**
     * Static, so it keeps counting across tests in the same JVM and each test gets its own user;
     * it is never reset.
     */
    private static int nextPhone;

    private final StandInServer server = StandInServer.shared();
    /**
     * One player instance serves every test, so setUp has to clear whatever the previous test left
     * in it.
     */
    private final AudioController player = AudioController.getInstance();
    private HostDriver driver;
    private String phone;

    @Before
    public void setUp() {
        driver = new HostDriver();
        // what the app does once the user has agreed (SplashActivity, then InwiseApplication)
        AudioHelper.init(driver.app);
        // Releases the player and closes its timer so a queue or countdown from an earlier test
        // does not carry into this one.
        player.release();
        player.closeTimeClick();

        // Pads the counter to four digits: 0 gives "16700000000" and 12 gives "16700000012".
        phone = "1670000" + String.format("%04d", nextPhone++);
        server.addUser(phone, "secret");
        // Both callbacks are empty; the login result is not checked here, because later requests
        // only need the session it leaves behind.
        new LoginModel(new LoginModel.ICallBacke() {
            public void onLoginSucceed() {
            }

            public void onLoginError(String message) {
            }
        }, driver.app).login(phone, "secret");
        // Runs the login's queued work so the user is signed in before any test body starts.
        driver.pump();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Lets the app's clock run on, a second at a time, as the countdown and the player see it. */
    private static void idleSeconds(int seconds) {
        // Idles in one-second steps, so work that falls due within each second runs before the
        // clock moves on.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static int backgroundRes(View view) {
        // Returns the resource id the background drawable was built from, which the tests compare
        // with R.mipmap ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.ptr_lv)).getRefreshableView();
    }

    /** Row 0 of the music list is the recommended header, then one row per music type. */
    private View tile(int row, int position) {
        // The row's nested RecyclerView has no size yet, so it is measured and laid out at 2000 by
        // 400; without layout, findViewHolderForAdapterPosition finds no holder.
        RecyclerView rv = list(driver.current()).getChildAt(row).findViewById(R.id.ar_rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 2000, 400);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private MusicActivity openMusic() {
        // Builds the intent through the activity's own factory with a true flag and returns the
        // screen the driver started.
        return (MusicActivity) driver.launch(MusicActivity.getLaunchIntent(driver.app, true));
    }

    private void collect(int musicId) throws Exception {
        // Adds a favourite straight on the server through the app's collection URL for the
        // signed-in user; the call runs synchronously and the response is closed.
        new OkHttpClient().newCall(new Request.Builder().url(InwiseOkHttpUtil.collectionMusic(driver.app, musicId)).build())
                .execute().close();
    }

    /**
     * Sends down, move and up events with the same timestamp, from y 1000 to 1000 + dy; a negative
     * dy drags upward.
     */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000 + dy, 0));
    }

    @Test
    public void musicHomeShowsRecommendedAndTypeRowsAndSeedsThePlayer() {
        MusicActivity activity = openMusic();
        ListView list = list(activity);
        assertEquals(12, ((RecyclerView) list.getChildAt(0).findViewById(R.id.ar_rv)).getAdapter().getItemCount());
        assertEquals("自然之声", ((TextView) list.getChildAt(1).findViewById(R.id.textType)).getText().toString());
        assertEquals("3分钟", ((TextView) tile(1, 0).findViewById(R.id.text_time)).getText().toString());

        List<musicTypeBean> cached = (List<musicTypeBean>) SharedPreferencesHelper.getObject(driver.app, "DEV_MUSIC");
        assertEquals(3, cached.size());
        assertEquals(6, cached.get(0).getAudiobean().size());
        assertEquals(12, player.getmQueue().size());
        assertEquals("雨夜", player.getNowPlaying().getName());
        assertFalse(player.isStartState());
    }

    @Test
    public void tappingTrackPlaysItAndRowsPlayAndPause() {
        openMusic();
        tile(1, 1).findViewById(R.id.rel_music_item_play).performClick();
        driver.pump();
        assertTrue(player.isStartState());
        assertEquals("海浪", player.getNowPlaying().getName());
        assertEquals(R.mipmap.img_music_code_stop, backgroundRes(tile(1, 1).findViewById(R.id.img_play)));
        assertEquals(R.mipmap.img_music_code_start, backgroundRes(tile(1, 0).findViewById(R.id.img_play)));

        driver.click(R.id.lay_head_play);
        assertTrue(player.isStartState());
        assertEquals("雨夜", player.getNowPlaying().getName());
        assertEquals(12, player.getmQueue().size());
        assertEquals(R.mipmap.img_music_code_stop, backgroundRes(tile(0, 0).findViewById(R.id.img_play)));

        driver.click(R.id.lay_head_stop);
        assertFalse(player.isStartState());
        assertEquals(R.mipmap.img_music_code_start, backgroundRes(tile(0, 0).findViewById(R.id.img_play)));
        tile(0, 0).findViewById(R.id.rel_music_item_play).performClick();
        driver.pump();
        assertTrue(player.isStartState());
        assertEquals("雨夜", player.getNowPlaying().getName());

        list(driver.current()).getChildAt(1).findViewById(R.id.lay_head_play).performClick();
        driver.pump();
        assertTrue(player.isStartState());
        assertEquals(6, player.getmQueue().size());
        assertEquals("雨夜", player.getNowPlaying().getName());
    }

    @Test
    public void sleepTimerCountsDownSurvivesReopeningAndPausesAtZero() {
        openMusic();
        tile(0, 0).findViewById(R.id.rel_music_item_play).performClick();
        driver.pump();
        assertTrue(player.isStartState());

        driver.click(R.id.lay_clock).click(R.id.text_10);
        idleSeconds(5);
        assertEquals("09:55", ((TextView) driver.view(R.id.text_time)).getText().toString());
        driver.click(R.id.img_delete).click(R.id.img_back);
        assertEquals(null, driver.current());

        MusicActivity activity = openMusic();
        TextView clock = activity.findViewById(R.id.timeClock);
        assertEquals("09:55", clock.getText().toString());
        assertEquals(Color.parseColor("#36B7AD"), clock.getCurrentTextColor());
        idleSeconds(600);
        assertFalse(player.isStartState());
        assertEquals("定时关闭", clock.getText().toString());
        assertEquals(R.mipmap.clock_no, backgroundRes(activity.findViewById(R.id.img_time)));
    }

    @Test
    public void customTimerFromPickersTurnsOffAndPlayWholeSongStopsAfterTheTrack() {
        MusicActivity activity = openMusic();
        TextView clock = activity.findViewById(R.id.timeClock);
        driver.click(R.id.lay_clock).click(R.id.text_zidingyi);
        View hours = driver.view(R.id.minute_pv);
        View minutes = driver.view(R.id.second_pv);
        drag(hours, -hours.getHeight() / 5f);
        drag(minutes, -25 * minutes.getHeight() / 5f);
        driver.click(R.id.btn_check);
        assertEquals("自定义  1小时30分钟", ((TextView) driver.view(R.id.text_zidingyi)).getText().toString());
        assertEquals("01:30:00", clock.getText().toString());
        driver.click(R.id.check_open);
        assertEquals("定时关闭", clock.getText().toString());
        assertEquals("上次定时 01:30:00", ((TextView) driver.view(R.id.text_time)).getText().toString());

        player.addAudio(player.getmQueue().get(0));
        driver.pump();
        idleSeconds(100);
        driver.click(R.id.checkB).click(R.id.text_10);
        idleSeconds(600);
        assertEquals("定时关闭", clock.getText().toString());
        assertTrue(player.isStartState());
        String track = player.getNowPlaying().getName();
        idleSeconds(300);
        assertFalse(player.isStartState());
        assertEquals(track, player.getNowPlaying().getName());
    }

    @Test
    public void favouritesPlayAndToggle() throws Exception {
        collect(4);
        collect(5);
        collect(6);
        openMusic();
        driver.click(R.id.text_favourite);
        MusicFavourite activity = (MusicFavourite) driver.current();
        ListView list = list(activity);
        assertEquals("3", ((TextView) activity.findViewById(R.id.text_num)).getText().toString());
        assertEquals("月光", ((TextView) list.getChildAt(1).findViewById(R.id.item_name)).getText().toString());

        list.getChildAt(1).findViewById(R.id.item_layout).performClick();
        driver.pump();
        assertTrue(player.isStartState());
        assertEquals("月光", player.getNowPlaying().getName());
        View row = list.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tip_view).getVisibility());
        assertEquals(Color.parseColor("#36B7AD"), ((TextView) row.findViewById(R.id.item_name)).getCurrentTextColor());

        // Play-all starts from the first favourite and queues only the three favourites.
        driver.click(R.id.lay_playall);
        assertEquals("夜曲", player.getNowPlaying().getName());
        assertEquals(3, player.getmQueue().size());

        // Tapping the heart on the first row removes id 4 on the server and tapping it again adds
        // id 4 back; the icon follows each change.
        list.getChildAt(0).findViewById(R.id.img_favourite).performClick();
        driver.pump();
        assertFalse(server.favourites(phone).contains(4));
        assertEquals(R.mipmap.img_quxiao, backgroundRes(list.getChildAt(0).findViewById(R.id.img_favourite)));
        list.getChildAt(0).findViewById(R.id.img_favourite).performClick();
        driver.pump();
        assertTrue(server.favourites(phone).contains(4));
        assertEquals(R.mipmap.audio_aeh, backgroundRes(list.getChildAt(0).findViewById(R.id.img_favourite)));
    }

    @Test
    public void favouritesOfNewUserShowTheEmptyState() {
        driver.launch(new android.content.Intent(driver.app, MusicFavourite.class));
        assertEquals(View.VISIBLE, driver.view(R.id.lay_no).getVisibility());
        assertEquals(View.GONE, driver.view(R.id.lay_yes).getVisibility());
    }
}
