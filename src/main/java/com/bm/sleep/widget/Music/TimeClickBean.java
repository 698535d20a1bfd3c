package com.bm.sleep.widget.Music;

import java.io.Serializable;

/**
 * 定时关闭的设置，存于 SharedPreferences 的 "DEV_Clock"：时长（秒）、是否播完整首、是否开启。
 */
public class TimeClickBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int time;
    private boolean playAll;
    private boolean start;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isPlayAll() {
        return playAll;
    }

    public void setPlayAll(boolean playAll) {
        this.playAll = playAll;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }
}
