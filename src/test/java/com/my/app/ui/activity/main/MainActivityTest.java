/*
 * Starts MainActivity under Robolectric and checks what it offers to the rest of the app. The
 * manifest's application class must be running, and setup must register the activity as the static
 * instance and then start PermissionActivity. The first tab must carry the expected title and be
 * selectable by that text, and the toast and loading helpers must reach the screen.
 */
package com.my.app.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.ui.activity.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsFromTheManifestAndOffersItsCalls() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity, MainActivity.getInstance());
        assertEquals(PermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        assertEquals("商城", String.valueOf(tabs.getTabAt(0).getText()));

        activity.switchTab("商城");
        assertEquals(0, tabs.getSelectedTabPosition());

        activity.showToast("x");
        // Idling the main looper runs anything showToast posted, so the latest toast is read only
        // after it has appeared.
        ShadowLooper.idleMainLooper();
        assertEquals("x", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        activity.showLoading();
        // The latest dialog here is the one showLoading opened; the same reference is checked
        // after hideLoading to prove that very dialog was dismissed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        activity.hideLoading();
        assertFalse(loading.isShowing());
    }
}
