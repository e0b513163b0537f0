/*
 * Runs the site inside one WebView and connects it to native sign-in, push and location consent,
 * QR and passport scanning, payment apps and a place-detection SDK. onCreate configures the view,
 * registers the JavaScript bridge and the SNS login clients, then loads either a deep link that
 * passes isSiteUrl or the app index page. Page JavaScript calls WebViewInterface methods, which
 * act only while mPageUrl is a site page and mostly hand their work to mHandler; native results go
 * back to the page by loading a javascript: URL such as doSNSLogin or doOCRSetting. Sign-in flows
 * end in onActivityResult or SDK callbacks, which route to the matching run_JS_ method.
 * XWalkResponceClient filters every navigation in the main view and in pop-up child windows, while
 * the touch listener and onBackPressed keep a private history list that replaces the WebView's own
 * back stack.
 */
package com.sydevel.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.zxing.integration.android.IntentIntegrator;
import com.sydevel.android.util.SleetLoplatPlengiListener;
import com.loplat.placeengine.Plengi;
import com.mercuriete.mrz.reader.CaptureActivity;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.nhn.android.naverlogin.ui.view.OAuthLoginButton;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements IWXAPIEventHandler so that WeChat results passed through api.handleIntent reach onReq
 * and onResp; the View.OnClickListener method onClick has an empty body.
 */
public class WebViewActivityKStart extends BaseTActivity  implements IWXAPIEventHandler,  View.OnClickListener{

    /**
     * English and Korean privacy notice panels; onCreate shows at most one of them, chosen by
     * language, until close or close_ko records that a notice was dismissed.
     */
    RelativeLayout pri;
    RelativeLayout pri_ko;
    /**
     * Activity from the latest onStart, read through instance() and by WebViewInterface.doWebUrl,
     * so it stays null until the first onStart.
     */
    private static WebViewActivityKStart activity;

    /**
     * Guards the delayed doAccessApp call in onPageFinished; onPageStarted clears it for every new
     * page.
     */
    boolean is_check_access;

LoginButton loginBUtton;
    /**
     * WeChat API object built in onCreate; onCreate passes the launch intent to it and handleUri
     * sends payment requests through it.
     */
    private IWXAPI api;
    /**
     * Receives Facebook login results; onActivityResult forwards every result to it before it
     * checks its own request codes.
     */
    public CallbackManager callbackManager;
    public static final String DEFAULT_KEY_NAME = "default_key";
    private static final String KEY_NAME_NOT_INVALIDATED = "key_not_invalidated";
    private static final String SECRET_MESSAGE = "Very secret message";

    /**
     * SNS id handed to doSNSLogin by RequestApiTask.onPostExecute; the Facebook path puts the
     * display name here, the Naver parser the Naver profile id.
     */
    String send_snsid;
    private static final String TAG = WebViewActivityKStart.class.getSimpleName();

    /**
     * One-shot flag: once onPageFinished schedules doAccessApp it turns false, so later loads of
     * the home page don't schedule it again for this activity instance.
     */
    private boolean doAccess = true;
    /**
     * Set to N in onCreate; onBackPressed checks it for Y before its home and login page branch.
     */
    public String resultLogin;
    /**
     * Only payment URLs whose scheme equals this value are turned into a WeChat PayReq in
     * handleUri.
     */
    public  static final String URL_HOOK_SCHEME = "wxpay";

    /**
     * Scheme and host prefix that are joined with .carrier.example to build site URLs; hostURL2
     * lets comparisons also match the http form of the same pages.
     */
    public String hostURL = "https://www";
    public String hostURL2 = "http://www";

    FrameLayout frame_layout;

    /**
     * Deep link from the launching intent's link_url extra; onCreate loads it only when isSiteUrl
     * accepts it.
     */
    String link_url;
    private static final int REQUEST_LOCATION_PERMISSION = 10000;
    private WebViewInterface mWebViewInterface ;
    /**
     * Static so that the Naver handler and RequestApiTask can pass it to OAuthLogin; set in
     * onCreate before initData uses it.
     */
    public static Context mContext;
    private static OAuthLogin mOAuthLoginInstance;
    String email = "";
    String nickname = "";
    String enc_id = "";
    String profile_image = "";
    String age = "";
    String gender = "";
    String id = "";
    String name = "";
    String birthday = "";
    WebView webview;

    /**
     * Last URL seen by handleUri; onPageFinished compares the finished URL with it, so a page
     * loaded only through webview.loadUrl, which doesn't go through shouldOverrideUrlLoading,
     * never matches.
     */
    String shouldOverride ="";

    /**
     * Time and URL of the last handled navigation, used by handleUri to drop a repeat of the same
     * URL within 1000 ms.
     */
    public long pre_systime = 0;
    public String pre_url = "";

    long Pre_systime = 0;
    String Pre_URL = "";

    /**
     * Time of the last back press that found no history; a second press within 2000 ms finishes
     * the activity.
     */
    long backtime;
    /**
     * Start time of the last accepted doAutoLogin run; zero after onCreate, so the first call is
     * never throttled.
     */
    long login_startTime;

    /**
     * Private back history filled by the touch listener and consumed by onBackPressed; the
     * listener never adds a URL equal to the current last entry.
     */
    private List<String> previous = new ArrayList<String>();

    private static final String DIALOG_FRAGMENT_TAG = "myFragment";
    private FirebaseAuth mAuth;
    private SharedPreferences mSharedPreferences;
    public static String Result_Passport;

    /**
     * URL of the page that last finished loading, in the main view or a pop-up, read by the touch
     * listener.
     */
    private String mLastUrl;
    // The page the web view is showing, set on the main thread when it starts loading; the bridge
    // runs on its own thread and answers only while this is a page of the site.
    private volatile String mPageUrl = "";
    boolean is_doAccessApp = false;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Both request codes start the same Google sign-in screen: RC_SIGN_IN ends in an SNS login of
     * type 05, WEB_SIGN_IN sends the account profile to the page.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int WEB_SIGN_IN = 9002;

    // Naver Login
    private static String OAUTH_CLIENT_ID = "NAVER_CLIENT_ID";
    private static String OAUTH_CLIENT_SECRET = "NAVER_CLIENT_SECRET";
    private static String OAUTH_CLIENT_NAME = "네이버 아이디로 로그인";

    private OAuthLoginButton mOAuthLoginButton;

    @Override
    protected void onCreate(
            Bundle savedInstanceState) {


        // The steps below are ordered: the content view must be set before findViewById, mContext
        // before initData, and the bridge, clients and settings must be in place before the first
        // loadUrl at the end.
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        FacebookSdk.sdkInitialize(getApplicationContext());
        login_startTime = 0;
        callbackManager = CallbackManager.Factory.create();

        doAccess = true;

        resultLogin="N";
        setContentView(R.layout.activity_web_view_start);

        mContext = this;

        Intent item_intent = getIntent();
        link_url = item_intent.getStringExtra("link_url");
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        is_check_access = false;
        webview = (WebView) findViewById(R.id.webview);

        // 플랭지 SDK Configuration
        loplatSdkConfiguration();

        WebSettings settings = webview.getSettings();
        // Pinch zoom stays on while the on-screen zoom buttons are hidden; text zoom is fixed at
        // 100 so the system font size doesn't rescale the page.
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false); // zoom controls 없에기
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            settings.setTextZoom(100);
        }

        settings.setJavaScriptEnabled(true); //자바스크립트를 true 로 사용한다.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true); //자바스크립트에서 로컬디비를 사용할 수 있게 한다.
        settings.setSupportMultipleWindows(true); // 새창 띄우기 허용 여부
        // window.open calls from the page reach WebChromeClientCreate.onCreateWindow because
        // multiple windows are supported and JavaScript may open them without a user gesture.
        webview.setWebChromeClient(new WebChromeClientCreate());

        //android 5.0 HTTPS 사용 적용
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure content, and cookies,
            // including third-party ones, are accepted for this view.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);


            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webview, true);
        }
        // Starting backtime at now means that a back press within 2 s of launch, with no history
        // yet, already exits.
        backtime = System.currentTimeMillis();

        is_doAccessApp = false;
        webview.setWebViewClient(new XWalkResponceClient());


        mWebViewInterface = new WebViewInterface(this, webview);
        // Pages reach WebViewInterface as the Android_lj object; every method it exposes checks
        // mPageUrl before doing anything.
        webview.addJavascriptInterface(mWebViewInterface, "Android_lj");


        int currentapiVersion = Build.VERSION.SDK_INT;

        // 터치한 페이지를 뒤로 가기 기록에 남긴다.
        webview.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Runs for every touch event, so the comparison with the last entry is what keeps
                // one tap, with its down, move and up events, from adding the same page several
                // times.
                WebView.HitTestResult hr = ((WebView) v).getHitTestResult();
                String savePage = mLastUrl;
                if (hr != null && savePage != null) {
                    if (previous.isEmpty() || !previous.get(previous.size() - 1).equals(savePage)) {
                        // Verification, terms, gate, login, app index and booking pages are never
                        // recorded, so back never returns to them; touching twice on any other
                        // page adds it once.
                        if (!savePage.contains("https://www.kmcert.com/kmcis") && !savePage.contains( hostURL+".carrier.example/member/individual/termsAgree") &&!savePage.contains("/gate?") && !savePage.contains("login/login") && !savePage.contains("mobileApp/index") && !savePage.contains("booking/index"))
                            previous.add(savePage);
                    }
                }
                // Returning false leaves the event to the WebView, so taps and scrolling behave as
                // usual.
                return false;
            }
        });

        Context context = getApplicationContext();
        setLocale(context.getResources().getConfiguration().locale.getLanguage());

        // From API N the default region and language are written only when no region is stored
        // yet; on older versions the device locale overwrites them on every create. A locale of ko
        // gives KOR and KR, any other gives EN and EN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration config;
            config = context.getResources().getConfiguration();

            if(get_NEW_region() == null || get_NEW_region().equals("")){
                if ( config.getLocales().get(0).getLanguage().equals("ko") ) {
                    setE_NEW_region("KOR");
                    setE_NEW_language("KR");
                }  else {
                    setE_NEW_region("EN");
                    setE_NEW_language("EN");
                }
            }
        } else {


            if ( context.getResources().getConfiguration().locale.getLanguage().equals("ko") ) {
                setE_NEW_region("KOR");
                setE_NEW_language("KR");
            }  else {
                setE_NEW_region("EN");
                setE_NEW_language("EN");
            }
        }

        int receiveSMSPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECEIVE_SMS);
        int locationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Request code 113 is also used by the QR camera request and by doWLogin;
        // onRequestPermissionsResult only reads the first grant for it, so nothing resumes
        // automatically after the dialog.
        if (locationPermission != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},113);
        }

        // GPS 상태 확인
        checkGpsStatus();
        // 구글 로그인
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();


        // The options request an ID token for the web client id, which firebaseAuthWithGoogle
        // needs to build its Firebase credential, and the email address.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        mAuth = FirebaseAuth.getInstance();



        mOAuthLoginButton = (OAuthLoginButton) findViewById(R.id.buttonOAuthLoginImg);
        // The Naver button is driven by doClickSNSLogin type 02 through performClick; its result
        // reaches mOAuthLoginHandler.
        mOAuthLoginButton.setOAuthLoginHandler(mOAuthLoginHandler);



        loginBUtton = (LoginButton) findViewById(R.id.login_facebook_btn);
