package com.my.app.bean;

/**
 * Exchange information as the backend sends it; no field is read by the app.
 */
public class ExchangeInfo {
}
