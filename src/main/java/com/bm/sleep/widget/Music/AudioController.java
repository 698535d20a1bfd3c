package com.bm.sleep.widget.Music;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.bm.sleep.common.utils.SharedPreferencesHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放控制：持有播放队列和当前下标，驱动 CustomMediaPlayer，经 EventBus 通知各页面；
 * 另管定时关闭的倒计时（设置存于 "DEV_Clock"）。所有调用都在主线程。
 */
public class AudioController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static AudioController instance;

    private final ArrayList<AudioBean> mQueue = new ArrayList<>();
    private int mQueueIndex = 0;
    private CustomMediaPlayer mMediaPlayer;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** 定时关闭剩余的秒数，0 表示没有在倒计时。 */
    private int mTimeLeft = 0;
    /** 定时已到且选了"播完整首"：当前这首播完就停。 */
    private boolean mStopAfterSong = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTimeLeft--;
            if (mTimeLeft > 0) {
                postTime();
                mHandler.postDelayed(this, 1000);
            } else {
                timeUp();
            }
        }
    };

    private AudioController() {
    }

    public static AudioController getInstance() {
        if (instance == null) {
            instance = new AudioController();
        }
        return instance;
    }

    public ArrayList<AudioBean> getmQueue() {
        return mQueue;
    }

    /** 替换播放队列，不开始播放。 */
    public void setQueue(List<AudioBean> queue) {
        mQueue.clear();
        if (queue != null) {
            mQueue.addAll(queue);
        }
        mQueueIndex = 0;
    }

    public void setmQueue1(List<AudioBean> queue) {
        setQueue(queue);
    }

    public void setPlayIndex(int index) {
        if (index < 0 || index >= mQueue.size()) {
            return;
        }
        mQueueIndex = index;
        load();
    }

    /** 当前这首；队列为空时是一个空的 AudioBean。 */
    public AudioBean getNowPlaying() {
        if (mQueueIndex >= 0 && mQueueIndex < mQueue.size()) {
            return mQueue.get(mQueueIndex);
        }
        return new AudioBean();
    }

    public int queryBean(AudioBean bean) {
        return mQueue.indexOf(bean);
    }

    /** 播放这首：不在队列里就放到队首。正在播的这首再点不重播，暂停着则继续。 */
    public void addAudio(AudioBean bean) {
        if (bean == null) {
            return;
        }
        int index = queryBean(bean);
        if (index == -1) {
            mQueue.add(0, bean);
            setPlayIndex(0);
        } else if (index != mQueueIndex) {
            setPlayIndex(index);
        } else if (getStatus() == CustomMediaPlayer.Status.PAUSED) {
            resume();
        } else if (getStatus() != CustomMediaPlayer.Status.STARTED) {
            load();
        }
    }

    public void play() {
        setPlayIndex(mQueueIndex);
    }

    public void playNext() {
        if (mQueue.isEmpty()) {
            return;
        }
        setPlayIndex((mQueueIndex + 1) % mQueue.size());
    }

    public void playPre() {
        if (mQueue.isEmpty()) {
            return;
        }
        setPlayIndex((mQueueIndex - 1 + mQueue.size()) % mQueue.size());
    }

    public void pause() {
        if (getStatus() == CustomMediaPlayer.Status.STARTED) {
            mMediaPlayer.pause();
            EventBus.getDefault().post(new AudioPauseEvent());
        }
    }

    /** 暂停的继续播；还没播过或已播完的从当前这首开始。 */
    public void resume() {
        if (getStatus() == CustomMediaPlayer.Status.PAUSED) {
            mMediaPlayer.start();
            EventBus.getDefault().post(new AudioStartEvent());
        } else if (getStatus() != CustomMediaPlayer.Status.STARTED) {
            play();
        }
    }

    public void playOrPause() {
        if (isStartState()) {
            pause();
        } else {
            resume();
        }
    }

    public boolean isStartState() {
        return getStatus() == CustomMediaPlayer.Status.STARTED;
    }

    /** 停止并释放播放器，清空队列。 */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mQueue.clear();
        mQueueIndex = 0;
        EventBus.getDefault().post(new AudioReleaseEvent());
        EventBus.getDefault().post(new AudioDeleteEvent(new ArrayList<AudioBean>()));
    }

    private CustomMediaPlayer.Status getStatus() {
        return mMediaPlayer == null ? CustomMediaPlayer.Status.IDLE : mMediaPlayer.getState();
    }

    private void load() {
        AudioBean bean = mQueue.get(mQueueIndex);
        if (mMediaPlayer == null) {
            mMediaPlayer = new CustomMediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
        }
        mMediaPlayer.reset();
        mStopAfterSong = false;
        EventBus.getDefault().post(new AudioLoadEvent(bean));
        try {
            mMediaPlayer.setDataSource(bean.getMUrl());
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mMediaPlayer.start();
        EventBus.getDefault().post(new AudioStartEvent());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        EventBus.getDefault().post(new AudioCompleteEvent());
        if (mStopAfterSong) {
            mStopAfterSong = false;
            EventBus.getDefault().post(new AudioPauseEvent());
        } else {
            playNext();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // 出错的这首停在这里，不自动跳下一首
        return true;
    }

    /** 定时关闭：从 time 秒开始倒计时，替换正在进行的倒计时；0 不算。 */
    public void setTimeClick(int time) {
        if (time <= 0) {
            return;
        }
        mHandler.removeCallbacks(mTick);
        mStopAfterSong = false;
        mTimeLeft = time;
        postTime();
        mHandler.postDelayed(mTick, 1000);
    }

    /** 页面打开时调用：正在倒计时则报剩余时间，否则按 "DEV_Clock" 里开启的设置开始倒计时。 */
    public void setTimeClick(Context context) {
        if (mTimeLeft > 0) {
            postTime();
            return;
        }
        TimeClickBean bean = (TimeClickBean) SharedPreferencesHelper.getObject(context, "DEV_Clock");
        if (bean != null && bean.isStart() && bean.getTime() > 0) {
            setTimeClick(bean.getTime());
        } else {
            EventBus.getDefault().post(new AudioTimeClickEvent("00:00", isStartState()));
        }
    }

    public void closeTimeClick() {
        mHandler.removeCallbacks(mTick);
        mTimeLeft = 0;
        mStopAfterSong = false;
        EventBus.getDefault().post(new AudioTimeClickEvent("00:00", isStartState()));
    }

    private void postTime() {
        EventBus.getDefault().post(new AudioTimeClickEvent(MusicClockDialog.getTime(mTimeLeft), isStartState()));
    }

    /** 时间到：停播（选了播完整首则播完这首再停），并把设置记为已关闭。 */
    private void timeUp() {
        mTimeLeft = 0;
        Context context = AudioHelper.getContext();
        TimeClickBean bean = (TimeClickBean) SharedPreferencesHelper.getObject(context, "DEV_Clock");
        if (bean != null) {
            bean.setStart(false);
            SharedPreferencesHelper.putObject(context, bean, "DEV_Clock");
        }
        if (bean != null && bean.isPlayAll() && isStartState()) {
            mStopAfterSong = true;
        } else {
            pause();
        }
        EventBus.getDefault().post(new AudioTimeClickEvent("00:00", isStartState()));
    }
}
