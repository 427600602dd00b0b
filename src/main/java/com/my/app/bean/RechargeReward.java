/*
 * The key, display name and count of one reward; the count may be null.
 */
package com.my.app.bean;

/**
 * One reward of the recharge prize list.
 */
public class RechargeReward {
    public String rechargeRewardKey;
    public String rechargeRewardName;
    public Integer rechargeRewardNum;
}
