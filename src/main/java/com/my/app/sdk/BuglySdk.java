/*
 * Sets up Bugly crash reporting and its Beta upgrade and hotfix features from a shared singleton,
 * and passes log lines on to BuglyLog. init fills a crash report strategy from device and package
 * data, then sets the Beta flags and listeners. Only after that does it call Bugly.init with the
 * strategy, so every setting is in place when Bugly starts.
 */
package com.my.app.sdk;

import android.content.Context;
import android.content.Intent;

import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.update.UpgradeActivity;
import com.my.app.utils.AppLogUtils;
import com.my.common.utils.ApkUtils;
import com.my.common.utils.SystemUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglySdk {

    private static final String TAG = "BuglySdk";

    private static volatile BuglySdk instance;

    public static BuglySdk getInstance() {
        if (instance == null) {
            synchronized (BuglySdk.class) {
                if (instance == null) {
                    instance = new BuglySdk();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化Bugly
     */
    public void init(Context context){
        // Bugly 初始化
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // The upgrade listener keeps the context passed to init and uses it later to open the
        // upgrade screen. Reports carry the Android ID as the device ID, along with the installed
        // version name and package name.
        strategy.setDeviceID(SystemUtils.getInstance().getAndroidId());
        String versionName = ApkUtils.getInstance().getVersionName();
        String packageName = ApkUtils.getInstance().getPackageName();
        strategy.setAppChannel("VIVO");
        strategy.setAppVersion(versionName);
        strategy.setAppPackageName(packageName);
        // The startup report waits 30000 ms, that is 30 seconds after init.
        strategy.setAppReportDelay(30000);
        // ANR trace collection stays off, while the main thread stack is still recorded for ANRs.
        strategy.setEnableCatchAnrTrace(false);  // 禁止
        strategy.setEnableRecordAnrMainStack(true);


        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        // MainActivity is the one class added here as allowed to show upgrade dialogs.
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.showInterruptedStrategy = true;
        Beta.enableNotification = true;

        Beta.enableHotfix = true;
        Beta.upgradeListener = new UpgradeListener(){
            @Override
            public void onUpgrade(int i, UpgradeInfo upgradeInfo, boolean b, boolean b1) {
                AppLogUtils.log(TAG,"onUpgrade");
                // Opens the upgrade screen only when upgrade info is present.
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                // Activity.
                if(upgradeInfo != null){
                    Intent intent = new Intent();
                    intent.setClass(context, UpgradeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        };

        // Each state callback only writes a log line and changes no state.
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeSuccess(boolean isManual) {
                AppLogUtils.log(TAG,"onUpgradeSuccess");
            }

            @Override
            public void onUpgradeFailed(boolean isManual) {
                AppLogUtils.log(TAG,"onUpgradeFailed");
            }

            @Override
            public void onUpgrading(boolean b) {
                AppLogUtils.log(TAG,"onUpgrading");
            }

            @Override
            public void onDownloadCompleted(boolean b) {
                AppLogUtils.log(TAG,"onDownloadCompleted");
            }

            @Override
            public void onUpgradeNoVersion(boolean b) {
                AppLogUtils.log(TAG,"onUpgradeNoVersion");
            }
        };


        Bugly.init(context,"YOUR_BUGLY_APP_ID",  false,strategy);
    }

    /**
     * Each of these five methods passes the tag and text unchanged to the BuglyLog method of the
     * same level.
     */
    public void i(String tag, String content) {
        BuglyLog.i(tag, content);
    }

    public void d(String tag, String content) {
        BuglyLog.d(tag, content);
    }

    public void e(String tag, String content) {
        BuglyLog.e(tag, content);
    }

    public void v(String tag, String content) {
        BuglyLog.v(tag, content);
    }

    public void w(String tag, String content) {
        BuglyLog.w(tag, content);
    }

}
