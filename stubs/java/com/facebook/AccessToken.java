// Stand-in for the Facebook SDK's AccessToken: the token and the account the login screen (the
// host) returned.
package com.facebook;

import android.os.Bundle;

public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final Bundle account;

    public AccessToken(String token, Bundle account) {
        this.token = token;
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return account.getString("user_id");
    }

    Bundle getAccount() {
        return account;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
