/*
 * Reads Bugly's pending UpgradeInfo in onCreate and fills the title, version name and feature text
 * from it. Confirm starts Beta's download and closes the screen, while cancel only closes it.
 */
package com.my.app.ui.activity.update;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.my.app.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

/**
 * The screen Bugly's upgrade check opens: what the new version brings, with a button to download
 * it and one to close. Without upgrade information there is nothing to show, and it closes.
 */
public class UpgradeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        // finish() followed by return skips setContentView, so no view lookups run against a
        // missing layout.
        if (upgradeInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_upgrade);
        ((TextView) findViewById(R.id.tv_upgrade_title)).setText(upgradeInfo.title);
        ((TextView) findViewById(R.id.tv_upgrade_version)).setText(upgradeInfo.versionName);
        ((TextView) findViewById(R.id.tv_upgrade_feature)).setText(upgradeInfo.newFeature);
        findViewById(R.id.tv_upgrade_confirm).setOnClickListener(v -> {
            Beta.startDownload();
            finish();
        });
        findViewById(R.id.tv_upgrade_cancel).setOnClickListener(v -> finish());
    }
}
