/*
 * A plain holder of a friend's avatar, nickname, int status and account code.
 */
package com.my.app.bean;

/**
 * An invited friend; status 0 not active yet, 1 reward to claim, 2 reward claimed.
 */
public class MyFriend {
    public String headAvatar;
    public String nickname;
    public int status;
    public String accountCode;
}
