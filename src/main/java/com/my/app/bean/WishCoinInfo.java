package com.my.app.bean;

/**
 * Wish-coin information as the backend sends it; no field is read by the app.
 */
public class WishCoinInfo {
}
