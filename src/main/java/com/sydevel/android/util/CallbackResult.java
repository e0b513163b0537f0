/*
 * Callback with two hooks, for a String result or a JSONObject result.
 */
package com.sydevel.android.util;

import org.json.JSONObject;

public interface CallbackResult {
	public void resultString(String result);

	public void resultJson(JSONObject result);
}
