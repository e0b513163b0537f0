/*
 * Robolectric tests of WebViewActivityStart, the main web screen, with PageWebView shadowing its
 * WebView. Each test calls open and then drives the screen as the page would: bridge calls,
 * WebViewClient and WebChromeClient callbacks, dialog buttons, touches and back presses. It then
 * checks loaded URLs, scripts run in the page, started activities, view visibility and login
 * state. Start-up notices, consent dialogs, auto-login limits, logout, links, payments, popup
 * windows and back navigation are covered. Some of these checks depend on the wall clock, so those
 * tests sleep.
 */
package com.sydevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.loplat.placeengine.Plengi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class SiteScreenTest extends SiteScreen {

    @Test
    public void startUpLoadsHomeSetsEnglishAndShowsPrivacyNoticeUntilClosed() throws Exception {
        open(null);
        // Without a link_url extra the home page is loaded. An English device gets region and
        // language EN and the English privacy notice.
        assertEquals("https://www.airline.example/mobileApp/index", page.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, site.webview.getSettings().getMixedContentMode());
        assertEquals("EN", site.get_NEW_region());
        assertEquals("EN", site.get_NEW_language());
        assertEquals(View.VISIBLE, site.pri.getVisibility());
        assertEquals(View.GONE, site.pri_ko.getVisibility());
        // Closing the notice is remembered: a second screen built in the same test shows neither
        // notice.
        site.close(null);
        assertEquals(View.GONE, site.pri.getVisibility());
        WebViewActivityStart again = Robolectric.buildActivity(WebViewActivityStart.class).setup().get();
        assertEquals(View.GONE, again.pri.getVisibility());
        assertEquals(View.GONE, again.pri_ko.getVisibility());
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanStartUpShowsKoreanNoticeAndDialogs() throws Exception {
        // A link_url extra replaces the home page as the first load.
        open(new Intent().putExtra("link_url", "https://www.airline.example/event/1"));
        assertEquals("https://www.airline.example/event/1", page.getLastLoadedUrl());
        assertEquals("KOR", site.get_NEW_region());
        assertEquals(View.VISIBLE, site.pri_ko.getVisibility());
        site.close_ko(null);
        assertEquals(View.GONE, site.pri_ko.getVisibility());
        // is_pri reports true once the Korean notice has been closed.
        assertTrue(site.is_pri());
        token();
        // An empty token list marks this device as new to the account, so the push consent dialog
        // comes first, in Korean.
        webLogin("[]", "N");
        AlertDialog push = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(site.getString(R.string.push_popup_ko), shadowOf(push).getMessage().toString());
        // Declining sends push_agree N to the page, and the Korean location dialog is shown next.
        push.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals("setPushAgree({\"user_id\":\"u1\",\"push_agree\":\"N\"})", lastScript());
        AlertDialog location = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(site.getString(R.string.location_agree_ment_ko), shadowOf(location).getMessage().toString());
    }

    @Test
    public void webLoginWithKnownTokenLogsTheDeviceIn() throws Exception {
        open(null);
        String token = token();
        // The list holds this device's token, so login completes at once. doNLogin carries the
        // token and os_type A, and the profile id and loc_agree are stored on the screen.
        webLogin("[\\\"" + token + "\\\"]", "N");
        assertTrue(lastScript().startsWith("doNLogin({\"user_id\":\"u1\",\"token\":\"" + token + "\",\"os_type\":\"A\""));
        assertEquals("p1", site.get_NEW_customer_profile_id());
        assertEquals("N", site.get_NEW_loc_agree());
        assertTrue(((MyApplication) site.getApplication()).get_isLogin());
        assertTrue(site.get_auto_login());
    }

    @Test
    public void webLoginOnNewDeviceAsksPushThenLocationThenLogsIn() throws Exception {
        open(null);
        token();
        // On a new device the positive button of each dialog triggers the next step: push consent,
        // then location consent, then doNLogin.
        webLogin("[]", "N");
        AlertDialog push = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(site.getString(R.string.push_popup), shadowOf(push).getMessage().toString());
        push.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("setPushAgree({\"user_id\":\"u1\",\"push_agree\":\"Y\"})", lastScript());
        AlertDialog location = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(site.getString(R.string.location_agree_ment), shadowOf(location).getMessage().toString());
        location.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        List<String> scripts = page.scripts();
        // setLocAgree is the second-to-last script, sent just before doNLogin. Accepting location
        // also leaves the Plengi engine started.
        assertEquals("setLocAgree({\"user_id\":\"u1\",\"loc_agree\":\"Y\"})", scripts.get(scripts.size() - 2));
        assertTrue(lastScript().startsWith("doNLogin("));
        assertEquals(Plengi.ENGINE_STARTED, Plengi.getInstance(site).getEngineStatus());
    }

    @Test
    public void autoLoginAtMostOnceInFourSecondsAndLogOutEndsIt() throws Exception {
        open(null);
        String token = token();
        webLogin("[\\\"" + token + "\\\"]", "N");
        // The first check sends doAutoLogin with type -1, an empty sns_id and the stored token. A
        // second check within four seconds sends nothing.
        bridge.doCheckAutoLogin();
        Host.idle();
        assertEquals("doAutoLogin({\"type\":\"-1\",\"sns_id\":\"\",\"user_id\":\"u1\",\"token\":\"" + token + "\"})", lastScript());
        int count = page.scripts().size();
        bridge.doCheckAutoLogin();
        Host.idle();
        assertEquals(count, page.scripts().size());
        Thread.sleep(4000); // the app reads the wall clock
        bridge.doCheckAutoLogin();
        Host.idle();
        // Once four seconds have passed, the next check adds one more script.
        assertEquals(count + 1, page.scripts().size());

        // doLogOut clears login and auto-login and stops the engine. A check made after it sends
        // nothing.
        bridge.doLogOut();
        Host.idle();
        assertFalse(((MyApplication) site.getApplication()).get_isLogin());
        assertFalse(site.get_auto_login());
        assertEquals(Plengi.ENGINE_STOPPED, Plengi.getInstance(site).getEngineStatus());
        bridge.doCheckAutoLogin();
        Host.idle();
        assertEquals(count + 1, page.scripts().size());
    }

    @Test
    public void logOutCleanFromTheBridgeThreadHidesFingerprintButtonAndEndsAutoLogin() throws Exception {
        open(null);
        String token = token();
        webLogin("[\\\"" + token + "\\\"]", "N");
        // After doLogOut the fingerprint button is still visible. sdk_on and set_auto_login(true)
        // then restore the state that doLogOutClean must undo.
        bridge.doLogOut();
        Host.idle();
        assertEquals(View.VISIBLE, site.fingerview.getVisibility());
        site.sdk_on();
        site.set_auto_login(true);
        Throwable[] thrown = new Throwable[1];
        // doLogOutClean runs on a separate thread, as a bridge call from the page would. Any
        // exception there is caught and asserted absent, and the view change is expected after
        // Host.idle.
        Thread bridgeThread = new Thread(bridge::doLogOutClean);
        bridgeThread.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        bridgeThread.start();
        bridgeThread.join();
        Host.idle();
        assertNull(thrown[0]);
        assertEquals(View.GONE, site.fingerview.getVisibility());
        assertFalse(site.get_auto_login());
        assertEquals(Plengi.ENGINE_STOPPED, Plengi.getInstance(site).getEngineStatus());
    }

    @Test
    public void tokenAndGateSettingBridgeCalls() throws Exception {
        open(null);
        String token = token();
        // doNotToken reports the user id set on the screen, along with the current token.
        site.setE_NEW_user_id("u9");
        bridge.doNotToken();
        Host.idle();
        assertEquals("doNGetToken({\"user_id\":\"u9\",\"token\":\"" + token + "\"})", lastScript());
        // doGateSetting takes URL-encoded JSON and replaces the region and language.
        bridge.doGateSetting(enc("{\"region\":\"JPN\",\"language\":\"JP\"}"));
        assertEquals("JPN", site.get_NEW_region());
        assertEquals("JP", site.get_NEW_language());
    }

    @Test
    public void linksOutStartWhatTheyBuild() throws Exception {
        open(null);
        // doWebUrl starts a view intent whose data is the URL as given.
        bridge.doWebUrl("https://news.example/a");
        assertEquals(Uri.parse("https://news.example/a"), shadowOf(site).getNextStartedActivity().getData());
        // A protocol-relative PDF url gets an http prefix and is wrapped in a document viewer URL,
        // typed text/html.
        bridge.doNPdfReader(enc("{\"url\":\"//files.example/a.pdf\"}"));
        Intent pdf = shadowOf(site).getNextStartedActivity();
        assertEquals("http://docs.google.com/viewer?url=http://files.example/a.pdf", pdf.getDataString());
        assertEquals("text/html", pdf.getType());

        // Nothing starts without a launchable activity for the package. After one with a
        // MAIN/LAUNCHER filter is registered, that component is started.
        bridge.doNPackageRun(enc("{\"package\":\"com.example.game\"}"));
        assertNull(shadowOf(site).getNextStartedActivity());
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(site.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(site.getPackageManager()).addIntentFilterForActivity(game, launcher);
        bridge.doNPackageRun(enc("{\"package\":\"com.example.game\"}"));
        assertEquals(game, shadowOf(site).getNextStartedActivity().getComponent());
    }

    @Test
    public void urlClientHandlesSchemes() throws Exception {
        open(null);
        WebViewClient client = page.getWebViewClient();
        WebView view = site.webview;
        // A site URL is loaded into the same WebView, and an identical URL right after it is
        // dropped.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.airline.example/a"));
        assertEquals("https://www.airline.example/a", page.getLastLoadedUrl());
        int loads = page.loads.size();
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.airline.example/a"));
        assertEquals(loads, page.loads.size()); // the same URL within 1 s

        // A tel: link starts an intent whose data is the URL.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:0212345678"));
        assertEquals("tel:0212345678", shadowOf(site).getNextStartedActivity().getDataString());
        // An intent: URL whose package is missing opens the store page for that package.
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        assertEquals("market://details?id=com.example.scanner", shadowOf(site).getNextStartedActivity().getDataString());
        // An intent URL naming this app's own component is refused: the client returns false and
        // starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(view, "intent:#Intent;component=com.sydevel.android/.StartActivity;end"));
        assertNull(shadowOf(site).getNextStartedActivity()); // a page opens no screen of the app

        // Everything after RedirectUrl= is opened, later parameters included, so order=7 stays
        // attached to the target.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://pay.example/r?RedirectUrl=https://shop.example/done&order=7"));
        assertEquals("https://shop.example/done&order=7", shadowOf(site).getNextStartedActivity().getDataString());

        // A wxpay URL with its app missing returns false, opens the app's store page and reloads a
        // booking page in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(view, "wxpay://pay?appid=wx1&prepayid=pp1"));
        assertEquals("market://details?id=com.tencent.mm", shadowOf(site).getNextStartedActivity().getDataString());
        assertEquals("https://m.airline.example/RSVInternational/BookingStep04.aspx", page.getLastLoadedUrl());
        // Once that app's package is installed, the same scheme is handled and the screen logs
        // errCode -2.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(site.getPackageManager()).installPackage(weChat);
        assertTrue(client.shouldOverrideUrlLoading(view, "wxpay://pay?appid=wx1&prepayid=pp2"));
        Host.idle();
        assertTrue(ShadowLog.getLogsForTag(WebViewActivityStart.class.getSimpleName()).stream()
                .anyMatch(log -> log.msg.equals("onPayFinish, errCode = -2")));
    }

    @Test
    public void anOutsidePageInTheWebViewCannotUseTheBridge() throws Exception {
        open(null);
        // Loading an outside URL stops bridge calls from working until a site URL is loaded again.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(site.webview, "https://news.example/a"));
        bridge.doWebUrl("https://news.example/b");
        assertNull(shadowOf(site).getNextStartedActivity());
        page.getWebViewClient().shouldOverrideUrlLoading(site.webview, "https://www.airline.example/notice");
        bridge.doWebUrl("https://news.example/b");
        assertEquals("https://news.example/b", shadowOf(site).getNextStartedActivity().getDataString());
    }

    @Test
    public void ispPaymentRunsTheIspAppForResultOrOpensItsDownloadPage() throws Exception {
        open(null);
        WebViewClient client = page.getWebViewClient();
        // With no app for ispmobile, the client opens that app's download page.
        assertTrue(client.shouldOverrideUrlLoading(site.webview, "ispmobile://TID=1"));
        assertEquals("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp", shadowOf(site).getNextStartedActivity().getDataString());

        ComponentName isp = new ComponentName("com.example.isp", "com.example.isp.Main");
        shadowOf(site.getPackageManager()).addActivityIfNotPresent(isp);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("ispmobile");
        shadowOf(site.getPackageManager()).addIntentFilterForActivity(isp, view);
        // With an app registered for the scheme, the payment starts for a result with request code
        // 10. Result code 0 sends doPayment to the page and result code 1 sends doFail.
        assertTrue(client.shouldOverrideUrlLoading(site.webview, "ispmobile://TID=2"));
        ShadowActivity.IntentForResult payment = shadowOf(site).getNextStartedActivityForResult();
        assertEquals(10, payment.requestCode);
        assertEquals("ispmobile://TID=2", payment.intent.getDataString());
        shadowOf(site).receiveResult(payment.intent, 0, null);
        assertEquals("doPayment()", lastScript());
        shadowOf(site).receiveResult(payment.intent, 1, null);
        assertEquals("doFail()", lastScript());
    }

    @Test
    public void newWindowOpensInFrameAndClosesBack() throws Exception {
        open(null);
        // onCreateWindow needs a WebViewTransport in message.obj. The child WebView goes into
        // frame_layout, which is shown while the main view is hidden.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = site.webview.new WebViewTransport();
        assertTrue(page.getWebChromeClient().onCreateWindow(site.webview, false, true, message));
        assertEquals(View.VISIBLE, site.frame_layout.getVisibility());
        assertEquals(View.GONE, site.webview.getVisibility());
        WebView child = (WebView) site.frame_layout.getChildAt(0);
        // Closing the child through its own chrome client hides the frame and shows the main view
        // again.
        shadowOf(child).getWebChromeClient().onCloseWindow(child);
        assertEquals(View.GONE, site.frame_layout.getVisibility());
        assertEquals(View.VISIBLE, site.webview.getVisibility());

        // a site URL met in the popup window closes it and opens in the main view
        message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = site.webview.new WebViewTransport();
        page.getWebChromeClient().onCreateWindow(site.webview, false, true, message);
        child = (WebView) site.frame_layout.getChildAt(0);
        // The child's client takes the site URL, hides the frame and loads the URL in the main
        // view.
        assertTrue(shadowOf(child).getWebViewClient().shouldOverrideUrlLoading(child, "https://www.airline.example/booking/done"));
        assertEquals(View.GONE, site.frame_layout.getVisibility());
        assertEquals("https://www.airline.example/booking/done", page.getLastLoadedUrl());
    }

    /**
     * Reports the page as finished, sets the hit test to an anchor with that url and sends a touch
     * down, so the screen records the URL in its touched history.
     */
    void visit(String url) {
        page.getWebViewClient().onPageFinished(site.webview, url);
        page.setHitTestResult(PageWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        site.webview.dispatchTouchEvent(touch);
    }

    @Test
    public void backWalksTouchedHistoryThenExitsOnSecondPress() throws Exception {
        open(null);
        visit("https://www.kmcert.com/auth"); // only a certification page
        // With only the certification page in the history, back loads the site root.
        site.onBackPressed();
        assertEquals("https://www.airline.example", page.getLastLoadedUrl());
        // The test visits notice/1, a certification page and notice/2. The first back loads
        // notice/2, and the next one skips the certification page and loads notice/1.
        visit("https://www.airline.example/notice/1");
        visit("https://www.kmcert.com/auth");
        visit("https://www.airline.example/notice/2");
        site.onBackPressed();
        assertEquals("https://www.airline.example/notice/2", page.getLastLoadedUrl());
        site.onBackPressed();
        assertEquals("https://www.airline.example/notice/1", page.getLastLoadedUrl());
        // After a booking step is touched, back goes to the site root rather than to the earlier
        // notices.
        visit("https://www.airline.example/booking/step1");
        site.onBackPressed();
        assertEquals("https://www.airline.example", page.getLastLoadedUrl());

        Thread.sleep(2100); // the app reads the wall clock
        // More than two seconds after the last back press, one press only shows the back toast,
        // and a second press finishes the screen.
        site.onBackPressed();
        assertEquals(site.getString(R.string.back), ShadowToast.getTextOfLatestToast());
        assertFalse(site.isFinishing());
        site.onBackPressed();
        assertTrue(site.isFinishing());
    }
}
