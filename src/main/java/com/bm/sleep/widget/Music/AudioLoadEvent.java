package com.bm.sleep.widget.Music;

/**
 * 开始加载一首音乐时发出，mAudioBean 为这首音乐。
 */
public class AudioLoadEvent {

    public AudioBean mAudioBean;

    public AudioLoadEvent(AudioBean audioBean) {
        mAudioBean = audioBean;
    }
}
