// Stand-in for the Naver login SDK's login button: a click opens the login screen.
package com.nhn.android.naverlogin.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

public class OAuthLoginButton extends Button {

    private OAuthLoginHandler handler;

    public OAuthLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain text label, where the SDK's button shows its own image.
        setText("NAVER");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OAuthLogin.getInstance().startOauthLoginActivity((Activity) getContext(), handler);
            }
        });
    }

    public void setOAuthLoginHandler(OAuthLoginHandler handler) {
        this.handler = handler;
    }
}
