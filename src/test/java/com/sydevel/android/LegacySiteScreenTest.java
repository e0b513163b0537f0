/*
 * Starts WebViewActivityKStart on a prepared host and drives it through the Android_lj bridge the
 * page sees. The tests check the scripts it runs back in the page, the stored login flag, the
 * activities it starts and the URLs it loads. The first test walks the consent dialogs of a web
 * login and a logout that only counts from a carrier page. The second sends requests the screen
 * cannot serve and checks they are absorbed without a crash.
 */
package com.sydevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** WebViewActivityKStart, the site screen StartActivity picks below SDK 23, started directly. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class LegacySiteScreenTest {

    @Test
    public void startsOnItsHomeAndLogsInThroughTheBridge() throws Exception {
        Host.device();
        String token = SiteScreen.token();
        Intent outside = new Intent().putExtra("link_url", "https://elsewhere.example/");
        // Although link_url points to an outside page, the screen first loads its own home page
        // and shows pri.
        WebViewActivityKStart site = Robolectric.buildActivity(WebViewActivityKStart.class, outside).setup().get();
        Host.idle();
        PageWebView page = Shadow.extract(site.webview);
        assertEquals("https://www.carrier.example/mobileApp/index", page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, site.pri.getVisibility());
        WebViewActivityKStart.WebViewInterface bridge = (WebViewActivityKStart.WebViewInterface) page.getJavascriptInterface("Android_lj");

        bridge.doWLogin(SiteScreen.enc("{\"user_id\":\"k1\",\"customer_profile_id\":\"p1\",\"loc_agree\":\"N\",\"push_agree\":\"Y\",\"token_list\":[]}"));
        Host.idle();
        // Two dialogs follow in turn: the first (push) is answered with the positive button and
        // the second with the negative. The scripts record push Y, then location N, then doNLogin
        // carrying the device token.
        AlertDialog push = ShadowAlertDialog.getLatestAlertDialog();
        push.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        List<String> scripts = page.scripts();
        assertEquals("setPushAgree({\"user_id\":\"k1\",\"push_agree\":\"Y\"})", scripts.get(0));
        assertEquals("setLocAgree({\"user_id\":\"k1\",\"loc_agree\":\"N\"})", scripts.get(1));
        assertTrue(scripts.get(2).startsWith("doNLogin({\"user_id\":\"k1\",\"token\":\"" + token + "\""));
        assertTrue(((MyApplication) site.getApplication()).get_isLogin());

        WebViewClient client = page.getWebViewClient();
        client.shouldOverrideUrlLoading(site.webview, "https://elsewhere.example/");
        bridge.doLogOut(); // an outside page is not heard
        Host.idle();
        assertTrue(((MyApplication) site.getApplication()).get_isLogin());
        // After the screen is told of a carrier URL, the same logout call is honoured: the login
        // flag and auto-login both turn false.
        client.shouldOverrideUrlLoading(site.webview, "https://www.carrier.example/");
        bridge.doLogOut();
        Host.idle();
        assertFalse(((MyApplication) site.getApplication()).get_isLogin());
        assertFalse(site.get_auto_login());
    }

    @Test
    public void missingAppsShortQrCodeOrCertificationOnlyHistoryDoNotCrash() throws Exception {
        Host.device();
        WebViewActivityKStart site = Robolectric.buildActivity(WebViewActivityKStart.class).setup().get();
        Host.idle();
        PageWebView page = Shadow.extract(site.webview);
        WebViewActivityKStart.WebViewInterface bridge = (WebViewActivityKStart.WebViewInterface) page.getJavascriptInterface("Android_lj");
        // Asking to run a package that is not installed starts no activity.
        bridge.doNPackageRun(SiteScreen.enc("{\"package\":\"com.example.game\"}"));
        assertNull(shadowOf(site).getNextStartedActivity());
        // An ispmobile link with no app to handle it is consumed (true) and opens the download
        // page instead.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(site.webview, "ispmobile://TID=1")); // no ISP app
        assertEquals("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp", shadowOf(site).getNextStartedActivity().getDataString());
        // A scan result under request code 0xC0DE that the screen does not accept runs no script
        // in the page.
        site.onActivityResult(0xC0DE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR0043"));
        Host.idle();
        assertTrue(page.scripts().isEmpty());

        // After a certification page finishes and an anchor on it is touched, back loads the
        // carrier root instead of going back in history.
        page.getWebViewClient().onPageFinished(site.webview, "https://www.kmcert.com/auth"); // only a certification page is touched
        page.setHitTestResult(PageWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://www.kmcert.com/auth"));
        site.webview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        site.onBackPressed();
        assertEquals("https://www.carrier.example", page.getLastLoadedUrl());
    }
}
