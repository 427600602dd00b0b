/*
 * Checks that the Beta upgrade listener allows upgrade prompts over MainActivity, starts nothing
 * when it gets no upgrade info, and starts UpgradeActivity when it gets real upgrade info.
 */
package com.my.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.update.UpgradeActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.proguard.B;
import com.tencent.bugly.proguard.x;
import com.tencent.bugly.proguard.y;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BuglySdkTest {

    @Test
    public void anUpgradeOpensTheUpgradeScreen() {
        assertTrue(Beta.canShowUpgradeActs.contains(MainActivity.class));

        // A null UpgradeInfo must start nothing, so the shadow application's queue of started
        // activities stays empty.
        Beta.upgradeListener.onUpgrade(0, null, false, false);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // UpgradeInfo is made only from the SDK's own wire type.
        B strategy = new B();
        strategy.j = new y();
        strategy.k = new x();
        strategy.o = new x();
        strategy.q = new HashMap<>();
        // Both flags are false again, so the non-null info is the only change from the first call
        // and alone causes the launch.
        Beta.upgradeListener.onUpgrade(0, new UpgradeInfo(strategy), false, false);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity removes the entry it returns, so this is the first activity
        // started since the null call left the queue empty.
        assertEquals(UpgradeActivity.class.getName(), started.getComponent().getClassName());
    }
}
