/*
 * Drives each social sign-in route through bridge.doClickSNSLogin with a type code ("01" Facebook,
 * "02" Naver, "05" Google, "06" LinkedIn) and checks which script, if any, reaches the page. Every
 * test first calls open(null), then starts a login and feeds the started screen a cancelled or
 * successful result through Robolectric shadows. Success must produce a doSNSLogin call carrying
 * only the type and sns_id, while cancel, denial or a refused token must leave lastScript() null.
 * The Google and LinkedIn tests also cover a second entry point each, doGoogleLogin and
 * connectLinkedIn, which report through other page functions.
 */
package com.sydevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.nhn.android.naverlogin.ui.OAuthLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class SocialSignInTest extends SiteScreen {

    /**
     * Wraps the type in a one-field JSON object, passes it through enc and takes the next activity
     * started for result off the shadow's queue. Because the queue entry is consumed, each login
     * needs its own call, and the result is null if nothing was started.
     */
    ShadowActivity.IntentForResult snsLogin(String type) throws Exception {
        bridge.doClickSNSLogin(enc("{\"type\":\"" + type + "\"}"));
        Host.idle();
        return shadowOf(site).getNextStartedActivityForResult();
    }

    @Test
    public void facebookLoginSendsTheAccountIdAndCancelSendsNothing() throws Exception {
        open(null);
        // The Facebook route is recognised only by the request code the Facebook SDK uses for
        // login.
        ShadowActivity.IntentForResult login = snsLogin("01");
        assertEquals(CallbackManagerImpl.LOGIN_REQUEST_CODE, login.requestCode);
        shadowOf(site).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertNull(lastScript());
        // A second login is started because the first call already took the earlier entry off the
        // queue.
        login = snsLogin("01");
        // Only user_id reaches the page; the token, name and email extras must not appear in the
        // script.
        shadowOf(site).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token")
                .putExtra("user_id", "100042").putExtra("name", "Jin Park").putExtra("email", "jin@example.com"));
        Host.idle();
        assertEquals("doSNSLogin({\"type\":\"01\",\"sns_id\":\"100042\"})", lastScript());
    }

    /**
     * The Naver route uses a plain startActivity, not one for result. The test builds
     * OAuthLoginActivity itself from the returned intent after adding the outcome as extras.
     */
    Intent naverLogin() throws Exception {
        bridge.doClickSNSLogin(enc("{\"type\":\"02\"}"));
        Host.idle();
        Intent screen = shadowOf(site).getNextStartedActivity();
        assertEquals(OAuthLoginActivity.class.getName(), screen.getComponent().getClassName());
        return screen;
    }

    @Test
    public void naverLoginAsksItsProfileApiAndFailureSendsNothing() throws Exception {
        open(null);
        // An error_code extra is the failure case, and it must send nothing.
        Robolectric.buildActivity(OAuthLoginActivity.class, naverLogin().putExtra("error_code", "user_cancel")).setup();
        Host.idle();
        assertNull(lastScript());
        Robolectric.buildActivity(OAuthLoginActivity.class, naverLogin().putExtra("access_token", "naver-token-1")).setup();
        Host.idle();
        // The sns_id is not among the intent's extras, so the expected value is what the profile
        // lookup returns for "naver-token-1".
        assertEquals("doSNSLogin({\"type\":\"02\",\"sns_id\":\"32742776\"})", lastScript());
    }

    @Test
    public void naverTokenRefusedByTheProfileApiShowsFailureAndSendsNothing() throws Exception {
        open(null);
        Robolectric.buildActivity(OAuthLoginActivity.class, naverLogin().putExtra("access_token", "naver-token-expired")).setup();
        Host.idle();
        // The toast text is compared exactly, including its double space.
        assertEquals("로그인 실패하였습니다.  잠시후 다시 시도해 주세요!!", ShadowToast.getTextOfLatestToast());
        assertNull(lastScript());
    }

    /**
     * Both Google results in the tests carry this same set of extras, so "g-1077" is expected in
     * both scripts.
     */
    static Intent googleAccount() {
        return new Intent().putExtra("id", "g-1077").putExtra("idToken", "id-token").putExtra("email", "min@example.com")
                .putExtra("displayName", "Min Lee").putExtra("givenName", "Min").putExtra("familyName", "Lee")
                .putExtra("photoUrl", "https://photos.example/min.png").putExtra("serverAuthCode", "code-1");
    }

    @Test
    public void googleSignInGoesThroughFirebaseAuth() throws Exception {
        open(null);
        ShadowActivity.IntentForResult signIn = snsLogin("05");
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
        assertEquals(9001, signIn.requestCode);
        // The cancel is delivered with an empty Intent rather than null, and it must still send
        // nothing.
        shadowOf(site).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        Host.idle();
        assertNull(lastScript());
        shadowOf(site).receiveResult(signIn.intent, Activity.RESULT_OK, googleAccount());
        Host.idle();
        assertEquals("doSNSLogin({\"type\":\"05\",\"sns_id\":\"g-1077\"})", lastScript());

        // No Host.idle() is needed here: the second flow's activity is already queued when
        // doGoogleLogin returns.
        bridge.doGoogleLogin();
        ShadowActivity.IntentForResult web = shadowOf(site).getNextStartedActivityForResult();
        assertEquals(9002, web.requestCode);
        shadowOf(site).receiveResult(web.intent, Activity.RESULT_OK, googleAccount());
        Host.idle();
        // The function name is spelled as the page expects. Only fragments are checked:
        // Account_name comes from the email extra and Id from the id extra.
        assertTrue(lastScript().startsWith("doNGoolgeUserID({"));
        assertTrue(lastScript().contains("\"Account_name\":\"min@example.com\""));
        assertTrue(lastScript().contains("\"Id\":\"g-1077\""));
    }

    /** Plays LinkedIn's sign-in page in the app's LinkedInauth2 screen: the user allows or denies. */
    LinkedInauth2 linkedIn(ShadowActivity.IntentForResult login, boolean allow) {
        // LinkedInauth2 is built from the app's own login intent, so it sees the extras the site
        // screen put there.
        LinkedInauth2 auth = Robolectric.buildActivity(LinkedInauth2.class, login.intent).setup().get();
        Uri authorize = Uri.parse(shadowOf(auth.webView).getLastLoadedUrl());
        assertEquals("r_basicprofile", authorize.getQueryParameter("scope"));
        // Builds the redirect the provider would send: it echoes the state from the authorize URL
        // and appends either a code or an error.
        String redirect = authorize.getQueryParameter("redirect_uri") + "?state=" + authorize.getQueryParameter("state")
                + (allow ? "&code=li-code-1" : "&error=user_cancelled_authorize");
        // The client must return true, meaning it handles the redirect itself instead of loading
        // it.
        assertTrue(shadowOf(auth.webView).getWebViewClient().shouldOverrideUrlLoading(auth.webView, redirect));
        Host.idle();
        assertTrue(auth.isFinishing());
        // The result code set by LinkedInauth2 is relayed to the site screen with no data, as the
        // system would deliver it.
        shadowOf(site).receiveResult(login.intent, shadowOf(auth).getResultCode(), null);
        Host.idle();
        return auth;
    }

    @Test
    public void linkedInSignsInWithOAuthThenAsksTheProfile() throws Exception {
        open(null);
        ShadowActivity.IntentForResult login = snsLogin("06");
        assertEquals(1800, login.requestCode);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(linkedIn(login, false)).getResultCode());
        assertNull(lastScript());

        assertEquals(Activity.RESULT_OK, shadowOf(linkedIn(login, true)).getResultCode());
        assertEquals("doSNSLogin({\"type\":\"06\",\"sns_id\":\"yrZCpj2Z12\"})", lastScript());

        bridge.connectLinkedIn();
        Host.idle();
        ShadowActivity.IntentForResult connect = shadowOf(site).getNextStartedActivityForResult();
        assertEquals(1801, connect.requestCode);
        linkedIn(connect, true);
        // The script must carry the same token the connect flow saved under "accessToken" in the
        // "user_info" preferences. The expiry is sent as the string "5184000".
        String token = site.getSharedPreferences("user_info", 0).getString("accessToken", null);
        assertEquals("connectLinkedInCallback({\"snsId\":\"yrZCpj2Z12\",\"tknExprTm\":\"5184000\",\"acsTkn\":\"" + token + "\"})",
                lastScript());
    }

    @Test
    public void deniedLinkedInSignInAfterASuccessfulOneSendsNothing() throws Exception {
        open(null);
        linkedIn(snsLogin("06"), true);
        // The baseline is the number of scripts after one successful sign-in. The denied sign-in
        // and the denied connect that follow must not add to it.
        int sent = page.scripts().size();
        linkedIn(snsLogin("06"), false);
        bridge.connectLinkedIn();
        Host.idle();
        linkedIn(shadowOf(site).getNextStartedActivityForResult(), false);
        assertEquals(sent, page.scripts().size());
        assertNull(site.getSharedPreferences("user_info", 0).getString("accessToken", null));
    }
}
