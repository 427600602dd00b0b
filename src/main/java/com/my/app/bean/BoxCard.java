package com.my.app.bean;

/**
 * BoxCard as the backend sends it; no field is read by the app.
 */
public class BoxCard {
}
