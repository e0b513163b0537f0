// Stand-in for Play services' GoogleSignInAccount: the account the sign-in screen (the host)
// returned in its result's extras.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class GoogleSignInAccount {

    private final Bundle extras;

    private GoogleSignInAccount(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Reads the account from plain intent extras keyed by getter name, a helper the Play services
     * class does not offer.
     */
    public static GoogleSignInAccount fromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return null;
        }
        return new GoogleSignInAccount(data.getExtras());
    }

    public String getId() {
        return extras.getString("id");
    }

    public String getIdToken() {
        return extras.getString("idToken");
    }

    public String getEmail() {
        return extras.getString("email");
    }

    public Account getAccount() {
        return getEmail() == null ? null : new Account(getEmail(), "com.google");
    }

    public String getDisplayName() {
        return extras.getString("displayName");
    }

    public String getGivenName() {
        return extras.getString("givenName");
    }

    public String getFamilyName() {
        return extras.getString("familyName");
    }

    public Uri getPhotoUrl() {
        String url = extras.getString("photoUrl");
        return url == null ? null : Uri.parse(url);
    }

    public String getServerAuthCode() {
        return extras.getString("serverAuthCode");
    }
}
