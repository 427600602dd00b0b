/*
 * Public fields only; wishCoin and cardNum are ints, so they are never null.
 */
package com.my.app.bean;

/**
 * The signed-in user: account, invite image, wish coins and card count.
 */
public class UserInfo {
    public String accountCode;
    public String inviteImg;
    public int wishCoin;
    public int cardNum;
}
