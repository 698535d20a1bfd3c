/*
 * Carries a player status, playback position, total length and the current AudioBean together as
 * one event object.
 */
package com.bm.sleep.widget.Music;

public class AudioProgressEvent {

    public CustomMediaPlayer.Status mStatus;
    public int progress;
    public int maxLength;
    public AudioBean mAudioBean;

    public AudioProgressEvent(CustomMediaPlayer.Status status, int progress, int maxLength, AudioBean audioBean) {
        mStatus = status;
        this.progress = progress;
        this.maxLength = maxLength;
        mAudioBean = audioBean;
    }
}
