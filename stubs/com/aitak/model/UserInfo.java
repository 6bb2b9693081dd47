package com.aitak.model;

/** Stand-in for the vendor's user model: plain data. */
public class UserInfo {
    private String userId;
    private Integer vdays;

    public String getUserId() {
        return userId;
    }

    public Integer getVdays() {
        return vdays;
    }
}
