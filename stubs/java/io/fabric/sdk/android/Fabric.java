// Stand-in for Fabric: starts the kits it is given (here only Crashlytics, which logs).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
