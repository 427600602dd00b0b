package com.my.app.bean;

/**
 * SyntheticInfo as the backend sends it; no field is read by the app.
 */
public class SyntheticInfo {
}
