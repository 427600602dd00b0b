/*
 * Gives subclasses a fixed onCreate order: status bar, layout, views, then the ViewModel, with the
 * entry counted last. Resume and pause are forwarded to EventTrackSdk for page statistics.
 */
package com.my.app.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.my.app.data.AppData;
import com.my.app.sdk.EventTrackSdk;

import unnamed.BaseViewModel;

/**
 * A screen with a layout, a ViewModel and page statistics. Each entry is counted under the
 * screen's class name.
 */
public abstract class BaseActivity<VM extends BaseViewModel<?>> extends AppCompatActivity {

    public VM viewModel;

    public abstract void initStatusBar();

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract VM createViewModel();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initStatusBar runs before setContentView, so it cannot look up views from the layout.
        initStatusBar();
        setContentView(getLayoutId());
        // initViews runs before createViewModel, so viewModel is still null inside initViews.
        initViews();
        viewModel = createViewModel();
        // getCanonicalName returns null for an anonymous or local subclass, so such a screen is
        // counted under null.
        AppData.getInstance().addPageNameEnterTimes(getClass().getCanonicalName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTrackSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTrackSdk.getInstance().onPause(this);
    }
}
