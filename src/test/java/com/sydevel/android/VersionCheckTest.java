/*
 * Robolectric tests of the store-version check: each test puts a "store_version" answer into
 * StandInServer.data, or removes it, then starts a screen and inspects the latest alert dialog. A
 * newer store version must bring an update prompt whose positive button opens the app's store page
 * and finishes the screen. The same version, or no answer at all, must bring no dialog.
 */
package com.sydevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    /**
     * Host.device() runs before the version is set and the screen is built, and Host.idle() runs
     * after setup, so every test inspects dialogs only once both have run.
     */
    Activity open(Class<? extends Activity> screen, String storeVersion) throws Exception {
        Host.device();
        // Null removes the key instead of storing a null value, which gives the no-answer case in
        // the third test.
        if (storeVersion == null) {
            StandInServer.data.remove("store_version");
        } else {
            StandInServer.data.put("store_version", storeVersion);
        }
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Host.idle();
        return activity;
    }

    @Test
    public void newerStoreVersionOffersUpdateThatOpensTheStore() throws Exception {
        // 1.0.1 is expected to count as newer, while 1.0.0 in the third test is expected to count
        // as the same version.
        Activity site = open(WebViewActivityStart.class, "1.0.1");
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(site.getString(R.string.ApkVersionCheck), shadowOf(update).getMessage().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("market://details?id=com.sydevel.android", shadowOf(site).getNextStartedActivity().getDataString());
        // Besides opening the store, accepting the update must also close the screen.
        assertTrue(site.isFinishing());
    }

    @Test
    @Config(qualifiers = "ko")
    public void legacyScreenOffersUpdateInKorean() throws Exception {
        Activity site = open(WebViewActivityKStart.class, "2.0.0");
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(site.getString(R.string.ApkVersionCheck_ko), shadowOf(update).getMessage().toString());
    }

    @Test
    public void sameVersionOrNoAnswerShowsNothing() throws Exception {
        open(WebViewActivityStart.class, "1.0.0");
        // Both cases in this test must leave getLatestAlertDialog null, for either screen.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        open(WebViewActivityKStart.class, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
