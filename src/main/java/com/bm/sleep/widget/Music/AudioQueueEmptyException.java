/*
 * Unchecked exception with a message, so throwers need no throws clause.
 */
package com.bm.sleep.widget.Music;

public class AudioQueueEmptyException extends RuntimeException {
    public AudioQueueEmptyException(String message) {
        super(message);
    }
}
