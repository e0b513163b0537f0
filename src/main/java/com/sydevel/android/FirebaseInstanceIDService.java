package com.sydevel.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Token callback service; the latest token is kept both in a static field and in the default
 * shared preferences.
 */
public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    /**
     * Written on every refresh so other code can read the current token without going through
     * preferences.
     */
    public static String TOKEN ;

    /**
     * Called when the InstanceID token is generated or updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        TOKEN = FirebaseInstanceId.getInstance().getToken();

        sendRegistrationToServer(TOKEN);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Stores the token in the default shared preferences.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // Saved only on the device under "registration_id"; nothing here sends it over the
        // network.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("registration_id", token);
        // apply() updates memory at once and writes to disk in the background, so a reader in the
        // same process sees the new value straight away.
        editor.apply();
    }

}
