/*
 * Holds the signed-in user's profile: id, phone, nickname, avatar, gender, birthday, height and
 * weight. It is Serializable and mutable, and InwiseOkHttpUtil.getUpdateUserInfoParams reads it to
 * build the profile-update body, always sending userId and gender and sending each string field
 * only when it is non-null.
 */
package com.bm.sleep.common.beans;

import java.io.Serializable;

/**
 * User details (field names are the server's JSON keys).
 */
public class UserInfo implements Serializable {

    /**
     * A primitive, so it is sent as 0 in the update body when it was never set.
     */
    private int userId;
    private String phoneNo;
    private String nickname;
    private String avatar;
    /**
     * Also always sent in the update body, even when it is still the default 0.
     */
    private int gender;
    private String birthday;
    /**
     * Height and weight are free strings; no unit or number format is enforced here.
     */
    private String height;
    private String weight;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
