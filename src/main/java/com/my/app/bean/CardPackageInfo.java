package com.my.app.bean;

/**
 * CardPackageInfo as the backend sends it; no field is read by the app.
 */
public class CardPackageInfo {
}
