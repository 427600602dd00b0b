package com.my.app.bean;

/**
 * ResultDetail as the backend sends it; no field is read by the app.
 */
public class ResultDetail {
}
