/*
 * Empty event type without fields; only its type carries meaning.
 */
package com.bm.sleep.widget.Music;

public class AudioCompleteEvent {

    public AudioCompleteEvent() {
    }
}
