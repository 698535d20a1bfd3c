/*
 * Carries one day's health index for a user: heart beat, breath and sleep scores, the sleep and
 * breath stage strings, the day timestamp, the sensor channel, and the record id and user id.
 */
package com.bm.sleep.common.beans;

/**
 * 心 呼 睡眠时长 得分
 */
public class HealthIndexBean {
    /**
     * These fields are package-private, so other classes in com.bm.sleep.common.beans can read and
     * write them directly, without the accessors.
     */
    int heartBeatRateScore;
    int breathRateScore;
    int sleepRateScore;
    String timestampOfDay;
    String sensorChannel;
    /**
     * sleepStage and breathStage are free-form Strings, and this class checks none of their
     * values.
     */
    String sleepStage;
    String breathStage;
    /**
     * id and userId default to 0, so here a stored 0 cannot be told apart from an id that was
     * never set.
     */
    int id;
    int userId;

    public String getBreathStage() {
        return breathStage;
    }

    public void setBreathStage(String breathStage) {
        this.breathStage = breathStage;
    }

    public String getSleepStage() {
        return sleepStage;
    }

    public void setSleepStage(String sleepStage) {
        this.sleepStage = sleepStage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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
