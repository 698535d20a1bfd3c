/*
 * Declares an empty public class with no fields or methods.
 */
package com.bm.sleep.widget.Music;

public class MediaHelper {
}
