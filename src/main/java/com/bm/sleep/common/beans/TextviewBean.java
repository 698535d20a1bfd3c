/*
 * Groups a text with line and width ints; the fields have no accessors.
 */
package com.bm.sleep.common.beans;

public class TextviewBean {
    String text;
    int line;
    int width;
}