loginBUtton.setBackgroundResource(R.drawable.bird);
        // Facebook login button, clicked programmatically for doClickSNSLogin type 01, with only
        // the email read permission requested.
        loginBUtton.setReadPermissions("email");


        loginBUtton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                // After login the profile is fetched with the returned access token; the callback
                // logs the Facebook session out at once and passes only the user id on, as SNS
                // type 01.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object,
                                                    GraphResponse response) {
                                try {
                                    // JSONObject.get throws JSONException when a key is absent, so
                                    // a profile without id, name or email sends no login at all
                                    // and the exception is only printed.
                                    String uid = (String) response.getJSONObject().get("id");
                                    String name = (String) response.getJSONObject().get("name");
                                    String email = (String) response.getJSONObject().get("email");
                                    String imgURL = "https://graph.facebook.com/" + uid + "/picture?type=normal&width=320";
                                    LoginManager.getInstance().logOut();
                                    send_snsid=name;
                                    doSNSLogin("01",uid);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }


            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {

            }
        });


        // Must run after mContext is set, because initData hands mContext to OAuthLogin.
        initData();


        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");

        // Lets WeChat deliver a result carried in the launch intent to onReq or onResp.
        api.handleIntent(getIntent(), WebViewActivityKStart.this);

        // Fetches the latest version string in the background; its onPostExecute may show an
        // update prompt.
        new GetAppConfigTask().execute();
        pri=(RelativeLayout)findViewById(R.id.pri);
        pri_ko=(RelativeLayout)findViewById(R.id.pri_ko);

        // is_pri turns true once a notice was closed; before that the Korean panel shows when the
        // language is KR or ko, the English one otherwise.
        if(!is_pri()) {

            if( get_NEW_language().equals("KR")||get_NEW_language().equals("ko") ) {
                pri_ko.setVisibility(View.VISIBLE);
                pri.setVisibility(View.GONE);
            } else{
                pri_ko.setVisibility(View.GONE);
                pri.setVisibility(View.VISIBLE);
            }
        }else{
            pri.setVisibility(View.GONE);
            pri_ko.setVisibility(View.GONE);
        }

        // A deep link whose host is carrier.example or one of its subdomains, over http or https,
        // is loaded; null, empty or any other link falls back to the app index page.
        if (link_url != null && !link_url.equals("") && isSiteUrl(link_url)) {
            webview.loadUrl(link_url);
        } else
            webview.loadUrl(hostURL+".carrier.example/mobileApp/index");


    }


