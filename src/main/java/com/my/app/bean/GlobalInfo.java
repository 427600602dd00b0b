/*
 * MainActivity loads this after the auth check and stores it in AppData only on success.
 */
package com.my.app.bean;

/**
 * App-wide settings from the backend: the customer-service QQ and QQ group.
 */
public class GlobalInfo {
    public String qq;
    public String qqGroup;
}
