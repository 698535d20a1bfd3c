package com.bm.sleep.widget.Music;

/**
 * Posted when a track starts loading; mAudioBean is that track.
 */
public class AudioLoadEvent {

    public AudioBean mAudioBean;

    public AudioLoadEvent(AudioBean audioBean) {
        mAudioBean = audioBean;
    }
}
