/*
 * Data-free event whose class alone tells receivers what happened.
 */
package com.bm.sleep.widget.Music;

public class AudioStartEvent {
    public AudioStartEvent() {
    }
}
