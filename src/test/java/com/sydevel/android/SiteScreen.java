/*
 * Base class for the site-screen tests. open builds WebViewActivityStart with an optional intent
 * and stores its shadowed PageWebView and Android_lj bridge in fields, which lastScript and
 * webLogin use, so open must run first. token drives the push token through the instance-ID
 * service, and enc URL-encodes JSON the way bridge calls receive it.
 */
package com.sydevel.android;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;

import java.net.URLEncoder;
import java.util.List;

import standin.StandInServer;

/** The site screen as the app starts it, with the page's side played through its bridge. */
public abstract class SiteScreen {

    WebViewActivityStart site;
    PageWebView page;
    WebViewActivityStart.WebViewInterface bridge;

    /** The push token, as the push service makes it and hands it to the app. */
    static String token() {
        // The token is requested and queued work is run before the refresh service runs. It is
        // read again afterwards as the value tests compare against.
        FirebaseInstanceId.getInstance().getToken();
        Host.idle();
        Robolectric.buildService(FirebaseInstanceIDService.class).create().get().onTokenRefresh();
        return FirebaseInstanceId.getInstance().getToken();
    }

    static String enc(String json) throws Exception {
        return URLEncoder.encode(json, "utf-8");
    }

    void open(Intent intent) throws Exception {
        Host.device();
        StandInServer.data.put("store_version", "1.0.0");
        site = Robolectric.buildActivity(WebViewActivityStart.class, intent).setup().get();
        Host.idle();
        page = Shadow.extract(site.webview);
        bridge = (WebViewActivityStart.WebViewInterface) page.getJavascriptInterface("Android_lj");
    }

    String lastScript() {
        List<String> scripts = page.scripts();
        // Returns null when the page has run no script yet, otherwise the most recent one.
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    /**
     * tokenList is placed inside a JSON string, so callers pass its inner quotes escaped.
     */
    void webLogin(String tokenList, String locAgree) throws Exception {
        bridge.doWLogin(enc("{\"user_id\":\"u1\",\"customer_profile_id\":\"p1\",\"loc_agree\":\"" + locAgree
                + "\",\"push_agree\":\"Y\",\"token_list\":\"" + tokenList + "\"}"));
        Host.idle();
    }
}
