package com.my.app.bean;

/**
 * WelfareInfo as the backend sends it; no field is read by the app.
 */
public class WelfareInfo {
}
