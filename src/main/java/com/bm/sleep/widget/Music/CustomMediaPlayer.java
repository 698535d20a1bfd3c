/*
 * A MediaPlayer subclass that records its own state, because MediaPlayer offers no state getter.
 * Each override updates mState only after the platform call returns, so a call that throws leaves
 * the state unchanged. It registers itself as the platform completion listener and holds the
 * caller's listener separately, so it can mark COMPLETED before passing the event on.
 */
package com.bm.sleep.widget.Music;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A MediaPlayer that records its own status, from which AudioController tells playing, paused or
 * finished.
 */
public class CustomMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {

    public enum Status {
        IDLE, INITIALIZED, STARTED, PAUSED, STOPPED, COMPLETED
    }

    private Status mState;
    private OnCompletionListener mCompletionListener;

    public CustomMediaPlayer() {
        super();
        mState = Status.IDLE;
        // Calls super because this class's own setOnCompletionListener only stores the listener.
        // That keeps the platform callback coming here.
        super.setOnCompletionListener(this);
    }

    @Override
    public void reset() {
        super.reset();
        mState = Status.IDLE;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(path);
        mState = Status.INITIALIZED;
    }

    @Override
    public void start() {
        super.start();
        mState = Status.STARTED;
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
        mState = Status.PAUSED;
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        mState = Status.STOPPED;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        // Stores the listener instead of registering it, so completion still reaches this class's
        // onCompletion first.
        mCompletionListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Set before the caller's listener runs, so that listener sees COMPLETED and not STARTED
        // when it calls getState.
        mState = Status.COMPLETED;
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(mp);
        }
    }

    public Status getState() {
        return mState;
    }
}
