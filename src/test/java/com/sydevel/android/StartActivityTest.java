/*
 * Checks the launcher StartActivity on three paths. With a push token already made, it starts
 * WebViewActivityStart at once with hold/fade transitions and finishes. With no token, it waits
 * until FirebaseInstanceIDService reports one and moves on a single time. When storage permission
 * is denied, it shows a toast and stays on screen.
 */
package com.sydevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launchWithTokenOpensSiteScreenAndFinishes() throws Exception {
        Host.device();
        // The token is requested and Host.idle() is run before StartActivity exists, so the
        // activity finds the token already there at creation.
        FirebaseInstanceId.getInstance().getToken();
        Host.idle(); // the token is made
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(WebViewActivityStart.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // The entering screen holds (R.anim.hold) while the start screen fades out (R.anim.fade).
        assertEquals(R.anim.hold, shadowOf(start).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade, shadowOf(start).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void withoutTokenWaitsForRegistrationThenMovesOnOnce() throws Exception {
        Host.device();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With no token yet, nothing is started while the activity sits on screen.
        assertNull(shadowOf(start).getNextStartedActivity());
        // the host delivers the new token to the app's token service
        Robolectric.buildService(FirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Within two seconds of onTokenRefresh on the main looper, the start screen must hand
        // over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(WebViewActivityStart.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // Thirty more seconds with no second start shows the hand-over happens only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void deniedStoragePermissionShowsToastAndStays() throws Exception {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        // The storage permission is requested as soon as the activity is set up, with request code
        // 113.
        assertEquals(113, shadowOf(start).getLastRequestedPermission().requestCode);
        shadowOf(start).getNextStartedActivity(); // the system's permission screen
        // The denial is reported with the same request code 113 for WRITE_EXTERNAL_STORAGE.
        start.onRequestPermissionsResult(113, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("권한을 지정하여주세요", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
        // After the denial, no next screen is started.
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
