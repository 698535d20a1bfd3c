package com.bm.sleep.widget.Music;

import java.io.Serializable;

/**
 * Sleep timer settings, stored in SharedPreferences as "DEV_Clock": length (seconds), whether to
 * finish the track, whether it is on.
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
