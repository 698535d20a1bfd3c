/*
 * One sample of the live waveform: an integer value plus a direction flag, both mutable.
 */
package com.bm.sleep.common.beans;

/**
 * One point of the live waveform.
 */
public class ViewData {

    private int data;
    private boolean up;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }
}
