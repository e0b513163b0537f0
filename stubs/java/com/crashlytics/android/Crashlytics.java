// Stand-in for Crashlytics: its log goes to the device log only.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(int priority, String tag, String msg) {
        Log.println(Math.max(Log.VERBOSE, Math.min(priority, Log.ASSERT)), tag, msg);
    }
}
