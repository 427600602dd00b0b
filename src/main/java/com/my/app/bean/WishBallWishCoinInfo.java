package com.my.app.bean;

/**
 * Wish-ball coin information as the backend sends it; no field is read by the app.
 */
public class WishBallWishCoinInfo {
}
