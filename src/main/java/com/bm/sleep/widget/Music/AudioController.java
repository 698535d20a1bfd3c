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
 * Playback control: holds the queue and current index, drives CustomMediaPlayer and tells the pages
 * through EventBus; also runs the sleep timer countdown (settings in "DEV_Clock"). All calls are on
 * the main thread.
 */
public class AudioController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static AudioController instance;

    private final ArrayList<AudioBean> mQueue = new ArrayList<>();
    private int mQueueIndex = 0;
    private CustomMediaPlayer mMediaPlayer;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Seconds left on the sleep timer; 0 when no countdown is running. */
    private int mTimeLeft = 0;
    /** The timer is up and "finish the track" was chosen: stop when this track ends. */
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

    /** Replaces the play queue without starting playback. */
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

    /** The current track; an empty AudioBean when the queue is empty. */
    public AudioBean getNowPlaying() {
        if (mQueueIndex >= 0 && mQueueIndex < mQueue.size()) {
            return mQueue.get(mQueueIndex);
        }
        return new AudioBean();
    }

    public int queryBean(AudioBean bean) {
        return mQueue.indexOf(bean);
    }

    /** Plays this track, queued first if absent; resumes it if paused and leaves it if playing. */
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

    /** Resumes if paused; if stopped or finished, starts the current track from the beginning. */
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

    /** Stops and releases the player and clears the queue. */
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
        // The failed track stops here; no automatic skip to the next
        return true;
    }

    /**
     * Sleep timer: counts down from time seconds, replacing a running countdown; 0 or less is
     * ignored.
     */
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

    /** On page open: reports the time left, or starts the countdown if "DEV_Clock" has it on. */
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

    /** Time up: stops (after this track if "finish the track" is set) and marks the setting off. */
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
