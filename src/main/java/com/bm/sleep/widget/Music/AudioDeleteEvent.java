package com.bm.sleep.widget.Music;

import java.util.ArrayList;

/**
 * 播放队列删减后发出，mbean 为剩下的队列，为空表示没有可播放的音乐。
 */
public class AudioDeleteEvent {

    public ArrayList<AudioBean> mbean;

    public AudioDeleteEvent(ArrayList<AudioBean> mbean) {
        this.mbean = mbean;
    }
}
