package com.my.app.bean;

/**
 * Round as the backend sends it; no field is read by the app.
 */
public class Round {
}
