/*
 * Two strings: the account code and the URL of the invite image.
 */
package com.my.app.bean;

/**
 * The user's invite image.
 */
public class InviteImgInfo {
    public String accountCode;
    public String inviteImgUrl;
}
