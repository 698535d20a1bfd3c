/*
 * Empty marker class with no fields; an instance carries nothing beyond its type.
 */
package com.bm.sleep.widget.Music;

public class AudioFavouriteEvent {
    public AudioFavouriteEvent() {
    }
}
