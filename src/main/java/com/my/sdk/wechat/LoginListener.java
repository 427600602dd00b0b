package com.my.sdk.wechat;

import com.my.common.exception.MyAppException;

/**
 * The outcome of a WeChat login: the authorisation code, or why there is none.
 */
public interface LoginListener {

    void onSuccess(String code);

    void onFailure(MyAppException exception);
}
