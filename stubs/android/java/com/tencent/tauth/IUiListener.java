/*
 * Stand-in for the QQ open SDK (com.tencent.tauth, not on Maven Central): the callbacks a share
 * answers through.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();

    void onWarning(int code);
}
