/*
 * Serializable holder for one friend entry: a FriendDataBean plus heart beat, breath and sleep
 * scores, the day timestamp and the sensor channel, with a SlideView reference kept alongside.
 */
package com.bm.sleep.common.beans;

import com.bm.sleep.widget.listDelete.SlideView;

import java.io.Serializable;

public class FriendBean implements Serializable {
    /**
     * The three score fields default to 0 until set, and nothing here limits their range.
     */
    private int heartBeatRateScore;

    private FriendDataBean bean;
    /**
     * Java serialization writes every non-transient field, so bean and slideView must each be null
     * or serializable whenever a FriendBean is serialized.
     */
    private SlideView slideView;
    private int breathRateScore;
    private int sleepRateScore;
    private String timestampOfDay;
    private String sensorChannel;

    public FriendDataBean getBean() {
        return bean;
    }

    public void setBean(FriendDataBean bean) {
        this.bean = bean;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }

    public int getHeartBeatRateScore() {
        return heartBeatRateScore;
    }

    public void setHeartBeatRateScore(int heartBeatRateScore) {
        this.heartBeatRateScore = heartBeatRateScore;
    }

    public int getBreathRateScore() {
        return breathRateScore;
    }

    public void setBreathRateScore(int breathRateScore) {
        this.breathRateScore = breathRateScore;
    }

    public int getSleepRateScore() {
        return sleepRateScore;
    }

    public void setSleepRateScore(int sleepRateScore) {
        this.sleepRateScore = sleepRateScore;
    }

    public String getTimestampOfDay() {
        return timestampOfDay;
    }

    public void setTimestampOfDay(String timestampOfDay) {
        this.timestampOfDay = timestampOfDay;
    }

    public String getSensorChannel() {
        return sensorChannel;
    }

    public void setSensorChannel(String sensorChannel) {
        this.sensorChannel = sensorChannel;
    }
}
