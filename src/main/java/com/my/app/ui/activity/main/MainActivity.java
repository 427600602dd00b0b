/*
 * Hosts the main tabs and starts the session. onCreate records the activity in a static field,
 * opens PermissionActivity if permissions were never asked, and starts GroMore. On a worker thread
 * it then checks auth before loading global info, user info and a cache refresh. The lifecycle
 * callbacks forward to SoundUtils and EventTrackSdk, and other code reaches this screen through
 * getInstance() to switch tabs, show or hide loading, or show a toast.
 */
package com.my.app.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.ToastUtils;
import com.my.app.R;
import com.my.app.bean.GlobalInfo;
import com.my.app.data.AppData;
import com.my.app.sdk.AppApiClient;
import com.my.app.sdk.CacheClient;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.sdk.UmengSdk;
import com.my.app.ui.activity.permission.PermissionActivity;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.app.utils.SoundUtils;
import com.my.common.resource.Resource;
import com.my.app.ui.dialog.utils.LoadingUtils;

public class MainActivity extends AppCompatActivity {

    private static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated; getInstance() returns null before the first onCreate
        // and after this screen is destroyed.
        instance = this;
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.main_tab_layout);
        if (!AppData.getInstance().isPermissionAsked()) {
            // Opened on top without finishing this screen, so the tabs stay underneath; the rest
            // of onCreate still runs.
            startActivity(new Intent(this, PermissionActivity.class));
        }
        GroMoreSdk.getInstance().start(this);
        AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
            @Override
            public void run() {
                // When the auth check fails, none of the loads below happen here.
                if (!AppApiClient.getInstance().checkAuth()) {
                    return;
                }
                Resource<GlobalInfo> globalInfo = AppApiClient.getInstance().GetGlobalInfo();
                // On failure AppData keeps whatever GlobalInfo it held before.
                if (globalInfo.getException() == null) {
                    AppData.getInstance().setGlobalInfo(globalInfo.getData());
                }
                CacheClient.getInstance().getUserInfo();
                CacheClient.getInstance().refresh();
            }
        });
        // Only an intent that carries a data URI is handed to Umeng's link handling.
        if (getIntent().getData() != null) {
            UmengSdk.getInstance().handleUMLinkURI(this, getIntent());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SoundUtils.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SoundUtils.getInstance().onStop();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if the field still holds this object, so an old instance being destroyed
        // does not unset a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Selects the tab whose text is tabName; does nothing when no tab has that text.
     */
    public void switchTab(String tabName) {
        // Matches the displayed tab text, so a caller passing a label that has since been renamed
        // silently selects nothing; the first match wins.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // tabName must not be null, because contentEquals is called on it.
            if (tab != null && tab.getText() != null && tabName.contentEquals(tab.getText())) {
                tab.select();
                return;
            }
        }
    }

    public void showLoading() {
        LoadingUtils.getInstance().show(this);
    }

    public void hideLoading() {
        LoadingUtils.getInstance().dismiss();
    }

    public void showToast(String text) {
        ToastUtils.show(text);
    }
}
