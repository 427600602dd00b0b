package com.my.app.bean;

/**
 * TurntableInfo as the backend sends it; no field is read by the app.
 */
public class TurntableInfo {
}
