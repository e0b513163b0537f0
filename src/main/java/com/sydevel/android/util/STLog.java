/*
 * A thin wrapper over android.util.Log. The one-argument v logs under the fixed TAG.
 */
package com.sydevel.android.util;

import android.util.Log;

public class STLog {

	public static final String TAG = "SYDEVEL";

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