// 네이버 로그인 부분

    private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
        @Override
        public void run(boolean success) {
            // On success the stored tokens are read and RequestApiTask is posted, which fetches
            // the profile and sends the Naver id as SNS type 02; on failure the last error code
            // and description are read and nothing is sent to the page.
            if (success) {
                String accessToken = mOAuthLoginInstance.getAccessToken(mContext);
                String refreshToken = mOAuthLoginInstance.getRefreshToken(mContext);
                long expiresAt = mOAuthLoginInstance.getExpiresAt(mContext);
                String tokenType = mOAuthLoginInstance.getTokenType(mContext);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new RequestApiTask().execute();
                    }
                });
            } else {
                String errorCode = mOAuthLoginInstance.getLastErrorCode(mContext).getCode();
                String errorDesc = mOAuthLoginInstance.getLastErrorDesc(mContext);
            }
        }
    };


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    public void onReq(BaseReq baseReq) {
        Toast.makeText(this, "openid = " + baseReq.openId, Toast.LENGTH_SHORT).show();
        if(baseReq.getType()==6) {
            Toast.makeText(this, "ccc", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onResp(BaseResp baseResp) {
        // A type 1 response is cast to SendAuth.Resp to show its auth code; a type 5 response has
        // its error code logged as a pay finish.
        Toast.makeText(this, "openid = " + baseResp.openId, Toast.LENGTH_SHORT).show();
        if (baseResp.getType() ==  1) {
            Toast.makeText(this, "code = " + ((SendAuth.Resp) baseResp).code, Toast.LENGTH_SHORT).show();
        } else if (baseResp.getType() == 5) {
          
            Log.d(TAG, "onPayFinish, errCode = "+baseResp.errCode);
            new AlertDialog.Builder(this)
                    .setTitle("aaa");
        }
        if (baseResp.errCode == -4) {
        } else {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (backtime == 0)
            backtime = System.currentTimeMillis();
        // Without a stored user id this activity starts a fresh instance of itself and finishes,
        // so onCreate runs again from the start.
        if( get_NEW_user_id()==null){
            Intent intent = new Intent(this, WebViewActivityKStart.class);
            startActivity(intent);
            finish();
        }
    }

    private boolean isCallable(Intent intent) {
        // True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY; handleUri
        // checks it before starting the ISP payment app.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private boolean isSiteUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) && host != null
                && (host.equalsIgnoreCase("carrier.example") || host.toLowerCase().endsWith(".carrier.example"));
    }

    // LinkedIn 프로필 요청
    public class SendToken {
        OkHttpClient client = new OkHttpClient();

        /**
         * Blocking GET carrying linked_in_TOKEN as a bearer token plus the Rest.li 2.0.0 protocol
         * header; it must run off the main thread, as getSendTokenTask does, and returns the body
         * text whatever the status code.
         */
        String doGetRequest(String url) throws IOException {
            Request request = new Request.Builder()
                    .header("Authorization", "Bearer " + linked_in_TOKEN)
                    .header("X-Restli-Protocol-Version", "2.0.0")
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            return response.body().string();
        }
    }

    /**
     * params[0] is the profile URL and params[1] the mode: 0 for an SNS login after request 1800,
     * any other value for the account-link callback after request 1801.
     */
    private class getSendTokenTask extends AsyncTask<String, Integer, String> {
        public String type = "0";
        @Override
        protected String doInBackground(String... params) {
            final String USER_CREATION = params[0];
            type = params[1];

            // An IOException leaves the result empty, which then fails JSON parsing in
            // onPostExecute and is only logged.
            String result = "";
            SendToken getversion = new SendToken();
            try {
                result = getversion.doGetRequest(USER_CREATION);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // An empty or non-JSON body, or one without id, ends in the outer catch and is
                // only logged, so the page gets no call.
                JSONObject objRow = new JSONObject(result);
                if(type.equals("0")){
                    doSNSLogin("06",objRow.getString("id"));
                } else {
                    // Token and expiry are the values LinkedInauth2 left in the user_info
                    // preferences; expiresIn is 0 when none was stored.
                    SharedPreferences pref = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
                    String stoken = pref.getString("accessToken", null);
                    Long expiresIn = pref.getLong("expiresIn", 0);
                    try {
                        JSONObject object = new JSONObject();
                        object.put("snsId",objRow.getString("id"));
                        object.put("tknExprTm", String.valueOf(expiresIn));
                        object.put("acsTkn", stoken);
                        final String send_result = object.toString();
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                run_JS_doLinkedInCallback(send_result);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                Log.e("Authorize","Error Parsing json "+e.getLocalizedMessage());
            }
        }
    }

    public void doAutoLogin() {
        // Runs only when both a push token and a user id are stored and non-empty. Calls within
        // 4000 ms of the last accepted one return early: after a start at t=10000 a call at
        // t=13500 is dropped and one at t=14000 goes through. The posted task sends type -1 with
        // an empty sns_id to the page's doAutoLogin, then starts the place SDK.
        if( getTokenFromPrefs() != null && !getTokenFromPrefs().equals("")  && get_NEW_user_id()!=null && !get_NEW_user_id().equals("")  ){
            // 4초 안에 다시 호출되면 무시
            if (System.currentTimeMillis() - login_startTime < 4000) {
                return;
            }
            login_startTime = System.currentTimeMillis();
            try {
                JSONObject object = new JSONObject();
                object.put("type", "-1");
                object.put("sns_id", "");
                object.put("user_id", get_NEW_user_id());
                object.put("token", getTokenFromPrefs());
                final String send_result = object.toString();
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        run_JS_doAutoLogin(send_result);
                        sdk_on();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void doNLogin() {
        //자동 로긴 부분
        if( getTokenFromPrefs() != null && !getTokenFromPrefs().equals("") && get_NEW_user_id()!=null && !get_NEW_user_id().equals("")  ){
            try {
                String currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

                JSONObject object = new JSONObject();
                object.put("user_id", get_NEW_user_id());
                object.put("token", getTokenFromPrefs());
                object.put("os_type", "A");
                object.put("app_version", currentVersion);
                object.put("model", Build.MODEL);
                object.put("os_version", Build.VERSION.RELEASE);
                object.put("app_language", get_NEW_language());
                final String send_result = object.toString();
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        run_JS_doNLogin(send_result);
                    }
                });
                // Auto login is marked on as soon as the call is posted, before the page has
                // handled it.
                set_auto_login(true);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds {type, sns_id} and calls the page directly rather than through mHandler, so callers
     * must already be on the web view's thread, as the Facebook callback, the onPostExecute
     * methods and the Firebase completion listener here are.
     */
    public void doSNSLogin(final String type, final String snsId) {

        try {

            JSONObject object = new JSONObject();
            object.put("type",type);
            object.put("sns_id",snsId);
            final String send_result = object.toString();
            run_JS_doSNSLogin(send_result);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each run_JS_ method places its argument as the literal argument of a javascript: URL, so p
     * must be valid JavaScript, such as the JSON text the callers build.
     */
    public void run_JS_doAutoLogin(String p) {
        webview.loadUrl("javascript:doAutoLogin(" + p + ")");
    }

    public void run_JS_doLinkedInCallback(String p) {
        webview.loadUrl("javascript:connectLinkedInCallback(" + p + ")");
    }

    public void run_JS_doNLogin(String p) {
        webview.loadUrl("javascript:doNLogin(" + p + ")");
    }

    public void run_JS_doGoogleUserID(String p) {
        webview.loadUrl("javascript:doNGoolgeUserID(" + p + ")");
    }

    /**
     * Sends the stored user id and push token to the page's doNGetToken; a null value leaves its
     * key out of the JSON, since JSONObject.put with null removes the mapping.
     */
    public void run_JS_doGetToden() {
        try {

            JSONObject object = new JSONObject();
            object.put("user_id",get_NEW_user_id());
            object.put("token",getTokenFromPrefs());

            final String send_result = object.toString();
            webview.loadUrl("javascript:doNGetToken(" + send_result + ")");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void run_JS_doSNSLogin(String p) {
        webview.loadUrl("javascript:doSNSLogin(" + p + ")");
    }

    /**
     * Part of the consent chain: after passing the push choice to the page it queues the location
     * consent dialog for the same user.
     */
    public void run_JS_setPushAgree(String p, final String user_id) {
        webview.loadUrl("javascript:setPushAgree(" + p + ")");
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                locationAgreeDialog(user_id);
            }
        });
    }

    /**
     * Passes the location choice to the page, then posts doNLogin inside a second post so it runs
     * after the tasks already queued on mHandler, which ends the consent chain started by
     * doWLogin.
     */
    public void run_JS_setLocAgree(String p) {
        webview.loadUrl("javascript:setLocAgree(" + p + ")");
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        doNLogin();
                    }
                });
            }
        });
    }
    /**
     * Called once per activity, 2000 ms after the home page first finishes loading through a
     * handled navigation (see onPageFinished).
     */
    public void run_JS_doAccessApp() {
        webview.loadUrl("javascript:doAccessApp()");
    }

    /**
     * Methods run on the WebView's bridge thread and each returns at once unless mPageUrl is a
     * site page. Most string parameters are URL-encoded JSON text: they are decoded as UTF-8, then
     * parsed, and a decode or parse failure is only printed.
     */
    public class WebViewInterface {
        private WebView mAppView;
        /**
         * The activity passed in, which shadows the outer static mContext inside this class.
         */
        private Activity mContext;

        public WebViewInterface(Activity context, WebView appView) {
            mAppView = appView;
            mContext = context;
        }

        @JavascriptInterface
        public void doGateSetting(String param) {
            // Stores region and language from text such as {"region":"KOR","language":"KR"},
            // URL-encoded; getString throws when either key is absent, and then neither value is
            // stored.
            if (!isSiteUrl(mPageUrl)) return;
            // 앱 접근시 게이트웨이 설정 (국가, 언어)
            try {
                param = URLDecoder.decode(param,"utf-8");
                try {
                    JSONObject object = new JSONObject(param);
                    String region = object.getString("region");
                    String language = object.getString("language");

                    setE_NEW_region(region);
                    setE_NEW_language(language);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void doWebUrl(String url) {
            if (!isSiteUrl(mPageUrl)) return;
            // Opens the raw url, not decoded, with ACTION_VIEW through the static activity;
            // startActivity throws ActivityNotFoundException when no app handles it.
            Intent i_web =new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
            activity.startActivity(i_web);
        }

        @JavascriptInterface
        public void doWLogin(final String param) {
            // Marks the app logged in, then does the rest through mHandler: store the profile
            // fields, choose between direct login and the consent dialogs, and start location
            // tracking when allowed.
            if (!isSiteUrl(mPageUrl)) return;
            // 앱 웹 사용자 정보 동기화
            set_isLogin(true);


            mHandler.post(new Runnable() {
                public void run() {
                    // Takes the Firebase instance token as the push token when none is stored yet,
                    // so the comparison with token_list below has a value to match.
                    if( getTokenFromPrefs() == null || getTokenFromPrefs().equals("")  ) {
                        set_TokenFromPrefs(FirebaseInstanceId.getInstance().getToken());
                    }

                    try {
                        String decoded = URLDecoder.decode(param,"utf-8");

                        try {
                            JSONObject object = new JSONObject(decoded);

                            final String user_id = object.getString("user_id");
                            final String customer_profile_id = object.getString("customer_profile_id");
                            final String loc_agree = object.getString("loc_agree");
                            final String push_agree = object.getString("push_agree");
                            // token_list is a string holding a JSON array such as ["t1","t2"];
                            // text that isn't an array throws JSONException before any profile
                            // field is stored.
                            final String token_list = object.getString("token_list"); // token 리스트형
                            JSONArray new_arr = new JSONArray(token_list);
                            int i;
                            int f=0;

                            setE_NEW_user_id(user_id);
                            setE_NEW_customer_profile_id(customer_profile_id);
                            setE_NEW_loc_agree(loc_agree);
                            setE_NEW_push_agree(push_agree);


                            // If the stored token is one of the server's tokens, such as t2 in
                            // ["t1","t2"], f becomes 1 and the device logs in directly; otherwise
                            // the push consent dialog starts the chain of prompts that also ends
                            // in doNLogin.
                            if(token_list!= null){
                                for(i=0; i<new_arr.length(); i++){
                                    if( getTokenFromPrefs() != null && new_arr.get(i) != null&& getTokenFromPrefs().equals( new_arr.get(i).toString())  ) {
                                        f = 1;

                                        break;
                                    }
                                }

                                if( f== 1) {
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            doNLogin();
                                        }
                                    });

                                } else  {
                                    pushAgreeDialog(user_id);
                                }
                            } else {
                                pushAgreeDialog(user_id);
                            }

                            // With location consent Y the SDK starts only when both location
                            // permissions are held; otherwise they are requested with code 113 and
                            // tracking waits for a later consent or login.
                            if(loc_agree != null && loc_agree.equals("Y") ) {
                                int gpsPermission = ContextCompat.checkSelfPermission(WebViewActivityKStart.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
                                int coarsPermission = ContextCompat.checkSelfPermission(WebViewActivityKStart.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                                if (gpsPermission != PackageManager.PERMISSION_GRANTED || coarsPermission != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(WebViewActivityKStart.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},113);
                                } else {

                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            sdk_on();

                                    if( get_loplatsend() ) {
                                        // The send flag is cleared before reporting, so one stored
                                        // place event is sent once. The nested checks report it in
                                        // every case but one: tags equal event locations 1, 2, 3
                                        // and 4 while the client code is none of LOC_CNTR,
                                        // LOC_ETKT, LOC_JINIPLAY and LOC_POINT. Tags that match
                                        // only event 1, for example, fall into the event 2 else
                                        // branch and are reported.
                                        set_loplatsend(false);
                                        /**
                                         * Top Event #1.
                                         */
                                        if (!get_client_code().equals("LOC_CNTR") && getEvent1_location().equals(get_tags()) ) {

                                            /**
                                             * Top Event #2.
                                             */

                                            if (!get_client_code().equals("LOC_ETKT") && getEvent2_location().equals(get_tags())) {

                                                /**
                                                 * Top Event #3.
                                                 */
                                                if (!get_client_code().equals("LOC_JINIPLAY") && getEvent3_location().equals(get_tags())) {

                                                    /**
                                                     * Top Event #4.
                                                     */
                                                    if (get_client_code().equals("LOC_POINT") || !getEvent4_location().equals(get_tags())) {
                                                        // Reached when tags match events 1 to 3 and the
                                                        // client code is not one of the three excluded
                                                        // there; the event is reported only when the code is
                                                        // LOC_POINT or the tags differ from event 4.
                                                        sendLoplatResponseToApplication_Trachking("placeevent", "",
                                                                get_pp(), get_name(), get_tags(), get_floor(), get_category(), get_client_code());
                                                    }

                                                } else {
                                                    sendLoplatResponseToApplication_Trachking("placeevent", "",
                                                            get_pp(), get_name(), get_tags(), get_floor(), get_category(), get_client_code());

                                                }
                                            } else {
                                                sendLoplatResponseToApplication_Trachking("placeevent", "",
                                                        get_pp(), get_name(), get_tags(), get_floor(), get_category(), get_client_code());
                                            }
                                        } else {
                                            sendLoplatResponseToApplication_Trachking("placeevent", "",
                                                    get_pp(), get_name(), get_tags(), get_floor(), get_category(), get_client_code());
                                        }
                                    }
                                        }
                                    });


                                }
                            }
                        } catch (JSONException e) {
                            // Parse failures are shown to the user as a toast with the exception
                            // text as well as printed.
                            Toast.makeText(WebViewActivityKStart.this, "예외 1"+e, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } catch (UnsupportedEncodingException e) {
                        Toast.makeText(WebViewActivityKStart.this, "예외 2"+e, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void doClickSNSLogin(String param) {
            // type chooses the provider: 01 clicks the Facebook button, 02 the Naver button, 05
            // starts Google sign-in, 06 opens LinkedInauth2 with request 1800, and any other value
            // does nothing. Results come back through callbackManager, mOAuthLoginHandler or
            // onActivityResult.
            if (!isSiteUrl(mPageUrl)) return;
            // 앱 SNS 로그인
            try {
                param = URLDecoder.decode(param,"utf-8");
                try {
                    JSONObject object = new JSONObject(param);
                    final String type = object.getString("type");
                    if( type.equals("01") ) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                loginBUtton.performClick();
                            }
                        });
                    } else
                    if( type.equals("02") ) { // 네이버 로그인
                        mHandler.post(new Runnable() {
                            public void run() {
                                mOAuthLoginButton.performClick();
                            }
                        });
                    } else
                        if( type.equals("05") ) { // 구글로긴
                            signIn();
                        } else
                    if( type.equals("06") ) { // 링크드인 로그인
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                Intent i = new Intent(WebViewActivityKStart.this, LinkedInauth2.class);
                                startActivityForResult(i, 1800);
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void doCheckAutoLogin() {
            if (!isSiteUrl(mPageUrl)) return;
            // Auto login runs only while the flag set by doNLogin is on; doAutoLogin then applies
            // its own token, user id and 4-second checks.
            if( get_auto_login() ) //자동로그인
                doAutoLogin();
        }


        @JavascriptInterface
        public void doLogOutClean() {
            // Both logout methods turn auto login off and stop the place SDK; only doLogOut also
            // clears the logged-in flag that doWLogin set.
            if (!isSiteUrl(mPageUrl)) return;
            set_auto_login(false);
            sdk_off();
        }
        @JavascriptInterface
        public void doLogOut() {
            if (!isSiteUrl(mPageUrl)) return;
            set_auto_login(false);
            sdk_off();
            set_isLogin(false);
        }

        @JavascriptInterface
        public void doPushSetting(String param) {
            // Reads push_agree and result_message from the decoded JSON; an absent key ends in a
            // printed JSONException.
            if (!isSiteUrl(mPageUrl)) return;
            // 앱 푸쉬 설정
            try {
                param = URLDecoder.decode(param,"utf-8");
                try {
                    JSONObject object = new JSONObject(param);
                    final String push_agree = object.getString("push_agree");
                    final String result_message = object.getString("result_message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void doLocationSetting(String param) {
            // Reads loc_agree and result_message from the decoded JSON; an absent key ends in a
            // printed JSONException.
            if (!isSiteUrl(mPageUrl)) return;
            // 위치 정보 동의 설정
            try {
                param = URLDecoder.decode(param,"utf-8");
                try {
                    JSONObject object = new JSONObject(param);
                    final String loc_agree = object.getString("loc_agree");
                    final String result_message = object.getString("result_message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void doNQRRead() {
            // Posts the camera check; with permission the zxing scan starts and its SCAN_RESULT
            // extra reaches onActivityResult, which forwards part of the code as doQRSetting.
            if (!isSiteUrl(mPageUrl)) return;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    checkPermission();
                }
            });
        }
        @JavascriptInterface
        public void doNPdfReader(String param) {
            if (!isSiteUrl(mPageUrl)) return;
            try {
                param = URLDecoder.decode(param,"utf-8");
                try {
                    JSONObject object = new JSONObject(param);
                    String url = object.getString("url");
                    final String resultURL = (url.contains("http"))?url:"http:"+url;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String viewURL = "http://docs.google.com/viewer?url="+resultURL;
                    intent.setDataAndType(Uri.parse(viewURL) , "text/html");
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void doNSMSReceive(String param) {
            if (!isSiteUrl(mPageUrl)) return;
            // SMS 수신
            try {
                param = URLDecoder.decode(param,"utf-8");
                try {
                    JSONObject object = new JSONObject(param);
                    String telnum = object.getString("telnum");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void doNPackageRun(String param) {
            if (!isSiteUrl(mPageUrl)) return;
            try {
                param = URLDecoder.decode(param,"utf-8");
                try {
                    JSONObject object = new JSONObject(param);
                    String resultPackage = object.getString("package");
                    // getLaunchIntentForPackage returns null for a package that is not installed
                    // or has no launch activity, so nothing starts then.
                    Intent sendIntent = getPackageManager().getLaunchIntentForPackage(resultPackage);
                    // 설치되지 않은 앱이면 실행하지 않음
                    if (sendIntent != null) {
                        startActivity(sendIntent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void doOCRRead(String data) {
            // OCRcheckPermission starts CaptureActivity, whose MRZ text comes back with request
            // 900 and is handed to PassPort_Result.
            if (!isSiteUrl(mPageUrl)) return;
            // 여권 OCR 스캔
            OCRcheckPermission();
        }

        @JavascriptInterface
        public void doGoogleLogin() {
            if (!isSiteUrl(mPageUrl)) return;
            // Uses WEB_SIGN_IN, so the signed-in account profile goes to the page's
            // doNGoolgeUserID instead of an SNS login.
            WebsignIn();
        }

        @JavascriptInterface
        public void doNotToken() {
            if (!isSiteUrl(mPageUrl)) return;
            // Answers the page's token request through run_JS_doGetToden, posted so that loadUrl
            // runs via mHandler rather than on the bridge thread.
            mHandler.post(new Runnable() {
                public void run() {
                    run_JS_doGetToden();
                }
            });
        }

        @JavascriptInterface
        public void connectLinkedIn() {
            if (!isSiteUrl(mPageUrl)) return;
            // Request 1801 makes onActivityResult run getSendTokenTask in mode 1, which returns
            // the LinkedIn id and token to the page's connectLinkedInCallback instead of logging
            // in.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    Intent i = new Intent(WebViewActivityKStart.this, LinkedInauth2.class);
                    startActivityForResult(i, 1801);
                }
            });
        }
    }

    private void checkPermission() {

        int cameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);

        // Without camera permission this only asks for it with code 113 and returns; the scan
        // starts on a later call once permission is held.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA},113);
        } else {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.initiateScan();
        }
    }

    private void OCRcheckPermission() {

        int cameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);

        // Code 114 lets onRequestPermissionsResult start the capture right after the dialog; with
        // permission already held the capture starts at once with request 900.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA},114);
        } else {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 900);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result first goes to callbackManager for Facebook, then to the one branch for its
        // request code; the QR check at the end runs for any request code whose intent carries a
        // SCAN_RESULT extra.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            // A null result retries through WebsignIn, so the second attempt returns its profile
            // to the page instead of logging in; an unsuccessful result is dropped silently.
            if ( result == null) {
               WebsignIn();
            } else {
                if (result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    firebaseAuthWithGoogle(acct, acct.getId(), true);
                }
            }
        } else if (requestCode == WEB_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            GoogleSignInAccount acct = result.getSignInAccount();
            firebaseAuthWithGoogle(acct, acct.getId(), false);
        } else if (requestCode == 10) {
            // Request 10 is the ISP payment app started in handleUri: RESULT_CANCELED calls the
            // page's doPayment, any other result its doFail.
            if (resultCode == RESULT_CANCELED) {
                webview.loadUrl("javascript:doPayment()");
            } else {
                webview.loadUrl("javascript:doFail()");
            }
        //OCR
        } else if (requestCode == 900) {
            if (resultCode == RESULT_OK) {
                // The raw MRZ text is also kept in the static Result_Passport.
                Result_Passport = intent.getStringExtra(CaptureActivity.MRZ_RESULT);
                PassPort_Result(Result_Passport);
            }
        } else if (requestCode == 1800) {
            // LinkedInauth2 leaves the access token in the user_info preferences; nothing happens
            // when it stored none.
            SharedPreferences pref = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
            String stoken = pref.getString("accessToken", null);
            if(stoken != null) {
                linked_in_TOKEN = stoken;
                String url = getProfileUrl(stoken);
                new getSendTokenTask().execute(url,"0");
            }
        } else if (requestCode == 1801) {
            SharedPreferences pref = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
            String stoken = pref.getString("accessToken", null);
            if(stoken!= null) {
                linked_in_TOKEN = stoken;
                String url = getProfileUrl(stoken);
                new getSendTokenTask().execute(url, "1");
            }
        }

        // QR 스캔 결과
        // 예약 번호는 23~29 번째 글자; 그보다 짧은 코드는 보내지 않는다
        if (intent != null && intent.getStringExtra("SCAN_RESULT") != null && intent.getStringExtra("SCAN_RESULT").length() >= 29) {
            mHandler.post(new Runnable() {
                public void run() {
                    JSONObject object = new JSONObject();
                    try {

                        String temp_booking_number = intent.getStringExtra("SCAN_RESULT");

                        // substring(23,29) takes the six characters at indices 23 to 28, which the
                        // length check of at least 29 guarantees exist; if those indices hold
                        // ABC123 the page receives {"qrcode":"ABC123"}.
                        object.put("qrcode", temp_booking_number.substring(23,29));
                        final String send_result = object.toString();
                        webview.loadUrl("javascript:doQRSetting(" + send_result + ")");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Returns the activity from the latest onStart, or null before any onStart.
     */
    public static WebViewActivityKStart instance() {
        return activity;
    }
    @Override
    protected void onStart() {
        super.onStart();
        activity = this;
    }

    private String abstrackNumber(String source) {
        // Source를 입력받아 Number(0-9)의 값만 살리고 빈공백으로 치환

        String tempFrom3 = "([^\\d])"; //[^0-9] -> [^\d]
        // Every non-digit is replaced with nothing, so "code: 12-34" gives "1234", and an empty or
        // digit-free source gives an empty string.
        Pattern p = Pattern.compile(tempFrom3);
        Matcher m = p.matcher(source);
        StringBuffer sb = new StringBuffer();
        while (m.find())
            m.appendReplacement(sb, "");
        m.appendTail(sb);
        return sb.toString();
    }

    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct, String userid, boolean login_mode) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        // Exchanges the Google ID token for a Firebase sign-in; only after that succeeds does
        // either result reach the page, and a failure is only logged. The ID token exists because
        // the sign-in options requested it with the web client id.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);

        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            mAuth.getCurrentUser();
                            // login_mode true sends the Google id as SNS type 05; false sends the
                            // full account profile to the page's doNGoolgeUserID.
                            if(login_mode){
                                doSNSLogin("05", userid);
                            } else {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("Account_name", acct.getAccount().name);
                                    object.put("Account_type", acct.getAccount().type);
                                    // Keys are sent exactly as written, including DisplayName()
                                    // with its parentheses, so the page must read those exact
                                    // names.
                                    object.put("DisplayName()", acct.getDisplayName());
                                    object.put("Email", acct.getEmail());
                                    object.put("FamilyName", acct.getFamilyName());
                                    object.put("GivenName", acct.getGivenName());
                                    object.put("Id", acct.getId());
                                    object.put("IdToken", acct.getIdToken());
                                    object.put("PhotoUrl", acct.getPhotoUrl().toString());
                                    object.put("ServerAuthCode", acct.getServerAuthCode());
                                    final String send_result = object.toString();
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            run_JS_doGoogleUserID(send_result);
                                        }
                                    });

                                } catch(JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                        }
                    }
                });
    }


    private void signIn() {
        // signIn and WebsignIn launch the same intent; only the request code decides how
        // onActivityResult uses the account.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    private void WebsignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, WEB_SIGN_IN);
    }

    private void initData() {
        // Registers the Naver client id, secret and display name with the shared OAuthLogin
        // instance; this must happen before the Naver button or handler use it.
        mOAuthLoginInstance = OAuthLogin.getInstance();
        mOAuthLoginInstance.init(mContext , OAUTH_CLIENT_ID, OAUTH_CLIENT_SECRET, OAUTH_CLIENT_NAME);
    }

    public void onInitPlaceEngine() {
        // Starts the place SDK with a 30000 ms tracking scan period; a start result of 0 is logged
        // as started, any other value as failed.
        if (Plengi.getInstance(this).init("LOPLAT_CLIENT_ID", "LOPLAT_CLIENT_SECRET", "hello_world_123") == 0) {
        }
        Plengi.getInstance(this).setMonitoringType(1);
        Plengi.getInstance(this).setScanPeriodTracking(30000);
        if (Plengi.getInstance(this).start() == 0) {
            Log.d("sleet", "loplat started");
        } else {
            Log.d("sleet", "loplat start failed");
        }
    }

    // 네이버 사용자 정보 조회
    private class RequestApiTask extends AsyncTask<Void, Void, Void> {
        /**
         * Fetches the Naver profile in the background with the stored access token, parses it into
         * the activity's profile fields, then on the main thread sends the Naver id as SNS type
         * 02.
         */
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected  Void doInBackground(Void... voids) {
            String token = mOAuthLoginInstance.getAccessToken(mContext);
            String header = "Bearer " + token; // Bearer 다음에 공백 추가
            try {
                String apiURL = "https://openapi.naver.com/v1/nid/me";
                URL url = new URL(apiURL);
                HttpURLConnection con = (HttpURLConnection)url.openConnection();
                con.setRequestMethod("GET");
                con.setRequestProperty("Authorization", header);
                int responseCode = con.getResponseCode();
                BufferedReader br;
                if(responseCode==HttpURLConnection.HTTP_OK) { // 정상 호출
                    br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                } else {  // 에러 발생
                    // A non-200 reply is read from the error stream instead; a body without a
                    // response object fails parsing below and sets email to null.
                    br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
                }
                String inputLine;
                StringBuffer response = new StringBuffer();
                while ((inputLine = br.readLine()) != null) {
                    response.append(inputLine);
                }
                br.close();

                Pasingversiondata(response.toString());
            } catch (Exception e) {
                System.out.println(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.d("myLog", "emedail " + email);
            Log.d("myLog", "name " + name);
            Log.d("myLog", "nickname " + id);
            // Only a null email counts as failure, and the parser sets null solely on a JSON
            // error, so a profile whose email is absent, stored as an empty string, still logs in.
            if(email == null)
                Toast.makeText(mContext, "로그인 실패하였습니다.  잠시후 다시 시도해 주세요!!", Toast.LENGTH_SHORT).show();
            else {
                doSNSLogin("02", send_snsid);
            }
        }
        private void Pasingversiondata(String xmldata){
            try {
                // Expects {"response":{...}}; each profile key that is absent or null becomes an
                // empty string, and send_snsid takes the Naver id.
                JSONObject objRow = new JSONObject(xmldata);

                String objData = objRow.getString("response");

                objRow = new JSONObject(objData);


                String gender = !objRow.isNull("gender")  ?  objRow.getString("gender") : "";
                String age = !objRow.isNull("age")?objRow.getString("age"):"";
                String profile_image = !objRow.isNull("profile_image")?objRow.getString("profile_image"):"";
                String enc_id = !objRow.isNull("enc_id")?objRow.getString("enc_id"):"";
                String nickname = !objRow.isNull("nickname")?objRow.getString("nickname"):"";
                String id = !objRow.isNull("id")?objRow.getString("id"):"";
                String name = !objRow.isNull("name")?objRow.getString("name"):"";
                String birthday = !objRow.isNull("birthday")?objRow.getString("birthday"):"";
                String email = !objRow.isNull("email")?objRow.getString("email"):"";
                WebViewActivityKStart.this.age = age;
                WebViewActivityKStart.this.nickname = nickname;
                WebViewActivityKStart.this.profile_image=profile_image;
                WebViewActivityKStart.this.enc_id=enc_id;
                WebViewActivityKStart.this.gender=gender;
                WebViewActivityKStart.this.id=id;
                WebViewActivityKStart.this.name=name;
                WebViewActivityKStart.this.birthday = birthday;
                WebViewActivityKStart.this.email = email;

                send_snsid =  WebViewActivityKStart.this.id;

            } catch (JSONException e) {
                WebViewActivityKStart.this.email = null;
                e.printStackTrace();
            }


            XmlPullParserFactory pullParserFactory;

            try {
                pullParserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = pullParserFactory.newPullParser();
                InputStream inputstream = new ByteArrayInputStream(xmldata.getBytes("UTF-8"));
                parser.setInput(inputstream, "UTF-8");
                int parserEvent = parser.getEventType();
            }catch( Exception e ) {

                Log.e("dd", "Error in network call", e);

            }

        }

    }

    /**
     * Chrome client of pop-up child windows: when the page closes its window, the child is removed
     * from the frame and the main view is shown again.
     */
    private class WebChromeClientClose extends  WebChromeClient {

        @Override
        public void onCloseWindow(WebView window) {
            Log.d("oiyu", "WebviewWindowOpenActivity : WebChromeClientClose - onCloseWindow");
            super.onCloseWindow(window);
            frame_layout.removeView(window);
            webview.setVisibility(View.VISIBLE);
            frame_layout.setVisibility(View.GONE);
        }

    }

    public class GETVERSION
    {
        OkHttpClient client = new OkHttpClient();

        /**
         * Blocking GET that returns the body as text; GetAppConfigTask calls it from
         * doInBackground.
         */
        String run(String url) throws IOException {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = client.newCall(request).execute();
            return response.body().string();
        }
    }

    /**
     * Set from preferences in onActivityResult before getSendTokenTask starts; SendToken reads it
     * for its bearer header.
     */
    String linked_in_TOKEN ="";

    // 최신 앱 버전 확인
    private class GetAppConfigTask extends AsyncTask<String, Integer, String > {

        @Override
        protected String doInBackground(String... params) {
            // A network failure leaves an empty result, which compares below any non-empty
            // installed version, so no prompt appears.
            String result = "";

            GETVERSION getversion = new GETVERSION();
            try {
                result = getversion.run("https://config.carrier.example/androidVersion.html");
            } catch (IOException e) {
                e.printStackTrace();
            }


            return result;
        }

        @Override
        protected void onPostExecute(String latestVersionName) {
            String versionchanged ="";
            String versionName;
            try {

                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

                if(latestVersionName != null&&versionName != null){
                    // Versions compare as plain strings, character by character: latest 2.1.0
                    // against installed 2.0.5 first differs at index 2 where 1 is above 0, so 1
                    // marks an update.
                    versionchanged = (latestVersionName.compareTo(versionName) > 0) ? "1" : "0";

                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }

            // The update prompt can't be dismissed by touching outside; Confirm opens the store
            // page for this package and finishes the activity, Cancel only closes it, and Korean
            // resources are used for KR or ko.
            if( versionchanged.equals("1")) {
                if( get_NEW_language().equals("KR")||get_NEW_language().equals("ko")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivityKStart.this);
                    builder.setMessage(R.string.ApkVersionCheck_ko)
                            .setCancelable(false)
                            .setPositiveButton(R.string.Confirm_ko, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Uri storeUrl = Uri.parse("market://details?id=com.sydevel.android");
                                    Intent myStoreIntent = new Intent(Intent.ACTION_VIEW, storeUrl);
                                    startActivity(myStoreIntent);
                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.Cancel_ko, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivityKStart.this);
                    builder.setMessage(R.string.ApkVersionCheck)
                            .setCancelable(false)
                            .setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Uri storeUrl = Uri.parse("market://details?id=com.sydevel.android");
                                    Intent myStoreIntent = new Intent(Intent.ACTION_VIEW, storeUrl);
                                    startActivity(myStoreIntent);
                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

        }
    }



    public void updateList(String title, String text) {

        // Keeps the text after the first 인증번호 and strips it to digits; text without that word has
        // no index 1 and throws ArrayIndexOutOfBoundsException.
        String mString = text.split("인증번호")[1];

        abstrackNumber(mString);
    }

    public void pushAgreeDialog(final String user_id) {
        AlertDialog.Builder popupBuilder ;


        // Non-cancelable push consent prompt, in Korean for KR or ko and in English otherwise.
        // Either button sends {user_id, push_agree} with Y or N to the page's setPushAgree through
        // mHandler, which then opens locationAgreeDialog for the same user.
        popupBuilder = new AlertDialog.Builder(this);

        if(get_NEW_language().equals("KR")||get_NEW_language().equals("ko"))
              {popupBuilder.setTitle(getString(R.string.push_popup_title_ko))
                .setMessage(getString(R.string.push_popup_ko))
                .setCancelable(false) // 일단은 특정 영역을 터치시 dialog가 사라지는것을 방지
                .setNegativeButton(getString(R.string.Cancel_ko), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("user_id",user_id);
                                    object.put("push_agree","N");
                                    final String send_result = object.toString();
                                    run_JS_setPushAgree(send_result,user_id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialog.dismiss();

                    }
                }).setCancelable(false).setPositiveButton(getString(R.string.Confirm_ko),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject object = new JSONObject();
                                            object.put("user_id",user_id);
                                            object.put("push_agree","Y");
                                            final String send_result = object.toString();
                                            run_JS_setPushAgree(send_result,user_id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                dialog.dismiss();


                            }
                        });
            AlertDialog alert = popupBuilder.create();

            alert.show();
        }else {
            popupBuilder.setTitle(getString(R.string.push_popup_title))
                    .setMessage(getString(R.string.push_popup))
                    .setCancelable(false) // 일단은 특정 영역을 터치시 dialog가 사라지는것을 방지
                    .setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("user_id",user_id);
                                        object.put("push_agree","N");
                                        final String send_result = object.toString();
                                        run_JS_setPushAgree(send_result,user_id);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            dialog.dismiss();

                        }

                    }).setCancelable(false)
                    .setPositiveButton(getString(R.string.Confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject object = new JSONObject();
                                                object.put("user_id",user_id);
                                                object.put("push_agree","Y");
                                                final String send_result = object.toString();
                                                run_JS_setPushAgree(send_result,user_id);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                    dialog.dismiss();


                                }

                            });
            AlertDialog alert = popupBuilder.create();

            alert.show();
        }
    }
    public void locationAgreeDialog(final String user_id) {
        AlertDialog.Builder popupBuilder ;


        // Same shape for location consent: either choice goes to setLocAgree and on to doNLogin,
        // while Confirm also starts the place SDK and calls the page directly from the click
        // handler instead of posting.
        if(get_NEW_language().equals("KR")||get_NEW_language().equals("ko"))
          {  popupBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            popupBuilder .setTitle(getString(R.string.push_popup_title_ko))
                    .setMessage(getString(R.string.location_agree_ment_ko))
                    .setCancelable(false) // 일단은 특정 영역을 터치시 dialog가 사라지는것을 방지
                    .setNegativeButton(getString(R.string.Cancel_ko), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("user_id",user_id);
                                        object.put("loc_agree","N");
                                        final String send_result = object.toString();
                                        run_JS_setLocAgree(send_result);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            dialog.dismiss();

                        }
                    }).setCancelable(false).setPositiveButton(getString(R.string.Confirm_ko),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("user_id",user_id);
                                        object.put("loc_agree","Y");
                                        final String send_result = object.toString();
                                        run_JS_setLocAgree(send_result);
                                        sdk_on();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();

                                }

                            });
            AlertDialog alert = popupBuilder.create();

            alert.show();
        } else {
            popupBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            popupBuilder .setTitle(getString(R.string.push_popup_title))
                    .setMessage(getString(R.string.location_agree_ment))
                    .setCancelable(false) // 일단은 특정 영역을 터치시 dialog가 사라지는것을 방지
                    .setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("user_id",user_id);
                                        object.put("loc_agree","N");
                                        final String send_result = object.toString();
                                        run_JS_setLocAgree(send_result);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            dialog.dismiss();

                        }
                    }).setCancelable(false).setPositiveButton(getString(R.string.Confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("user_id",user_id);
                                        object.put("loc_agree","Y");
                                        final String send_result = object.toString();
                                        run_JS_setLocAgree(send_result);
                                        sdk_on();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();

                                }

                            });
            AlertDialog alert = popupBuilder.create();

            alert.show();
        }
    }
    // 방문 기록이 있으면 이전 페이지로, 없으면 두 번 눌러 종료
    @Override
    public void onBackPressed() {

        // Entries from the verification host are removed first. If nothing is left, or the newest
        // entry is a booking page, the site's main page loads and the history is cleared;
        // otherwise the newest entry loads and is popped. With [A, cert page, B] the cert page is
        // dropped, B loads and the history becomes [A].
        if (previous.size() > 0) {

            List<String> tempList = new ArrayList<String>();
            int i;

            for(i=0; i<previous.size(); i++) {
                if( previous.get( i ).contains("kmcert.com")) {

                } else {
                    tempList.add(previous.get(i));
                }
            }

            previous = new ArrayList<String>();

            for(i=0; i<tempList.size(); i++) {
                previous.add(tempList.get(i));
            }

            // only verification pages were kept: back to the site's main page
            if( previous.isEmpty() || previous.get( previous.size() - 1 ).contains("booking")) {
                webview.loadUrl(hostURL+".carrier.example");
                previous = new ArrayList<String>();

            } else {
                webview.loadUrl(previous.get(previous.size() - 1));
                if (resultLogin.contains("Y") == false &&
                        (previous.get(previous.size() - 1).equals(	hostURL+".carrier.example/")
                                || previous.get(previous.size() - 1).equals(hostURL+".carrier.example/login/login") ||
                                previous.get(previous.size() - 1).equals(hostURL2+".carrier.example/")
                                || previous.get(previous.size() - 1).equals(hostURL2+".carrier.example/login/login")
                        )) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                        }
                    });
                }

                previous.remove(previous.size() - 1);
            }
        } else {
            long currentTime = System.currentTimeMillis();
            // Without history a press within 2000 ms of the previous one exits: presses at t=5000
            // and t=6500 finish, at t=5000 and t=7500 only show the hint again; backtime is
            // updated either way.
            if (backtime + 2000 > currentTime) {
                finish();
            } else {

                showToast(getResources().getString(R.string.back));
            }

            backtime = currentTime;
        }
    }

    private WebView getWebViewChild(Context context) {

        // Builds the pop-up view: JavaScript and nested windows on, cache off, all mixed content
        // allowed, the same navigation client as the main view and WebChromeClientClose. No
        // JavaScript bridge is added, so pages in it can't reach WebViewInterface.
        WebView web = new WebView(context);


        WebSettings webSettings = web.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        web.setWebViewClient(new XWalkResponceClient());
        //android 5.0 HTTPS 사용 적용
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);


            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(web, true);
        }

        web.setWebChromeClient(new WebChromeClientClose());


        return web;
    }

    private class WebChromeClientCreate extends WebChromeClient {
        @Override
        // 웹뷰 새창 띄우기를 처리해주는 부분입니다.
        public boolean onCreateWindow(final WebView view,
                                      boolean isDialog, boolean isUserGesture, Message resultMsg) {

            // Swaps the main view for the frame holding a new child; the child must be set on the
            // transport and the message sent for the page's window.open to receive it, and
            // returning true reports that the window was created.
            frame_layout.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
            WebView web = getWebViewChild(view.getContext());
            frame_layout.addView(web);

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(web);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onCloseWindow(WebView view) {
            super.onCloseWindow(view);
            Log.v("issue", "onCloseWindow");

            frame_layout.removeView(view);
            webview.setVisibility(View.VISIBLE);
            frame_layout.setVisibility(View.GONE);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 113, used for location and for the QR camera, only reads the first grant result;
        // code 114 continues the passport scan by starting CaptureActivity with request 900.
        switch (requestCode) {
            case 113:
                boolean permissionCheck = false;
                if (grantResults.length > 0) {
                    permissionCheck = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                }
                break;

            case 114:
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 900);
                break;
            default:
                break;
        }
    }

    // 여권 MRZ 두 줄을 읽어 웹에 전달
    public void PassPort_Result(String passport_result) {
        // Splits the MRZ text into lines, where token[0] is the name line and token[1] the data
        // line, so text with fewer than two lines throws. Fields come from fixed positions: number
        // 0 to 8 and its check digit at 9, nationality 10 to 12, birth date 13 to 18, sex 20,
        // expiry 21 to 26 of the data line; issuing country 2 to 4 and names from 5 to 43 of the
        // name line.
        StringTokenizer st = new StringTokenizer(passport_result, "\n");
        int count = st.countTokens();
        String[] token = new String[count];
        for(int ii= 0; ii< count;ii++) {
            token[ii] = st.nextToken();}
        String passportnumber=null;
        int passportCheckdigit = 0;
        int pnCheckdigit = 0;
        String passportregionCode = null;
        String birthday=null;
        int birthdayCheckdigit = 0;
        int sexCheckdigit = 0;
        int passportValiditydate = 0;
        String sex = null;
        String passportvaliditydate=null;
        String passportcountrycode =null;
        String joinname = null;
        String secondname = null;
        String secondname2 = null;
        String thirdname = null;
        int finalCheckdigit;
        int finalpn;
        String region = null;

        passportnumber = token[1].substring(0,9);
        passportCheckdigit = Integer.parseInt(token[1].substring(9,10));
        // Weighted 7-3-1 sum over the nine number characters using return_checkdigit values;
        // finalpn keeps the sum divided by 10.
        pnCheckdigit = (
                (return_checkdigit(token[1].substring(0,1))*7) +
                        (return_checkdigit(token[1].substring(1,2))*3) +
                        (return_checkdigit(token[1].substring(2,3))*1) +
                        (return_checkdigit(token[1].substring(3,4))*7) +
                        (return_checkdigit(token[1].substring(4,5))*3) +
                        (return_checkdigit(token[1].substring(5,6))*1) +
                        (return_checkdigit(token[1].substring(6,7))*7) +
                        (return_checkdigit(token[1].substring(7,8))*3) +
                        (return_checkdigit(token[1].substring(8,9))*1));
        finalpn = pnCheckdigit/10;


        passportregionCode = token[1].substring(10,13);
        region = passportregionCode;
        birthday = token[1].substring(13,19);
        birthdayCheckdigit = return_checkdigit(token[1].substring(13,14))*7
                +return_checkdigit(token[1].substring(14,15))*3
                +return_checkdigit(token[1].substring(15,16))*1
                +return_checkdigit(token[1].substring(16,17))*7
                +return_checkdigit(token[1].substring(17,18))*3
                +return_checkdigit(token[1].substring(18,19))*1;

        sexCheckdigit =  Integer.parseInt(token[1].substring(19,20));
        sex = token[1].substring(20,21);
        passportvaliditydate = token[1].substring(21,27);
        passportValiditydate = sexCheckdigit;

        passportcountrycode = token[0].substring(2,5);


        joinname = token[0].substring(5,44);


        // StringTokenizer treats each < as a delimiter and skips runs of them, so KIM<<GIL<DONG<<<
        // yields KIM, GIL and DONG, giving lastName KIM and firstName GILDONG; a name line with a
        // single part leaves one token, and reading token3[1] then throws.
        StringTokenizer st2 = new StringTokenizer(joinname, "<<");

        int count3 = st2.countTokens();
        String[] token3 = new String[count3];

        for(int ii= 0; ii< count3;ii++) {
            token3[ii] = st2.nextToken();}
        secondname = token3[0];
        if (count3 > 2) {
            secondname2 = token3[1];
            thirdname = token3[2];
        } else {
            secondname2 = token3[1];
            thirdname = "";
        }
        try {
            secondname2 = secondname2 + thirdname;

            Calendar c =Calendar.getInstance();
            int yy = c.get(Calendar.YEAR);

            String year = birthday.substring(0,2);
            String frontyear ="";
            // Century choice: 20 when 20YY is before the current year, else 19; birth digits 05
            // give 2005..., while digits 85 give 1985... because 2085 is not before the current
            // year.
            if( yy > (Integer.parseInt("20"+year)) ) {
                frontyear = "20";
            } else {
                frontyear = "19";
            }

            JSONObject object = new JSONObject();
            object.put("firstName",secondname2);
            object.put("lastName",secondname);
            object.put("sex",sex);
            object.put("dateOfBirth",frontyear+birthday);
            object.put("region",region);
            object.put("passportNumber",passportnumber);
            // The expiry date always gets the 20 prefix.
            object.put("expirationDate","20"+passportvaliditydate);
            object.put("issuingContry",passportcountrycode);


            final String send_result = object.toString();
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    run_JS_doOCRSetting(send_result);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void run_JS_doOCRSetting(String p) {
        webview.loadUrl("javascript:doOCRSetting(" + p + ")");
    }

    // MRZ 문자의 체크 디지트 값 ('<' 는 0, A-Z 는 10-35)
    public int return_checkdigit(String code) {
        // Each call compares one one-character string; input matching none of the branches leaves
        // calc at its initial 0.
        int calc=0;
        if(code.equals("<"))
        {calc =0;}
        else if(code.equals("A"))
        {calc =10;}
        else if(code.equals("B"))
        {calc =11;}
        else if(code.equals("C"))
        {calc =12;}
        else if(code.equals("D"))
        {calc =13;}
        else if(code.equals("E"))
        {calc =14;}
        else if(code.equals("F"))
        {calc =15;}
        else if(code.equals("G"))
        {calc =16;}
        else if(code.equals("H"))
        {calc =17;}
        else if(code.equals("I"))
        {calc =18;}
        else if(code.equals("J"))
        {calc =19;}
        else if(code.equals("K"))
        {calc =20;}
        else if(code.equals("L"))
        {calc =21;}
        else if(code.equals("M"))
        {calc =22;}
        else if(code.equals("N"))
        {calc =23;}
        else if(code.equals("O"))
        {calc =24;}
        else if(code.equals("P"))
        {calc =25;}
        else if(code.equals("Q"))
        {calc =26;}
        else if(code.equals("R"))
        {calc =27;}
        else if(code.equals("S"))
        {calc =28;}
        else if(code.equals("T"))
        {calc =29;}
        else if(code.equals("U"))
        {calc =30;}
        else if(code.equals("V"))
        {calc =31;}
        else if(code.equals("W"))
        {calc =32;}
        else if(code.equals("X"))
        {calc =33;}
        else if(code.equals("Y"))
        {calc =34;}
        else if(code.equals("Z"))
        {calc =35;}
        return calc;
    }

    /**
     * SDK on
     * 위치 정보 수신 SDK run
     */
    public void sdk_on() {
        // Initializes the place SDK and, when init returns 0, records the init flag and sets
        // monitoring type 1 with a 60000 ms tracking scan period; start is called whatever init
        // returned.
        if (Plengi.getInstance(this.getApplicationContext()).init( "LOPLAT_CLIENT_ID", "LOPLAT_CLIENT_SECRET", "") == 0) {
            setInitStatus(this, true);
            Plengi.getInstance(this.getApplicationContext()).setMonitoringType(
                    1);
            Plengi.getInstance(this.getApplicationContext())
                    .setScanPeriodTracking(60000);

        }

        Plengi.getInstance(this).start();
    }

    public void close_ko(View view) {
        // Layout click handler for the Korean notice: hides the panel and records set_is_pri(true)
        // so onCreate shows neither notice again.
        pri_ko.setVisibility(View.GONE);
        set_is_pri(true);
    }
    public void close(View view) {
        // Layout click handler for the English notice, with the same effect as close_ko.
        pri.setVisibility(View.GONE);
        set_is_pri(true);
    }
    /**
     * SDK off
     * 위치 정보 수신 SDK stop
     */
    public void sdk_off() {
        Plengi.getInstance(this.getApplicationContext()).stop();
    }

    /**
     * SDK = loplat SDK
     * SDK 초기화 정보를 가져옵니다.
     * initStatus true : 초기화 완료
     * initStatus false : 초기화 이전
     */
    private boolean getInitStatus(Context context) {
        // Reads the init flag, which is false when it was never written.
        return context.getApplicationContext().getSharedPreferences(
                "sydevel", Context.MODE_PRIVATE).getBoolean("init", false);
    }

    /**
     * SDK = loplat SDK
     * SDK 초기화 정보를 저장합니다.
     * initStatus true : 초기화 완료
     * initStatus false : 초기화 이전
     */
    private void setInitStatus(Context context,boolean isInitialized) {
        // commit writes synchronously and returns once the value is stored.
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences("inair", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("init", isInitialized);
        editor.commit();
    }


    /**
     * 위치 제공자(network, gps) 사용 가능 여부를 확인합니다.
     */
    private boolean checkGpsStatus() {

        // Below API M the result is always true; from M it is false only when both the network and
        // GPS providers are off.
        boolean status = true;
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            LocationManager lm = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER); //네트워크에 따른 위치 정보 수신 확인
            boolean network_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER); // gps 통신에 따른 위치 정보 수신 확인
            if(!gps_enabled && !network_enabled)
                status = false;
        }
        return status;
    }

    /**
     * SDK = loplat SDK
     * SDK 초기화
     */
    public void loplatSdkConfiguration() {
        // Runs early in onCreate: ads off, SleetLoplatPlengiListener as listener, then init and
        // start, whose return values are not checked.
        Plengi mPlengiInst = Plengi.getInstance(this);
        mPlengiInst.enableAdNetwork(false);
        mPlengiInst.setListener(new SleetLoplatPlengiListener());

        mPlengiInst.init("LOPLAT_CLIENT_ID", "LOPLAT_CLIENT_SECRET", "");
        mPlengiInst.start();
    }

    public static final String getProfileUrl(String accessToken) {
        // Returns a fixed profile address for any token; the token reaches LinkedIn only through
        // SendToken's Authorization header.
        return "https://api.linkedin.com/v2/me?projection=(id,firstName,lastName,profilePicture(displayImage~:playableStreams))";
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Navigation client for the main view and every pop-up child. Both shouldOverrideUrlLoading
     * overloads go to handleUri, where true means this class dealt with the URL and false lets the
     * WebView load it itself.
     */
    class XWalkResponceClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUri(view, Uri.parse(url));
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUri(view, request.getUrl());
        }

        private boolean handleUri(WebView view, Uri uri) {
            String url = uri.toString();
            // shouldOverride keeps the latest URL for the first-load check in onPageFinished.
            shouldOverride = url;
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                cookieManager.setAcceptThirdPartyCookies(webview, true);
            }

            // 1초 안에 같은 주소가 다시 요청되면 무시
            if (System.currentTimeMillis() - pre_systime < 1000 && pre_url.equals(shouldOverride)) {
                // A repeat also refreshes the timestamp, so requests each within 1000 ms of the
                // last stay suppressed: the same URL at t=0, 600 and 1400 is handled only once.
                pre_systime = System.currentTimeMillis();
                return true;
            }
            pre_systime = System.currentTimeMillis();
            pre_url = shouldOverride;

            // 새창에서 사이트 페이지로 돌아오면 새창을 닫고 메인 웹뷰에서 연다 (결제 페이지 제외)
            if (frame_layout.getVisibility() == View.VISIBLE
                    && shouldOverride.contains("https://www.carrier.example/")
                    && !shouldOverride.contains("paypalRs")
                    && !shouldOverride.contains("naverpay")
                    && !shouldOverride.contains("nkakaoPay")
                    && !shouldOverride.contains("payco")) {
                // Leaving a pop-up for a site page, other than the listed payment flows, closes
                // all child windows and continues in the main view.
                frame_layout.removeAllViews();
                webview.setVisibility(View.VISIBLE);
                frame_layout.setVisibility(View.GONE);
                webview.loadUrl(shouldOverride);
                return true;
            }

            // Non-web schemes other than WeChat pay and ISP go to other apps. A plain scheme such
            // as tel: is opened with ACTION_VIEW; an intent: URL is limited to browsable
            // activities with component and selector cleared and started if any resolves,
            // otherwise its package's store page opens. An intent: URL without a package falls
            // through to the checks below.
            if (url != null && !url.startsWith("http") && !url.startsWith("javascript") && !url.contains("wxpay") && !url.startsWith("ispmobile")) {
                try {
                    Intent intent;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        Log.e("Browser", "Bad URI " + url + ":" + e.getMessage());
                        return true;
                    }
                    if (!url.startsWith("intent")) {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(viewIntent);
                        return true;
                    }
                    // 웹 페이지가 보낸 intent 는 외부에 공개된 화면만 열 수 있게 한다
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                        return true;
                    }
                    String packageName = intent.getPackage();
                    if (packageName != null) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                        startActivity(marketIntent);
                        return true;
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e("error ===>", e.getMessage());
                    e.printStackTrace();
                    // When no app takes the intent, false lets the WebView try the URL itself.
                    return false;
                }
            }

            if (url.startsWith("jinairmobile://")) {
                return true;
            }

            if (url.startsWith("market")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            // ISP 결제 앱
            if (url.startsWith("ispmobile")) {
                // ISP URLs open the app with request 10 so onActivityResult can report back to the
                // page; without the app its download page opens instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (isCallable(intent)) {
                    startActivityForResult(intent, 10);
                } else {
                    Intent downloadIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp"));
                    startActivity(downloadIntent);
                }
                return true;
            }

            // 쿼리 파라미터로 넘어온 주소를 외부 브라우저로 연다
            if (url != null && url.contains("RedirectUrl")) {
                // Rebuilds a URL from the query: the first parameter contributes only its value
                // and each later one is appended as &name=value, so a query RedirectUrl=U&x=1
                // gives U&x=1, which is then opened in an external app.
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
                sanitizer.setAllowUnregisteredParamaters(true);
                sanitizer.parseUrl(url);
                String redirectUrl = "";
                for (int i = 0; i < sanitizer.getParameterSet().size(); i++) {
                    String parameter = sanitizer.getParameterList().get(i).mParameter;
                    if (redirectUrl != "") {
                        redirectUrl = redirectUrl + "&" + parameter + "=";
                    }
                    redirectUrl = redirectUrl + sanitizer.getValue(parameter);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
                startActivity(intent);
                return true;
            }

            if (!url.startsWith("http") && !url.startsWith("javascript")) {
                // 위챗 결제
                if (url.contains("wxpay")) {
                    // Only the wxpay scheme itself is accepted; a URL that merely contains wxpay
                    // elsewhere returns false. With WeChat installed the query fields appid,
                    // partnerid, prepayid, packagevalue, noncestr, timestamp and sign become a
                    // PayReq sent through api; without it getPackageInfo throws, the store page
                    // opens and the main view moves to the booking step page.
                    String scheme = Uri.parse(url).getScheme();
                    if (scheme == null || !scheme.equals(URL_HOOK_SCHEME)) {
                        Log.e(TAG, "url : " + url);
                        return false;
                    }
                    try {
                        if (getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES) != null) {
                            PayReq req = new PayReq();
                            req.appId = Uri.parse(url).getQueryParameter("appid");
                            req.partnerId = Uri.parse(url).getQueryParameter("partnerid");
                            req.prepayId = Uri.parse(url).getQueryParameter("prepayid");
                            req.packageValue = Uri.parse(url).getQueryParameter("packagevalue");
                            req.nonceStr = Uri.parse(url).getQueryParameter("noncestr");
                            req.timeStamp = Uri.parse(url).getQueryParameter("timestamp");
                            req.sign = Uri.parse(url).getQueryParameter("sign");
                            api.sendReq(req);
                            return true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
                        startActivity(intent);
                        webview.loadUrl("https://m.carrier.example/RSVInternational/BookingStep04.aspx");
                        return false;
                    }
                }
                // Any other non-web scheme is left to the WebView.
                return false;
            }

            // http and javascript URLs load in the view that asked, so navigation stays inside
            // that view.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page re-arms the doAccessApp check; mPageUrl is what every bridge method
            // compares with isSiteUrl.
            is_check_access = false;
            if (view == webview) mPageUrl = url; // a new window's page is not the main one
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // mLastUrl also updates for pop-up children, since they share this client.
            mLastUrl = url;
            // 메인 페이지가 처음 로드되면 2초 뒤 doAccessApp 호출
            if (url.equals(shouldOverride)
                    && (url.equals(hostURL + ".carrier.example/") || url.equals(hostURL2 + ".carrier.example/"))
                    && !is_check_access && doAccess) {
                // Fires once per activity: the URL must equal the last handled navigation and be
                // the site root in its https or http form, and doAccess turns false here.
                is_check_access = true;
                doAccess = false;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        run_JS_doAccessApp();
                    }
                }, 2000);
            }
        }
    }

}
