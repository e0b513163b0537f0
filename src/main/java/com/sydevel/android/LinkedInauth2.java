/*
 * Runs a LinkedIn OAuth2 authorization-code sign-in inside a full-screen WebView. onCreate loads
 * the authorization page carrying this instance's random state, and the WebViewClient waits for
 * the browser to be sent back to REDIRECT_URI. A redirect with a code and the matching state goes
 * to PostRequestAsyncTask, which trades the code for a token on a background thread. onPostExecute
 * then stores the token or falls back to finishWithoutToken. Once the redirect arrives, each
 * outcome ends the activity with a result.
 */
package com.sydevel.android;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * LinkedIn 로그인 (OAuth2 authorization code): 웹뷰에서 인증 후 code 를 토큰으로 바꿔
 * user_info 에 accessToken, expiresIn 을 남기고 RESULT_OK 로 닫는다. 토큰을 얻지 못하면 둘을 지우고 RESULT_CANCELED 로 닫는다.
 */
public class LinkedInauth2 extends BaseTActivity {

    private static final String API_KEY = "YOUR_LINKEDIN_CLIENT_ID";
    private static final String SECRET_KEY = "YOUR_LINKEDIN_CLIENT_SECRET";
    private static final String REDIRECT_URI = "https://www.airline.example/auth/linkedin";
    private static final String AUTHORIZATION_URL = "https://www.linkedin.com/oauth/v2/authorization";
    private static final String ACCESS_TOKEN_URL = "https://www.linkedin.com/oauth/v2/accessToken";
    private static final String SCOPE = "r_basicprofile";

    /**
     * A random UUID fixed for this activity instance. The authorization URL sends it out and the
     * redirect check compares against it, so a redirect answering some other request is refused
     * rather than exchanged.
     */
    private final String state = UUID.randomUUID().toString();
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL other than the redirect loads normally (false), so the login and consent
                // pages stay inside this screen. startsWith also matches the redirect when it
                // carries a query string, as it does here.
                if (!url.startsWith(REDIRECT_URI)) {
                    return false;
                }
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                // state.equals is called on the field, so a redirect with no state parameter
                // (null) fails the comparison instead of throwing.
                if (code == null || !state.equals(uri.getQueryParameter("state"))) {
                    // 거부되었거나 다른 요청의 응답
                    finishWithoutToken();
                } else {
                    // Exchanging the code is a network call and must not run on the main thread,
                    // so it goes through an AsyncTask.
                    new PostRequestAsyncTask().execute(code);
                }
                // Returning true stops the WebView from loading the redirect page itself.
                return true;
            }
        });
        // Only redirect_uri is URL-encoded, because it contains ':' and '/'. The other values are
        // appended as they stand.
        webView.loadUrl(AUTHORIZATION_URL + "?response_type=code&client_id=" + API_KEY + "&state=" + state
                + "&redirect_uri=" + encode(REDIRECT_URI) + "&scope=" + SCOPE);
    }

    /** 토큰 없이 닫는다: 이전 계정의 토큰은 user_info 에서 지운다. */
    private void finishWithoutToken() {
        // commit() writes synchronously before finish(), so a caller reading user_info once the
        // result arrives already sees both keys gone.
        getSharedPreferences("user_info", MODE_PRIVATE).edit().remove("accessToken").remove("expiresIn").commit();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * UTF-8 is always supported in Java, so the checked exception cannot occur in practice.
     * Wrapping it lets encode be used inside string expressions.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * doInBackground yields the parsed JSON only on HTTP 200, and null on any other status, I/O
     * error or unparsable body. onPostExecute, on the main thread, treats success as the presence
     * of access_token.
     */
    private class PostRequestAsyncTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... codes) {
            // The form body repeats the same redirect_uri used in the authorization request. The
            // code is encoded because it comes straight from the redirect's query string.
            String body = "grant_type=authorization_code&code=" + encode(codes[0]) + "&redirect_uri=" + encode(REDIRECT_URI)
                    + "&client_id=" + API_KEY + "&client_secret=" + SECRET_KEY;
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(ACCESS_TOKEN_URL).openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = con.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                // A non-200 answer, such as one for an expired or already used code, returns null
                // without reading the error body.
                if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                StringBuilder response = new StringBuilder();
                String line;
                // Lines are joined without separators, which is harmless for JSON because newlines
                // there are only whitespace.
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                br.close();
                return new JSONObject(response.toString());
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject token) {
            if (token != null && token.has("access_token")) {
                SharedPreferences.Editor editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
                editor.putString("accessToken", token.optString("access_token"));
                // expires_in is a lifetime in seconds as the server sent it, not an absolute time.
                // optLong stores 0 when it is missing or not numeric.
                editor.putLong("expiresIn", token.optLong("expires_in"));
                editor.commit();
                setResult(RESULT_OK);
                finish();
            } else {
                finishWithoutToken();
            }
        }
    }
}
