/*
 * Walks the user through three runtime permission requests in a fixed chain: storage, then
 * location, then phone state. Before each request it rewrites the same two text views to explain
 * that request. Whether the user grants or denies, each callback starts the next step, so the
 * user's answer never stops the chain. After the phone-state answer it records in AppData that
 * permissions were asked and closes the activity without an exit animation.
 */
package com.my.app.ui.activity.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.app.R;
import com.my.app.data.AppData;

import java.util.List;

import unnamed.PermissionBuilder;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;

/*
 * 权限申请 Activity
 * 依次请求：存储权限（READ/WRITE_EXTERNAL_STORAGE）→ 定位权限（FINE/COARSE）→ READ_PHONE_STATE
 * 所有流程结束后调用 finish()
 */
public class PermissionActivity extends Activity {

    public TextView titleText;
    public TextView descText;

    /**
     * The overridePendingTransition call comes right after super.finish(), so the zero animations
     * apply to this closing transition.
     */
    @Override
    public void finish() {
        super.finish();
        // 去掉 Activity 切换动画
        overridePendingTransition(0, 0);
    }

    /**
     * Finds the two text views before anything else, because every later step writes into these
     * same fields; then it starts step one.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.O〇o8ooOo〇);

        titleText = findViewById(R.id.〇o〇);
        descText = findViewById(R.id.〇8OOO);

        // 第一步：申请存储权限，用于缓存用户和应用数据，节省流量
        titleText.setText("存储权限使用说明");
        descText.setText("用于存储缓冲用户和应用数据，节省流量");

        // Both storage permissions go in one request. onGranted and onDenied both call
        // jumpToLocation, so a partial or full denial still moves on to step two.
        PermissionBuilder.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        jumpToLocation(PermissionActivity.this);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean everAllGranted) {
                        jumpToLocation(PermissionActivity.this);
                    }
                });
    }

    // 第二步：申请定位权限，用于推荐附近内容
    public static void jumpToLocation(PermissionActivity activity) {
        // This static helper only forwards to the instance method, which the anonymous callback
        // reaches through PermissionActivity.this.
        activity.showLocationPermission();
    }

    /**
     * Runs only from a step-one callback, so by the time it runs the text views are already set
     * and only their text changes.
     */
    public final void showLocationPermission() {
        titleText.setText("位置权限使用说明");
        descText.setText("推荐附近内容");

        PermissionBuilder.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // 不区分授权状态，始终进入设备信息权限申请
                        jumpToPhone(PermissionActivity.this);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean everAllGranted) {
                        // 不区分授权状态，始终进入设备信息权限申请
                        jumpToPhone(PermissionActivity.this);
                    }
                });
    }

    // 第三步：申请设备信息权限，用于消息推送和安全保障
    public static void jumpToPhone(PermissionActivity activity) {
        activity.showPhonePermission();
    }

    /**
     * This is the last step. Both of its callbacks end the activity, so nothing runs after it.
     */
    public final void showPhonePermission() {
        titleText.setText("设备信息权限使用说明");
        descText.setText("用户识别设备，进行信息推送和安全保障功能");

        PermissionBuilder.with(this)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // 标记已申请并关闭页面
                        PermissionHelper.handleGranted(this, permissions, allGranted);
                        // The flag is set on the granted path and on the denied path alike, so it
                        // records that the sequence ran to the end, not that any permission was
                        // given.
                        AppData.getInstance().setPermissionAsked(true);
                        finish();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean everAllGranted) {
                        // 标记已申请并关闭页面
                        AppData.getInstance().setPermissionAsked(true);
                        finish();
                    }
                });
    }
}
