package com.my.app.bean;

/**
 * ExchangeDetail as the backend sends it; no field is read by the app.
 */
public class ExchangeDetail {
}
