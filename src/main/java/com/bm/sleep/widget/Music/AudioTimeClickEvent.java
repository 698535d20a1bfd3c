/*
 * Event pairing a time string with an isPlayed flag, both publicly writable.
 */
package com.bm.sleep.widget.Music;

public class AudioTimeClickEvent {

    public String time;

    public boolean isPlayed;

    public AudioTimeClickEvent(String time,boolean isPlayed){
        this.time = time;
        this.isPlayed = isPlayed;
    }
}
