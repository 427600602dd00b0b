/*
 * Both counts are Integer, so either may be null, unlike int fields.
 */
package com.my.app.bean;

/**
 * Today's synthesis speed-ups by video: how many were used and how many are allowed.
 */
public class VideoSpeed {
    public Integer videoSpeedNum;
    public Integer videoSpeedNumLimit;
}
