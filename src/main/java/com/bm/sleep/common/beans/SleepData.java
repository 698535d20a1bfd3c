/*
 * Describes one segment as a stage label plus a start value and an end value; nothing here checks
 * that the start comes before the end.
 */
package com.bm.sleep.common.beans;

/**
 * One sleep stage segment.
 */
public class SleepData {

    private String sleep;
    private int startData;
    private int endData;

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public int getStartData() {
        return startData;
    }

    public void setStartData(int startData) {
        this.startData = startData;
    }

    public int getEndData() {
        return endData;
    }

    public void setEndData(int endData) {
        this.endData = endData;
    }
}
