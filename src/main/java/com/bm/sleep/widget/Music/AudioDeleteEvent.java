package com.bm.sleep.widget.Music;

import java.util.ArrayList;

/**
 * Posted after the play queue shrinks; mbean is the remaining queue, empty when nothing is left to
 * play.
 */
public class AudioDeleteEvent {

    public ArrayList<AudioBean> mbean;

    public AudioDeleteEvent(ArrayList<AudioBean> mbean) {
        this.mbean = mbean;
    }
}
