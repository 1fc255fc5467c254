package com.cs.master.entity.user;

/**
 * Stand-in for the game platform SDK (not rebuilt): the account that signed in.
 */
public class CSMasterGotUserInfo {
    private final String userName;
    private final String token;
    private final long timestamp;
    private final int age;
    private final String chanenelUid;

    public CSMasterGotUserInfo(String userName, String token, long timestamp, int age, String chanenelUid) {
        this.userName = userName;
        this.token = token;
        this.timestamp = timestamp;
        this.age = age;
        this.chanenelUid = chanenelUid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getAge() {
        return age;
    }

    public String getChanenelUid() {
        return chanenelUid;
    }
}
