package com.sydevel.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command: the app under Robolectric from its launcher, with only the host's
 * part (permissions, the device key store, the stand-in server, the push service's new token).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.device();
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("on screen: " + screen.getClass().getSimpleName());
        // first launch: no push token yet; the push service makes one and hands it to the app's service
        Host.idle();
        Robolectric.buildService(FirebaseInstanceIDService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(started, next).setup().get();
        }
        Host.settle();
        System.out.println("on screen: " + screen.getClass().getSimpleName());
        System.out.println("loaded: " + shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
