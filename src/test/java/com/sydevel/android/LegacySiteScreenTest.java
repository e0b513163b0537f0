package com.sydevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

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
        WebViewActivityKStart site = Robolectric.buildActivity(WebViewActivityKStart.class, outside).setup().get();
        Host.idle();
        PageWebView page = Shadow.extract(site.webview);
        assertEquals("https://www.carrier.example/mobileApp/index", page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, site.pri.getVisibility());
        WebViewActivityKStart.WebViewInterface bridge = (WebViewActivityKStart.WebViewInterface) page.getJavascriptInterface("Android_lj");

        bridge.doWLogin(SiteScreen.enc("{\"user_id\":\"k1\",\"customer_profile_id\":\"p1\",\"loc_agree\":\"N\",\"push_agree\":\"Y\",\"token_list\":[]}"));
        Host.idle();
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

        bridge.doLogOut();
        Host.idle();
        assertFalse(((MyApplication) site.getApplication()).get_isLogin());
        assertFalse(site.get_auto_login());
    }
}
