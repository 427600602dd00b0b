/*
 * Checks that a QQ share started from a plain Robolectric activity reaches the share listener's
 * error callback. The test finds this through a log entry under the MyQQShare tag whose message
 * starts with onError.
 */
package com.my.sdk.qq;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyQQShareTest {

    @Test
    public void aShareEndsInTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyQQShare.share(activity, "/sdcard/invite.png");
        assertTrue(ShadowLog.getLogsForTag("MyQQShare").stream().anyMatch(log -> log.msg.startsWith("onError")));
    }
}
