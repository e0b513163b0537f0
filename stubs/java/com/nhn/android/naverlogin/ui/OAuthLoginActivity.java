// Stand-in for the Naver login SDK's login screen: it has no sign-in page of its own; the host
// plays it and starts it with the result ("access_token", "refresh_token", "token_type",
// "expires_at", or "error_code" and "error_desc"), which it hands to the SDK and closes.
package com.nhn.android.naverlogin.ui;

import android.app.Activity;
import android.os.Bundle;

import com.nhn.android.naverlogin.OAuthLogin;

public class OAuthLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OAuthLogin.getInstance().finishLogin(this, getIntent());
        finish();
    }
}
