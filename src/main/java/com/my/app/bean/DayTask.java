package com.my.app.bean;

/**
 * DayTask as the backend sends it; no field is read by the app.
 */
public class DayTask {
}
