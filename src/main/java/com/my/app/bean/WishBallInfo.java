package com.my.app.bean;

/**
 * WishBallInfo as the backend sends it; no field is read by the app.
 */
public class WishBallInfo {
}
