package com.bm.sleep.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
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
import com.bm.sleep.model.LoginModel;
import com.bm.sleep.standin.StandInServer;
import com.bm.sleep.widget.Music.AudioController;
import com.bm.sleep.widget.Music.AudioHelper;
import com.bm.sleep.widget.Music.AudioService;
import com.bm.sleep.widget.Music.GreenDaoHelper;
import com.bm.sleep.widget.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The sleep-music jobs, driven through MusicActivity and MusicFavourite against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    static {
        StandInServer.shared();
    }

    private static int nextPhone;

    private final StandInServer server = StandInServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioController player = AudioController.getInstance();
    private String phone;

    @Before
    public void setUp() throws Exception {
        // the host's part: a bound service hands over its binder, the media player knows its source
        Intent intent = new Intent(app, AudioService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, AudioService.class),
                Robolectric.buildService(AudioService.class).create().get().onBind(intent));
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.bm.sleep.com.squareup.picasso");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200_000, 0));
        // what the app does once the user has agreed (SplashActivity / InwiseApplication)
        AudioHelper.init(app);
        player.release();
        player.closeTimeClick();

        phone = "1670000" + String.format("%04d", nextPhone++);
        server.addUser(phone, "secret");
        final boolean[] done = new boolean[1];
        new LoginModel(new LoginModel.ICallBacke() {
            public void onLoginSucceed() {
                done[0] = true;
            }

            public void onLoginError(String message) {
            }
        }, app).login(phone, "secret");
        waitUntil(() -> done[0]);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idleSeconds(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static int backgroundRes(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static ListView list(android.app.Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.ptr_lv)).getRefreshableView();
    }

    private static RecyclerView.ViewHolder tile(View row, int position) {
        RecyclerView rv = row.findViewById(R.id.ar_rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 2000, 400);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** MusicActivity once the recommended row and every type row have loaded. */
    private MusicActivity openMusic() throws InterruptedException {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class,
                MusicActivity.getLaunchIntent(app, true)).setup().get();
        waitUntil(() -> player.getmQueue().size() == 12 && activity.musicData.size() == 3
                && activity.musicData.stream().allMatch(t -> t.getAudiobean() != null));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void collect(int musicId) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(InwiseOkHttpUtil.collectionMusic(app, musicId)).build())
                .execute().close();
    }

    @Test
    public void musicHomeShowsRecommendedAndTypeRowsAndSeedsThePlayer() throws Exception {
        MusicActivity activity = openMusic();
        ListView list = list(activity);
        View header = list.getChildAt(0);
        assertEquals(12, ((RecyclerView) header.findViewById(R.id.ar_rv)).getAdapter().getItemCount());
        assertEquals("自然之声", ((TextView) list.getChildAt(1).findViewById(R.id.textType)).getText().toString());
        assertEquals("3分钟", ((TextView) tile(list.getChildAt(1), 0).itemView.findViewById(R.id.text_time)).getText().toString());

        List<musicTypeBean> cached = (List<musicTypeBean>) SharedPreferencesHelper.getObject(app, "DEV_MUSIC");
        assertEquals(3, cached.size());
        assertEquals(6, cached.get(0).getAudiobean().size());
        assertEquals(12, GreenDaoHelper.getDaoSession().getMusicListEntryDao().count());
        assertEquals("雨夜", player.getNowPlaying().getName());
        assertFalse(player.isStartState());
    }

    @Test
    public void tappingTrackPlaysItAndRowsPlayAndPause() throws Exception {
        MusicActivity activity = openMusic();
        View typeRow = list(activity).getChildAt(1);
        tile(typeRow, 1).itemView.findViewById(R.id.rel_music_item_play).performClick();
        waitUntil(player::isStartState);
        assertEquals("海浪", player.getNowPlaying().getName());
        assertEquals(R.mipmap.img_music_code_stop, backgroundRes(tile(list(activity).getChildAt(1), 1).itemView.findViewById(R.id.img_play)));
        assertEquals(R.mipmap.img_music_code_start, backgroundRes(tile(list(activity).getChildAt(1), 0).itemView.findViewById(R.id.img_play)));

        View header = list(activity).getChildAt(0);
        header.findViewById(R.id.lay_head_play).performClick();
        waitUntil(player::isStartState);
        assertEquals("雨夜", player.getNowPlaying().getName());
        assertEquals(12, player.getmQueue().size());
        assertEquals(View.VISIBLE, header.findViewById(R.id.lay_head_stop).getVisibility());

        header.findViewById(R.id.lay_head_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isStartState());
        assertEquals(R.mipmap.img_music_code_start, backgroundRes(tile(list(activity).getChildAt(0), 0).itemView.findViewById(R.id.img_play)));
        tile(list(activity).getChildAt(0), 0).itemView.findViewById(R.id.rel_music_item_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isStartState());
        assertEquals("雨夜", player.getNowPlaying().getName());

        typeRow = list(activity).getChildAt(1);
        typeRow.findViewById(R.id.lay_head_play).performClick();
        waitUntil(() -> "雨夜".equals(player.getNowPlaying().getName()) && player.getmQueue().size() == 6 && player.isStartState());
    }

    @Test
    public void sleepTimerCountsDownSurvivesReopeningAndPausesAtZero() throws Exception {
        ActivityController<MusicActivity> first = Robolectric.buildActivity(MusicActivity.class).setup();
        MusicActivity activity = first.get();
        waitUntil(() -> player.getmQueue().size() == 12);
        player.addAudio(player.getmQueue().get(0));
        waitUntil(player::isStartState);

        activity.findViewById(R.id.lay_clock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.text_10).performClick();
        idleSeconds(5);
        TextView clock = activity.findViewById(R.id.timeClock);
        assertEquals("09:55", clock.getText().toString());
        assertEquals("09:55", ((TextView) dialog.findViewById(R.id.text_time)).getText().toString());
        dialog.dismiss();
        first.pause().stop().destroy();

        activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        clock = activity.findViewById(R.id.timeClock);
        assertEquals("09:55", clock.getText().toString());
        assertEquals(Color.parseColor("#36B7AD"), clock.getCurrentTextColor());
        idleSeconds(600);
        assertFalse(player.isStartState());
        assertEquals("定时关闭", clock.getText().toString());
        assertEquals(R.mipmap.clock_no, backgroundRes(activity.findViewById(R.id.img_time)));
    }

    private static void drag(View view, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000 + dy, 0));
    }

    @Test
    public void customTimerFromPickersTurnsOffAndPlayWholeSongStopsAfterTheTrack() throws Exception {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        waitUntil(() -> player.getmQueue().size() == 12);
        activity.findViewById(R.id.lay_clock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        TextView clock = activity.findViewById(R.id.timeClock);

        dialog.findViewById(R.id.text_zidingyi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View hours = dialog.findViewById(R.id.minute_pv);
        View minutes = dialog.findViewById(R.id.second_pv);
        drag(hours, -hours.getHeight() / 5f);
        drag(minutes, -25 * minutes.getHeight() / 5f);
        dialog.findViewById(R.id.btn_check).performClick();
        assertEquals("自定义  1小时30分钟", ((TextView) dialog.findViewById(R.id.text_zidingyi)).getText().toString());
        assertEquals("01:30:00", clock.getText().toString());
        dialog.findViewById(R.id.check_open).performClick();
        assertEquals("定时关闭", clock.getText().toString());
        assertEquals("上次定时 01:30:00", ((TextView) dialog.findViewById(R.id.text_time)).getText().toString());

        player.addAudio(player.getmQueue().get(0));
        waitUntil(player::isStartState);
        idleSeconds(100);
        dialog.findViewById(R.id.checkB).performClick();
        dialog.findViewById(R.id.text_10).performClick();
        idleSeconds(600);
        assertEquals("定时关闭", clock.getText().toString());
        assertTrue(player.isStartState());
        String track = player.getNowPlaying().getName();
        idleSeconds(100);
        assertFalse(player.isStartState());
        assertEquals(track, player.getNowPlaying().getName());
    }

    @Test
    public void favouritesPlayAndToggle() throws Exception {
        collect(4);
        collect(5);
        collect(6);
        MusicFavourite activity = Robolectric.buildActivity(MusicFavourite.class).setup().get();
        ListView list = list(activity);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() >= 3);
        assertEquals("3", ((TextView) activity.findViewById(R.id.text_num)).getText().toString());
        assertEquals("月光", ((TextView) list.getChildAt(1).findViewById(R.id.item_name)).getText().toString());

        list.getChildAt(1).findViewById(R.id.item_layout).performClick();
        waitUntil(player::isStartState);
        assertEquals("月光", player.getNowPlaying().getName());
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tip_view).getVisibility());
        assertEquals(Color.parseColor("#36B7AD"), ((TextView) row.findViewById(R.id.item_name)).getCurrentTextColor());

        activity.findViewById(R.id.lay_playall).performClick();
        waitUntil(() -> "夜曲".equals(player.getNowPlaying().getName()) && player.isStartState());
        assertEquals(3, player.getmQueue().size());

        list.getChildAt(0).findViewById(R.id.img_favourite).performClick();
        waitUntil(() -> !server.favourites(phone).contains(4));
        waitUntil(() -> backgroundRes(list.getChildAt(0).findViewById(R.id.img_favourite)) == R.mipmap.img_quxiao);
        list.getChildAt(0).findViewById(R.id.img_favourite).performClick();
        waitUntil(() -> server.favourites(phone).contains(4));
        waitUntil(() -> backgroundRes(list.getChildAt(0).findViewById(R.id.img_favourite)) == R.mipmap.audio_aeh);
    }
}
