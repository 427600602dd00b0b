/*
 * Holds only the accountCode string from the registration response.
 */
package com.my.app.bean;

/**
 * The account the backend hands out at registration.
 */
public class RegisterLogin {
    public String accountCode;
}
