/*
 * Public fields only; rewardNum is an Integer and may be null.
 */
package com.my.app.bean;

/**
 * A reward the user received: its kind (key), name and amount.
 */
public class Reward {
    public String rewardKey;
    public String rewardName;
    public Integer rewardNum;
}
