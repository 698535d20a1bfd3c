/*
 * Holds one chart reading: breath rate and heart beat rate as ints, plus the sensor channel and
 * timestamp as strings, each behind a plain getter and setter with no checks.
 */
package com.bm.sleep.common.beans;

public class ChartDataBean {
    private int breathRate;
    private int heartBeatRate;
    /**
     * inwiseDaliyDataId is an int, so it reads 0 until set.
     */
    private int inwiseDaliyDataId;
    private String sensorChannel;
    /**
     * The timestamp is kept as a String and never parsed here, so callers must agree on its
     * format.
     */
    private String timestamp;

    public int getBreathRate() {
        return breathRate;
    }

    public void setBreathRate(int breathRate) {
        this.breathRate = breathRate;
    }

    public int getHeartBeatRate() {
        return heartBeatRate;
    }

    public void setHeartBeatRate(int heartBeatRate) {
        this.heartBeatRate = heartBeatRate;
    }

    public int getInwiseDaliyDataId() {
        return inwiseDaliyDataId;
    }

    public void setInwiseDaliyDataId(int inwiseDaliyDataId) {
        this.inwiseDaliyDataId = inwiseDaliyDataId;
    }

    public String getSensorChannel() {
        return sensorChannel;
    }

    public void setSensorChannel(String sensorChannel) {
        this.sensorChannel = sensorChannel;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
