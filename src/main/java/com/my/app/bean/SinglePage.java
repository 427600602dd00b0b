package com.my.app.bean;

/**
 * SinglePage as the backend sends it; no field is read by the app.
 */
public class SinglePage {
}
