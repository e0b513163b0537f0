// Stand-in for the Naver login SDK: keeps the client's settings and the token the login screen
// (the host) returned, in the app's storage like the real SDK.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.nhn.android.naverlogin.data.OAuthErrorCode;
import com.nhn.android.naverlogin.ui.OAuthLoginActivity;

public class OAuthLogin {

    private static final OAuthLogin INSTANCE = new OAuthLogin();

    private String clientId;
    private OAuthLoginHandler handler;

    public static OAuthLogin getInstance() {
        return INSTANCE;
    }

    /**
     * The context, secret and name are ignored; only the client id is kept.
     */
    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
    }

    /**
     * Always opens the SDK's own login screen, never the Naver app, and keeps the handler for
     * finishLogin.
     */
    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        this.handler = handler;
        activity.startActivity(new Intent(activity, OAuthLoginActivity.class).putExtra("client_id", clientId));
    }

    /** Called by the login screen when it closes. */
    public void finishLogin(Context context, Intent result) {
        SharedPreferences.Editor store = store(context).edit().clear();
        String accessToken = result.getStringExtra("access_token");
        if (accessToken != null) {
            store.putString("access_token", accessToken)
                    .putString("refresh_token", result.getStringExtra("refresh_token"))
                    .putString("token_type", result.getStringExtra("token_type"))
                    .putLong("expires_at", result.getLongExtra("expires_at", 0));
        } else {
            String error = result.getStringExtra("error_code");
            store.putString("error_code", error == null ? OAuthErrorCode.CLIENT_USER_CANCEL.getCode() : error)
                    .putString("error_desc", result.getStringExtra("error_desc"));
        }
        store.commit();
        if (handler != null) {
            // run is called directly, not through a message posted to the handler.
            handler.run(accessToken != null);
        }
    }

    public String getAccessToken(Context context) {
        return store(context).getString("access_token", null);
    }

    public String getRefreshToken(Context context) {
        return store(context).getString("refresh_token", null);
    }

    public long getExpiresAt(Context context) {
        return store(context).getLong("expires_at", 0);
    }

    public String getTokenType(Context context) {
        return store(context).getString("token_type", null);
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        return OAuthErrorCode.fromString(store(context).getString("error_code", OAuthErrorCode.NONE.getCode()));
    }

    public String getLastErrorDesc(Context context) {
        return store(context).getString("error_desc", "");
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("naver_oauth", Context.MODE_PRIVATE);
    }
}
