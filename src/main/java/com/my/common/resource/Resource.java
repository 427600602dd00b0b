/*
 * Holds either data or an exception, depending on which constructor ran, and the other field stays
 * null. Callers test getException() first, as SkinSynthesisDialog does.
 */
package com.my.common.resource;

import com.my.common.exception.MyAppException;

/**
 * The outcome of a call: either its data or the exception that stopped it.
 */
public class Resource<T> {

    private T data;
    private MyAppException exception;

    public Resource(T data) {
        this.data = data;
    }

    public Resource(MyAppException exception) {
        this.exception = exception;
    }

    public T getData() {
        return data;
    }

    public MyAppException getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "Resource{data=" + data + ", exception=" + exception + "}";
    }
}
