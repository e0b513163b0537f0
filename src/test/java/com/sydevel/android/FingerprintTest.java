/*
 * Robolectric tests for the site screen's fingerprint login. Each test first builds a device with
 * a chosen lock-screen and enrollment state and a user already logged in on the web. It then
 * drives the shadow fingerprint sensor or the page bridge and checks the dialog, its status text,
 * the password fallback and the script run in the page. site, page, bridge and helpers such as
 * token, webLogin, enc and lastScript are inherited from SiteScreen.
 */
package com.sydevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.android.finger.FingerprintAuthenticationDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * PageWebView shadows WebView so every load is recorded and the scripts run in the page can be
 * read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class FingerprintTest extends SiteScreen {

    /**
     * The shadow of the activity's FingerprintManager, kept so tests can fire authentication
     * results.
     */
    ShadowFingerprintManager sensor;

    /** A device with a secure lock screen and an enrolled finger, and a user who logged in before. */
    void device(boolean lockScreen, boolean enrolled) throws Exception {
        open(null);
        String token = token();
        // The token list is a JSON array holding the one token from token(), with its quotes
        // backslash-escaped.
        webLogin("[\\\"" + token + "\\\"]", "N");
        shadowOf(site.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(lockScreen);
        sensor = Shadow.extract(site.getSystemService(FingerprintManager.class));
        // Hardware is always present; only the lock screen and enrollment vary with the arguments.
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(enrolled);
    }

    FingerprintAuthenticationDialogFragment dialog() {
        // The screen shows the dialog under the tag myFragment, so null here means no dialog is
        // showing.
        return (FingerprintAuthenticationDialogFragment) site.getFragmentManager().findFragmentByTag("myFragment");
    }

    TextView status() {
        return dialog().getDialog().findViewById(R.id.fingerprint_status);
    }

    @Test
    public void recognisedFingerAfterAFailedOneLogsInAutomatically() throws Exception {
        device(true, true);
        site.fingerview.performClick();
        Host.idle();
        assertNotNull(dialog());
        // A failed read only changes the status text; the dialog stays open for the next try.
        sensor.authenticationFails();
        assertEquals(site.getString(R.string.fingerprint_not_recognized), status().getText().toString());
        sensor.authenticationSucceeds();
        assertEquals(site.getString(R.string.fingerprint_success), status().getText().toString());
        // Advancing two seconds lets the delayed dismissal run. The auto-login script then carries
        // type -1, an empty sns_id and user u1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(dialog());
        assertTrue(lastScript().startsWith("doAutoLogin({\"type\":\"-1\",\"sns_id\":\"\",\"user_id\":\"u1\""));
    }

    @Test
    public void sensorErrorIsShownThenTheDialogFallsBackToPassword() throws Exception {
        device(true, true);
        // The same dialog also opens from the page: action F sent enc-encoded through the bridge.
        bridge.doNativeProcess(enc("{\"action\":\"F\"}"));
        Host.idle();
        // The callback the screen registered is read from the shadow's pendingCallback field, so
        // an error can be delivered to it directly. Its message is shown as it came.
        FingerprintManager.AuthenticationCallback listener = ReflectionHelpers.getField(sensor, "pendingCallback");
        listener.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Too many attempts");
        assertEquals("Too many attempts", status().getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, dialog().getDialog().findViewById(R.id.password).getVisibility());
        // The script count taken before the password click lets the test confirm that click ran no
        // script.
        int before = page.scripts().size();
        ((TextView) dialog().getDialog().findViewById(R.id.password)).setText("secret");
        dialog().getDialog().findViewById(R.id.second_dialog_button).performClick();
        Host.idle();
        assertNull(dialog());
        assertEquals(before, page.scripts().size()); // the backup path logs nothing in
    }

    @Test
    public void withoutLockScreenOrFingerprintOnlyToasts() throws Exception {
        device(false, true);
        // The lock screen is checked first: without a secure keyguard the lock-screen toast
        // appears even with a finger enrolled. With the keyguard secure but no finger enrolled,
        // the enrollment toast appears instead. Neither case opens the dialog.
        site.finger();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Secure lock screen hasn't set up."));
        shadowOf(site.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        sensor.setHasEnrolledFingerprints(false);
        site.finger();
        assertEquals("Go to 'Settings -> Security -> Fingerprint' and register at least one fingerprint", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());
    }

    @Test
    public void cipherNotReadySetsUpKeysAgainThenAsks() throws Exception {
        device(true, true);
        // With cipherNotInvalidated cleared, finger() shows nothing at once; the dialog appears
        // only after queued work has run.
        site.cipherNotInvalidated = null;
        site.finger();
        assertNull(dialog());
        Host.idle();
        assertNotNull(dialog());
    }

    @Test
    public void buttonFollowsThePagesLoginStateAndScroll() throws Exception {
        device(true, true);
        site.set_auto_login(false);
        page.getWebViewClient().onPageStarted(site.webview, "https://www.airline.example/", null);
        page.getWebViewClient().onPageFinished(site.webview, "https://www.airline.example/");
        page.loadUrl("https://www.airline.example/");
        // Idling 1300 ms after the page load lets the delayed isLogin() query run. Its answer
        // drives the button: N shows it and Y hides it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals("javascript:isLogin();", page.getLastEvaluatedJavascript());
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"N\"");
        Host.idle();
        assertEquals(View.VISIBLE, site.fingerview.getVisibility());
        // A 15-pixel scroll is expected to move the button to a bottom margin of 25.
        site.webview.scrollTo(0, 15);
        Host.idle();
        assertEquals(25, ((RelativeLayout.LayoutParams) site.fingerview.getLayoutParams()).bottomMargin);
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"Y\"");
        Host.idle();
        assertEquals(View.GONE, site.fingerview.getVisibility());
    }
}
