/*
 * Reports whether Wi-Fi or mobile data is connected or still connecting, checking Wi-Fi first.
 */
package com.sydevel.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

public class NetworkCheck {
	public static boolean isOnline(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

			if ((wifiState == State.CONNECTED) || (wifiState == State.CONNECTING)) {
				return true;
			}
			State cdmaState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if ((cdmaState == State.CONNECTED) || (cdmaState == State.CONNECTING)) {
				return true;
			}
		} catch (NullPointerException exception) {
			// getNetworkInfo returns null when the device lacks that network type; the resulting
			// exception ends the check with false, so a missing Wi-Fi entry also skips the mobile
			// check.
			return false;
		}

		return false;
	}
}
