/*
 * Fetches the Firebase instance token on the IntentService worker thread, saves it in default
 * shared preferences under "registration_id2", and, if WebViewActivityStart is visible, hands that
 * token to its ToastNotify (null when fetching or saving threw).
 */
package com.sydevel.android;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        // TAG doubles as the worker thread name and the log tag.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = null;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            token = FirebaseInstanceId.getInstance().getToken();
            sharedPreferences.edit().putString("registration_id2", token).apply();
        } catch(Exception ex) {
            Log.e(TAG, "Failed to complete registration", ex);
            token = null;
        }

        if(WebViewActivityStart.isVisible)
            WebViewActivityStart.mainActivity.ToastNotify(token);
    }

}
