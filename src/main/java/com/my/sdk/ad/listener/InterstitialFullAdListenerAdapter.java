/*
 * No-op implementation of every InterstitialFullAdListener callback, so a caller can extend it and
 * override only the events it needs.
 */
package com.my.sdk.ad.listener;

public class InterstitialFullAdListenerAdapter implements InterstitialFullAdListener {

    @Override
    public void onLoadSucc() {

    }

    @Override
    public void onLoadFail() {

    }

    @Override
    public void onCache() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onShowFail() {
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onSkip() {

    }
}
