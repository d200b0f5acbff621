/*
 * Profile of the logged-in user on top of TxUser: type, name, phone, card number, avatar, gender,
 * age and birthday. Only the avatar has a setter, so it is the one field code can change after
 * loading; the rest are read-only.
 */
package com.soltebex.wxgeriatric_patient.user.model;

import com.soltebex.txutils.network.model.TxUser;

/**
 * 登录用户；type 为 "100" 时是患者
 */
public class User extends TxUser {

    /**
     * This is kept as a String, so compare it with equals, not ==.
     */
    private String type;
    private String name;
    private String phone;
    private String card_number;
    private String avatar;
    private String gender;
    private int age;
    private String birthday;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }
}
