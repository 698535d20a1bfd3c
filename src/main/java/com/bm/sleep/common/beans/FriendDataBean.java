/*
 * Holds one friend's identity, relation status and three daily scores, and is Serializable so it
 * can travel through Java serialization intact. The identity and status fields have only getters,
 * so they keep whatever value they were given when the object was filled, while the breathe,
 * heartbeat and sleep scores can be changed afterwards through their setters.
 */
package com.bm.sleep.common.beans;

import java.io.Serializable;

/**
 * A friend's details and their scores for the day.
 */
public class FriendDataBean implements Serializable {

    private int friendId;
    private int userId;
    private String phoneNo;
    private String nickname;
    private String avatar;
    private String friendMemoName;
    private int friendStatus;
    /**
     * The three score fields are the only mutable ones and stay 0 until they are set.
     */
    private int breathe;
    private int heartbeat;
    private int sleep;

    public int getFriendId() {
        return friendId;
    }

    public int getUserId() {
        return userId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFriendMemoName() {
        return friendMemoName;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public int getBreathe() {
        return breathe;
    }

    public void setBreathe(int breathe) {
        this.breathe = breathe;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }
}
