/*
 * A checked exception whose user-facing message and int code are both fixed at construction;
 * toString shows both.
 */
package com.my.common.exception;

/**
 * An error the app reports to its callers: a message for the user and a numeric code.
 */
public class MyAppException extends Exception {

    private final int code;

    public MyAppException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "MyAppException{code=" + code + ", message=" + getMessage() + "}";
    }
}
