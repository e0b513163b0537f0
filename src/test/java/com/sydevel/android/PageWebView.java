package com.sydevel.android;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host's web view as a device has it: a "javascript:" load runs in the page and leaves the
 * page's URL as it was, and any other load starts a page, which the web view client is told of.
 * Every load is kept, in order.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {

    public final List<String> loads = new ArrayList<>();
    private String page;
    @RealObject
    private WebView view;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        loads.add(url);
        if (!url.startsWith("javascript:")) {
            page = url;
            if (getWebViewClient() != null) {
                getWebViewClient().onPageStarted(view, url, null);
            }
        }
    }

    @Implementation
    @Override
    protected String getUrl() {
        return page;
    }

    /** The scripts the app ran in the page, in order. */
    public List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (String url : loads) {
            if (url.startsWith("javascript:")) {
                scripts.add(url.substring("javascript:".length()));
            }
        }
        return scripts;
    }
}
