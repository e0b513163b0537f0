package com.sydevel.android;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.zxing.integration.android.IntentIntegrator;
import com.sydevel.android.finger.FingerprintAuthenticationDialogFragment;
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
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WebViewActivityStart extends BaseTActivity implements IWXAPIEventHandler,View.OnClickListener {

    /**
     * Marks URLs that handleUri passes to WeChat as pay requests. A non-web URL that contains this
     * text but has a different scheme is logged and returns false; only an exact scheme match
     * builds a PayReq.
     */
    public static final String URL_HOOK_SCHEME = "wxpay";
    private static final String TAG = WebViewActivityStart.class.getSimpleName();
    public CallbackManager callbackManager;
    /**
     * Request code of the Google sign-in started by the page's doGoogleLogin; onActivityResult
     * sends the whole account as JSON back to the page instead of starting an SNS login.
     */
    private static final int WEB_SIGN_IN =9002;
    /**
     * Request code of the Google sign-in started by doClickSNSLogin type "05"; a successful result
     * ends in doSNSLogin("05", account id). Both codes launch the same sign-in intent, so only the
     * code decides the route.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Alias created with invalidation on new biometric enrollment turned on; finger() creates this
     * key but prompts only with the key under KEY_NAME_NOT_INVALIDATED.
     */
    public static final String DEFAULT_KEY_NAME = "default_key";
    /**
     * Alias whose key is not invalidated by a new fingerprint enrollment, so initCipher for it
     * keeps returning true after the user adds a finger.
     */
    private static final String KEY_NAME_NOT_INVALIDATED = "key_not_invalidated";
    /**
     * Tag under which finger() shows the authentication dialog fragment.
     */
    private static final String DIALOG_FRAGMENT_TAG = "myFragment";
    /**
     * Plaintext that tryEncrypt encrypts with the fingerprint-unlocked cipher; the resulting bytes
     * are passed to showConfirmation.
     */
    private static final String SECRET_MESSAGE = "Very secret message";
    /**
     * Google Play Service 지원 여부 확인 요청 코드
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * 키 저장소 , 암호화 키 생성기와 암호기
     */
    private KeyStore mKeyStore;
    /**
     * AES generator of the AndroidKeyStore provider. It is null until the runnable posted by
     * onCreate, or resend(), has run, and createKey needs it to be set.
     */
    private KeyGenerator mKeyGenerator;
    /**
     * Default preferences, read by finger() to choose the dialog's fingerprint or password stage;
     * assigned in the same runnables as the keystore objects.
     */
    private SharedPreferences mSharedPreferences;


    Cipher defaultCipher;
    /**
     * Cipher that finger() hands to the fingerprint dialog; while it is still null, finger() calls
     * resend() to build the keystore objects and try again.
     */
    Cipher cipherNotInvalidated;

    /**
     * Naver OAuth client values, passed to OAuthLogin.init in initData together with the name
     * shown on the login screen.
     */
    private static String OAUTH_CLIENT_ID = "YOUR_NAVER_CLIENT_ID";
    private static String OAUTH_CLIENT_SECRET = "YOUR_NAVER_CLIENT_SECRET";
    private static String OAUTH_CLIENT_NAME = "네이버 아이디로 로그인";

    String WebGoogleUserID = "";

    /**
     * Static Naver login client shared by mOAuthLoginHandler and RequestApiTask; initData must run
     * before the button it serves is clicked.
     */
    private static OAuthLogin mOAuthLoginInstance;
    /**
     * Both statics are set to the newest instance in onCreate; the Naver handler and
     * RequestApiTask read tokens through mContext.
     */
    public static Context mContext;
    public static WebViewActivityStart mainActivity;
    private OAuthLoginButton mOAuthLoginButton;
    LoginButton loginBUtton;
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    /**
     * WeChat API bound in onCreate; onCreate passes it the launch intent, and handleUri sends
     * PayReq objects through it.
     */
    private IWXAPI api;
    WebView webview;
    private boolean doAccess = true;
    /**
     * Reset to false in onCreate and again in onResume.
     */
    public boolean is_login_click;

    /**
     * Prefix joined with the site's domain to form the home, login and mobile index URLs.
     * isSiteUrl takes only its host, so the scheme here does not limit which pages the bridge
     * accepts.
     */
    public String hostURL = "https://www";

    /**
     * Plain http form of the prefix, accepted next to hostURL wherever the code compares whole
     * URLs of the home and login pages.
     */
    public String hostURL2 = "http://www";

    /**
     * Latest URL seen by handleUri, compared with pre_url for the one-second duplicate check.
     */
    String shouldOverride ="";

    /**
     * Time of the last back press made with no in-app history; a second press within 2000 ms of it
     * finishes the activity.
     */
    long backtime;

    /**
     * Container for windows opened by the page; while it is visible, the main webview is hidden.
     */
    FrameLayout frame_layout;

    /**
     * Optional start URL from the launching intent; when it is null or empty, the mobile index
     * page loads instead.
     */
    String link_url;

    /**
     * Fingerprint login button. It is shown only when the page reports no login while a user id is
     * stored, and its bottom margin tracks page scrolling.
     */
    RelativeLayout fingerview;

    /**
     * Time and URL of the last navigation that handleUri let through or swallowed, used to drop
     * the same URL when it repeats within one second.
     */
    public long pre_systime = 0;
    public String pre_url ="";

    /**
     * LinkedIn access token read from the "user_info" preferences after the LinkedIn screen
     * returns. SendToken puts it in the Bearer header, so it must be set before getSendTokenTask
     * runs, as onActivityResult does.
     */
    String linked_in_TOKEN;

    /**
     * Social id passed to doSNSLogin for Naver. The Facebook callback also stores the account name
     * here, and Pasingversiondata overwrites it with the Naver profile id.
     */
    String send_snsid;

    private static final int REQUEST_LOCATION_PERMISSION = 10000;

    /**
     * Raw value returned by the page's isLogin(). It is tested with contains("Y"), so a
     * JSON-quoted result such as "\"Y\"" counts as logged in. onCreate sets it to "N".
     */
    public String resultLogin;
    boolean is_doAccessApp = false;

    /**
     * Machine-readable zone text returned by the capture screen and parsed by PassPort_Result.
     */
    public static String Result_Passport;

    /**
     * Instance returned by instance(); set in onStart, so it is null until some instance has
     * started.
     */
    private static WebViewActivityStart activity;

    /**
     * Bridge registered on the main webview under "Android_lj"; popup windows from getWebViewChild
     * get no bridge.
     */
    private WebViewInterface mWebViewInterface;

    /**
     * Naver profile fields filled by Pasingversiondata. email becomes null when the profile JSON
     * fails to parse, and RequestApiTask.onPostExecute reads that as a failed login.
     */
    String email = "";
    String nickname = "";
    String enc_id = "";
    String profile_image = "";
    String age = "";
    String gender = "";
    String id = "";
    String name = "";
    String birthday = "";


    /**
     * Time the last auto-login payload was sent; doAutoLogin ignores calls within 4000 ms of it,
     * and 0 lets the first call through.
     */
    long login_startTime; // start time


    /**
     * Privacy notices. onCreate shows the Korean one or the other one by stored language until
     * close or close_ko records that a notice was closed.
     */
    RelativeLayout pri;
    RelativeLayout pri_ko;

    /**
     * True from onStart or onResume until onPause or onStop, for whichever instance ran last,
     * since the field is static.
     */
    public static Boolean isVisible = false;

    /**
     * Armed by onPageStarted and cleared by the next onPageFinished, so the delayed login check is
     * scheduled at most once per page start.
     */
    boolean is_check_access;

    // 네이버 로그인 결과 처리
    private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
        // On success, posts a RequestApiTask, which fetches the profile with the access token held
        // by OAuthLogin; on failure, reads the last error code and description and takes no
        // further action.
        @Override
        public void run(boolean success) {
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

    /**
     * Builds the screen in a fixed order: SDKs and callbackManager first, then the webview
     * settings, client and bridge, then language, permissions, sign-in clients and buttons, and
     * last the first page load. The keystore objects are created in a posted runnable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)  { // OnCreate
        super.onCreate(savedInstanceState);
        // Facebook's callbackManager is created before loginBUtton.registerCallback uses it and
        // before onActivityResult forwards results to it.
        Fabric.with(this, new Crashlytics());
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        doAccess = true;
        is_login_click = false;
        resultLogin = "N";

        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_web_view_start);
        mContext = this;
        mainActivity =this;
        link_url = getIntent().getStringExtra("link_url");

        frame_layout = (FrameLayout) findViewById(R.id.frame_layout); // 다른페이지 링크 눌렀을때 레이어
        fingerview = (RelativeLayout) findViewById(R.id.fingerview);

        webview = (WebView) this.findViewById(R.id.webview); //main 홈페이지 뷰 컨트롤러

        login_startTime = 0;

        // Place SDK setup runs only from API 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            loplatSdkConfiguration();
        }

        // Pinch zoom stays on while the on-screen zoom buttons are hidden; text zoom fixed at 100
        // keeps the system font size from scaling the pages.
        webview.getSettings().setBuiltInZoomControls(true);//확대 축소 버튼
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
            webview.getSettings().setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webview.getSettings().setTextZoom(100);
        }

        // Multiple windows plus automatic window opening make the page's window.open reach
        // WebChromeClientCreate.onCreateWindow instead of loading in place.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setSupportMultipleWindows(true);
        webview.setWebChromeClient(new WebChromeClientCreate());

        // Mixed content in compatibility mode and third-party cookies for the main view; handleUri
        // sets both again on each navigation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webview, true);
        }

        // Starting the back-press clock now means that a back press within two seconds of launch,
        // with no history, finishes at once.
        backtime = System.currentTimeMillis();
        is_doAccessApp = false;
        // The client must be set before the first loadUrl so that every navigation, including the
        // first, passes through handleUri.
        webview.setWebViewClient(new XWalkResponceClient());
        mWebViewInterface = new WebViewInterface(this, webview);
        // Page scripts call the bridge as Android_lj.<method>; each method returns at once unless
        // mPageUrl is a page of the site.
        webview.addJavascriptInterface(mWebViewInterface, "Android_lj");

        // Remote content debugging stays off on every level that supports the switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //Remote Debug
            WebView.setWebContentsDebuggingEnabled(false);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24, the fingerprint button follows the scroll on the home, login and
            // booking login pages while it is shown.
            webview.setOnScrollChangeListener(new WebView.OnScrollChangeListener(){

                @Override
                public void onScrollChange(View v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
                    if(fingerview.getVisibility() == View.VISIBLE && (webview.getUrl().equals(hostURL+".airline.example/") || webview.getUrl().equals(hostURL+".airline.example/login/login")|| webview.getUrl().equals(hostURL2+".airline.example/") || webview.getUrl().equals(hostURL2+".airline.example/login/login") || webview.getUrl().contains("booking/login"))) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The bottom margin is 40 minus the vertical scroll: at scrollY 0
                                // it is 40, and at scrollY 100 it is -60, so the button slides
                                // down as the page scrolls.
                                RelativeLayout.LayoutParams layoutParams_eat = (RelativeLayout.LayoutParams) fingerview.getLayoutParams();
                                layoutParams_eat.bottomMargin=40-scrollY;
                                fingerview.setLayoutParams(layoutParams_eat);
                            }
                        });
                    }
                }
            });
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, each touch pushes the last finished page onto previous before the user
            // can leave it, giving onBackPressed its history.
            webview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    final WebView.HitTestResult hr = ((WebView) view).getHitTestResult();

                    // With no hit result or no finished page yet, there is nothing to record.
                    if (hr == null || mLastUrl == null) {
                        return false;
                    }
                    // A URL equal to the top of the history is not pushed twice, so repeated
                    // touches on one page add only one entry.
                    if (previous.isEmpty() || !previous.get(previous.size() - 1).equals(mLastUrl)) {


                        // Certification, terms-agreement, gate, login, mobile index and booking
                        // index pages never enter the history, so back skips them.
                        if ((!mLastUrl.contains("https://www.kmcert.com/kmcis")) &&
                                (!mLastUrl.contains(hostURL + ".airline.example/member/individual/termsAgree")) &&
                                (!mLastUrl.contains("/gate?")) &&
                                (!mLastUrl.contains("login/login")) &&
                                (!mLastUrl.contains("mobileApp/index")) &&
                                (!mLastUrl.contains("booking/index")))
                            previous.add(mLastUrl);
                    }
                    // Returning false lets the WebView handle the touch as usual.
                    return false;
                }
            });
        }
        // set language
        Context context= this.getApplicationContext();
        // The locale follows the system language. From API 24, the default region and language are
        // written only when no region is stored; below API 24 they are overwritten on every start.
        // "ko" gives KOR and KR; any other language gives EN and EN.
        setLocale(context.getResources().getConfiguration().locale.getLanguage());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (get_NEW_region() == null || get_NEW_region().equals("")) { //region null 일때!
                if(context.getResources().getConfiguration().getLocales().get(0).getLanguage().equals("ko")){ // 한국 언어코드가 ko
                    setE_NEW_region("KOR");
                    setE_NEW_language("KR");
                }
                else{
                    setE_NEW_region("EN");
                    setE_NEW_language("EN");
                }
            }
        }
        else {
            if (context.getResources().getConfiguration().locale.getLanguage().equals("ko")) {
                setE_NEW_region("KOR");
                setE_NEW_language("KR");
            } else {
                setE_NEW_region("EN");
                setE_NEW_language("EN");
            }
        }

        // From API 21, asks for location when fine location is missing, under request code 113,
        // whose result onRequestPermissionsResult does not act on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int permssionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permssionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 113);
            }
        }
        checkGpsStatus();
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // Firebase Auth instance used by firebaseAuthWithGoogle to turn the Google ID token into a
        // Firebase sign-in.
        mAuth = FirebaseAuth.getInstance();



        // Naver login button, clicked in code by doClickSNSLogin type "02"; its result goes to
        // mOAuthLoginHandler.
        mOAuthLoginButton = (OAuthLoginButton) findViewById(R.id.buttonOAuthLoginImg);
        mOAuthLoginButton.setOAuthLoginHandler(mOAuthLoginHandler);

        // Facebook login button, clicked in code by doClickSNSLogin type "01", with its look
        // replaced by a drawable and only the email permission requested.
        loginBUtton = (LoginButton) findViewById(R.id.login_facebook_btn);
        loginBUtton.setBackgroundResource(R.drawable.bird);

        loginBUtton.setReadPermissions("email");
        // On success, asks the Graph API for the user's own record; cancel and error do nothing,
        // so the page gets no reply in those cases.
        loginBUtton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                try {
                                    // id, name and email are read before logging out; a missing
                                    // email throws JSONException, which is printed, and no SNS
                                    // login is sent.
                                    String id = (String) response.getJSONObject().get("id");
                                    String name = (String) response.getJSONObject().get("name");

                                    String email = (String) response.getJSONObject().get("email");
                                    // The Facebook session is dropped as soon as the values are
                                    // read; only the id reaches the page, with type "01".
                                    LoginManager.getInstance().logOut();
                                    send_snsid = name;
                                    doSNSLogin("01",id);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Fields asked for in the Graph request; the callback reads only id, name and
                // email.
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
        // The Naver client is initialised here, before the user can reach its button.
        initData();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Passes the launch intent to the WeChat API so that it can call onReq or onResp when
        // WeChat opened this activity.
        api.handleIntent(getIntent(), this);


        // Tapping the fingerprint button posts finger(), which runs only from API 24.
        fingerview.setOnClickListener(new View.OnClickListener() { //지문
            @Override
            public void onClick(View view) {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            finger();
                        }
                    }
                });
            }
        });
        // The update check runs in the background; its result may show a dialog over the page.
        new GetAppConfigTask().execute();

        pri = (RelativeLayout) findViewById(R.id.pri);
        pri_ko = (RelativeLayout) findViewById(R.id.pri_ko);

        // A notice shows only until is_pri() reports that one was closed; the Korean one is shown
        // for language "KR" or "ko".
        if(!is_pri()){
            if(get_NEW_language().equals("KR")|| get_NEW_language().equals("ko")) {
                pri_ko.setVisibility(View.VISIBLE);
                pri.setVisibility(View.GONE);
            }
            else{
                pri_ko.setVisibility(View.GONE);
                pri.setVisibility(View.VISIBLE);
            }
        }
        else{
            pri.setVisibility(View.GONE);
            pri_ko.setVisibility(View.GONE);
        }
        // A non-empty link_url from the intent takes priority over the default mobile index page.
        if(link_url !=null && !link_url.equals("")){

            webview.loadUrl(link_url);
        }
        else {
            webview.loadUrl(hostURL+".airline.example/mobileApp/index");
        }
        // On API 24 and above, the keystore, key generator and both AES/CBC/PKCS7 ciphers are made
        // in a posted runnable. Until it runs, cipherNotInvalidated is null and finger() falls
        // back to resend(). Any provider failure is rethrown as RuntimeException.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        mKeyStore = KeyStore.getInstance("AndroidKeyStore");
                    } catch (KeyStoreException e) {
                        throw new RuntimeException("Failed to get an instance of KeyStore", e);
                    }
                    try {
                        mKeyGenerator = KeyGenerator
                                .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                    } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                        throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
                    }
                    try {
                        defaultCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                                + KeyProperties.BLOCK_MODE_CBC + "/"
                                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                        cipherNotInvalidated = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                                + KeyProperties.BLOCK_MODE_CBC + "/"
                                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                        throw new RuntimeException("Failed to get an instance of Cipher", e);
                    }
                    mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(WebViewActivityStart.this);
                }
            }
        });

    } // OnCreate

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    /**
     * A request of type 6 only shows a toast; other types are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
        if(req.getType() == 6) {
            Toast.makeText(this, "ccc", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A type 1 response is a SendAuth.Resp whose code is shown in a toast; a type 5 response logs
     * its errCode.
     */
    @Override
    public void onResp(BaseResp resp) {
        if(resp.getType() == 1) {
            Toast.makeText(this, "code = " + ((SendAuth.Resp) resp).code, Toast.LENGTH_SHORT).show();
        } else if (resp.getType() == 5) {
            Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("aaa");
        }

        if(resp.errCode == -4) {
        } else {
        }
    }
    /**
     * Publishes this instance for instance() and marks it visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        activity = this;
        isVisible =true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        isVisible =false;
    }
    @Override
    protected void onStop() {
        super.onStop();
        isVisible =false;
    }


    /**
     * Resets the login-click flag and visibility; backtime is refilled only if it was 0.
     */
    @Override
    protected void onResume() { // onResume

        super.onResume();

        is_login_click = false;
        isVisible =true;
        if (backtime == 0) {
            backtime = System.currentTimeMillis();
        }


        if(get_NEW_user_id() == null) {
            Intent intent = new Intent(this, WebViewActivityStart.class);
            startActivity(intent);
            finish();
        }


    }

    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY; handleUri uses it before
     * launching the ISP payment app.
     */
    private boolean isCallable(Intent intent) {
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Sends the stored user id and push token to the page's doAutoLogin() as type "-1" with an
     * empty sns_id. Nothing happens unless both values are stored and 4000 ms have passed since
     * the last send. View work is posted, so the bridge thread may call this method directly, as
     * doCheckAutoLogin does.
     */
    public void doAutoLogin() {
        if(getTokenFromPrefs() == null || getTokenFromPrefs().equals("") || get_NEW_user_id() == null || get_NEW_user_id().equals("")){
            return;
        }
        // Throttle example: a send at 10000 ms blocks a call at 12500 ms (2500 < 4000) and lets
        // one at 14000 ms through, which becomes the new start time. The time is updated before
        // the JSON is built.
        if(System.currentTimeMillis()-login_startTime < 4000){
            return;
        }
        else{
            login_startTime = System.currentTimeMillis();
        }
        try {
            JSONObject data = new JSONObject();
            data.put("type", "-1");
            data.put("sns_id", "");
            data.put("user_id", get_NEW_user_id());
            data.put("token", getTokenFromPrefs());
            final String send_result = data.toString();

            // The page call and the place SDK start run together in one posted runnable, after the
            // JSON is ready.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    run_JS_doAutoLogin(send_result);
                    sdk_on();
                }
            });

            // On API 24 and above, hides the fingerprint button once an auto login is under way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fingerview.setVisibility(View.GONE);
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Sends the stored user id and token with device data (os type "A", app version, model, OS
     * release, app language) to the page's doNLogin(), then turns auto login on. Unlike
     * doAutoLogin, it has no throttle.
     */
    public void doNLogin() {
        if(getTokenFromPrefs() == null || getTokenFromPrefs().equals("") || get_NEW_user_id() == null || get_NEW_user_id().equals("")){
            return;
        }

        try {
            String verName = "Unknown";
            // A missing package record raises NameNotFoundException before any JSON is built, so
            // nothing is sent and auto login stays as it was.
            verName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            JSONObject data = new JSONObject();
            data.put("user_id", get_NEW_user_id());
            data.put("token", getTokenFromPrefs());
            data.put("os_type", "A");
            data.put("app_version", verName);
            data.put("model", Build.MODEL);
            data.put("os_version", Build.VERSION.RELEASE);
            data.put("app_language", get_NEW_language());

            final String send_result = data.toString();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    run_JS_doNLogin(send_result);
                }
            });
            // Auto login is switched on when the call is posted, not when the page confirms the
            // login.
            set_auto_login(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fingerview.setVisibility(View.GONE);
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends {"type", "sns_id"} to the page's doSNSLogin(). In this activity, "01" comes from
     * Facebook, "02" from Naver, "05" from Google and "06" from LinkedIn. It calls loadUrl without
     * posting, so callers must run on the webview's thread.
     */
    public void doSNSLogin(String type, String sns_id) {

        try {
            JSONObject data = new JSONObject();
            data.put("type", type);
            data.put("sns_id", sns_id);
            final String send_result = data.toString();
            run_JS_doSNSLogin(send_result);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Injects the payload only when the current page is on the site, but hides the fingerprint
     * button either way.
     */
    public void run_JS_doAutoLogin(String txt) {
        if (isSiteUrl(webview.getUrl())) {
            webview.loadUrl("javascript:doAutoLogin("+txt+")");
        }
        fingerview.setVisibility(View.GONE);
    }

    /**
     * True for an http or https URL whose host equals, ignoring case, the host of the site's www
     * address. Any other host, a non-web scheme, a URL without a host, or null gives false.
     */
    private boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri pageUri = Uri.parse(url);
        String scheme = pageUri.getScheme();
        String host = pageUri.getHost();
        // The site's host is derived from hostURL on each call, so changing hostURL changes which
        // pages the bridge accepts.
        String siteHost = Uri.parse(hostURL + ".airline.example").getHost();
        return host != null && host.equalsIgnoreCase(siteHost)
                && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme));
    }
    /**
     * JSONObject text is a valid JavaScript object literal, so each run_JS_ method can paste it
     * directly as the function argument. This one calls the page's LinkedIn callback without a
     * site check.
     */
    public void run_JS_doLinkedInCallback(String txt) {
        webview.loadUrl("javascript:connectLinkedInCallback("+txt+")");
    }
    public void run_JS_doNLogin(String txt) {
        if (isSiteUrl(webview.getUrl())) {
            webview.loadUrl("javascript:doNLogin("+txt+")");
        }
    }
    /**
     * Passes the Google account JSON to the page without a site check.
     */
    public void run_JS_doGoogleUserID(String txt) {
        webview.loadUrl("javascript:doNGoolgeUserID("+txt+")");
    }
    /**
     * Sends the stored user id and token to the page's doNGetToken(), but only while a page of the
     * site is shown; a JSON error sends nothing.
     */
    public void run_JS_doGetToden() {

        if (!isSiteUrl(webview.getUrl())) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", get_NEW_user_id());
            data.put("token", getTokenFromPrefs());
            final String send_token = data.toString();
            webview.loadUrl("javascript:doNGetToken("+send_token+")");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }
    /**
     * No site check here; the payload comes from doSNSLogin.
     */
    public void run_JS_doSNSLogin(String txt) {
        webview.loadUrl("javascript:doSNSLogin("+txt+")");
    }

    /**
     * After the push choice is reported, the location dialog is posted, so a push answer is always
     * followed by the location question for the same user id.
     */
    public void run_JS_setPushAgree(String txt, final String user_id){
        webview.loadUrl("javascript:setPushAgree("+txt+")");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                locationAgreeDialog(user_id);
            }
        });
    }
    /**
     * End of the consent chain: the location choice goes to the page, then doNLogin is posted from
     * inside a posted runnable, two queue turns later, after any work already queued.
     */
    public void run_JS_setLocAgree(String txt){
        webview.loadUrl("javascript:setLocAgree("+txt+")");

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
     * From API 19, asks the page's isLogin(). A result containing "Y" hides the fingerprint
     * button; otherwise, when a user id is stored, the button's margin is reset to 40 and it is
     * shown above API 23.
     */
    public void run_JS_isLogin(String txt) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.evaluateJavascript("javascript:isLogin();",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String dat) {
                            // The callback can arrive after the activity has started finishing,
                            // when the views must not be touched.
                            if(isFinishing()){
                                return;
                            }
                            resultLogin = dat;
                            if (resultLogin.contains("Y")) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        fingerview.setVisibility(View.GONE);
                                    }
                                });
                            }
                            else {
                                // Without a webview or a current URL, nothing changes.
                                if(webview == null){
                                    return;
                                }
                                if(webview.getUrl() == null){
                                    return;
                                }

                                if (get_NEW_user_id() != null && !get_NEW_user_id().equals("")){
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                RelativeLayout.LayoutParams layoutParams_eat = (RelativeLayout.LayoutParams) fingerview.getLayoutParams();
                                                layoutParams_eat.bottomMargin=40;
                                                fingerview.setLayoutParams(layoutParams_eat);
                                                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                                                    fingerview.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Login check run from onPageFinished. Logged in: the button hides above API 23. Not logged in
     * with a stored user id: with auto login on, doAutoLogin runs and the button hides; with it
     * off, the button is shown only above API 24. No stored user id: the button hides.
     */
    public void run_JS_shouldOverride_isLogin(String txt) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.evaluateJavascript("javascript:isLogin();",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String dat) {
                            if(isFinishing()){
                                return;
                            }
                            resultLogin = dat;
                            // contains("Y") accepts the quoted JSON string that evaluateJavascript
                            // returns.
                            if (resultLogin.contains("Y")) {
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            fingerview.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                            else {
                                if(webview == null){
                                    return;
                                }
                                if(webview.getUrl() == null){
                                    return;
                                }

                                if (get_NEW_user_id() != null && !get_NEW_user_id().equals("")){
                                    // Auto login is tried only after the page itself reports no
                                    // login, so a session the page already holds is not replaced.
                                    if(get_auto_login()){
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                doAutoLogin();
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    RelativeLayout.LayoutParams layoutParams_eat = (RelativeLayout.LayoutParams) fingerview.getLayoutParams();
                                                    layoutParams_eat.bottomMargin=40;
                                                    fingerview.setLayoutParams(layoutParams_eat);
                                                    fingerview.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }
                                    else{
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    RelativeLayout.LayoutParams layoutParams_eat = (RelativeLayout.LayoutParams) fingerview.getLayoutParams();
                                                    layoutParams_eat.bottomMargin=40;
                                                    fingerview.setLayoutParams(layoutParams_eat);
                                                    // Strictly above API 24, so on API 24 itself the
                                                    // button stays hidden on this path.
                                                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N){
                                                        fingerview.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                                else {
                                    // With no stored user, there is nothing to unlock with a
                                    // fingerprint.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            fingerview.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Calls the page's doAccessApp().
     */
    public void run_JS_doAccessApp() {
        webview.loadUrl("javascript:doAccessApp()");
    }

    /**
     * Starts the barcode scan when the camera is granted. Otherwise it asks under code 113, whose
     * result handler does nothing, so the scan has to be requested again after the grant.
     */
    private void checkPermission() {
        int permssionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permssionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 113);
        } else {
            // The scan result comes back in onActivityResult as the SCAN_RESULT extra.
            new IntentIntegrator(this).initiateScan();
        }
    }

    /**
     * Opens the passport capture screen for result code 900 when the camera is granted; otherwise
     * it asks under code 114, whose result handler opens the capture screen.
     */
    private void OCRcheckPermission() {
        int permssionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permssionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 114);
        } else {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 900);
        }
    }

    /**
     * Every result goes first to Facebook's callbackManager, then to the branch for its request
     * code: Google sign-in, ISP payment, passport capture or LinkedIn. Independently of the code,
     * any result carrying a SCAN_RESULT extra is handled last as a QR code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // getResult throws ApiException when sign-in failed or was cancelled; the exception is
            // only logged.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                // Signed in successfully, show authenticated UI.
                firebaseAuthWithGoogle(account,account.getId(),true);
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                Log.w(TAG, "Google sign in failed", e);
            }

        } else if (requestCode == WEB_SIGN_IN) {

            // Web-started sign-in reads the older GoogleSignInResult; a failed result does
            // nothing.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                firebaseAuthWithGoogle(acct,acct.getId(),false);

            }
        } else if(requestCode == 10) { // ISP결제 성공시 do_payment
            if(resultCode == RESULT_CANCELED) {
                webview.loadUrl("javascript:doPayment()");
            } else {    // 실패시
                webview.loadUrl("javascript:doFail()");
            }
        } else if (requestCode == 900){
            // Only RESULT_OK carries MRZ text; a cancelled capture leaves Result_Passport
            // unchanged.
            if (resultCode == RESULT_OK) {
                Result_Passport = data.getStringExtra(CaptureActivity.MRZ_RESULT);
                PassPort_Result(Result_Passport);

            }
        } else if(requestCode == 1800){

            // LinkedIn from the login button: the token saved under "accessToken" in "user_info"
            // becomes linked_in_TOKEN, and type "0" makes getSendTokenTask end with
            // doSNSLogin("06", id). With no stored token, no request is made.
            SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
            String accessToken = settings.getString("accessToken", null);
            if(accessToken != null) {
                linked_in_TOKEN = accessToken;
                String url = getProfileUrl(accessToken);

                new getSendTokenTask().execute(url,"0");

            }

        } else if(requestCode == 1801){

            // LinkedIn from the page's connectLinkedIn: the same profile request with type "1",
            // whose reply goes back to the page's LinkedIn callback with the token and expiry.
            SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
            String accessToken = settings.getString("accessToken", null);
            if(accessToken != null) {
                linked_in_TOKEN = accessToken;
                String url = getProfileUrl(accessToken);

                new getSendTokenTask().execute(url,"1");

            }

        }

        if (data != null) {
            // the booking code is characters 23 to 29 of the scanned text; a shorter code sends nothing
            if(data.getStringExtra("SCAN_RESULT") != null && data.getStringExtra("SCAN_RESULT").length() >= 29) {

                // Example: a result of exactly 29 characters, the shortest accepted, sends its
                // last six characters, at indexes 23 through 28.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        JSONObject data2 = new JSONObject();
                        try {
                            data2.put("qrcode", data.getStringExtra("SCAN_RESULT").substring(23,29));
                            final String send_token = data2.toString();
                            webview.loadUrl("javascript:doQRSetting("+send_token+")");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }

                    }
                });
            }
        }
    }


    /**
     * Takes the text after the first occurrence of the verification-number label and strips every
     * non-digit from it. Content without the label has no element 1 after the split and throws
     * ArrayIndexOutOfBoundsException.
     */
    public void updateList(String data, String content){
        String mString = content.split("인증번호")[1];
        // 추출 후 숫자만 가져온다.
        abstrackNumber(mString);
    }
    /*
     *
     * 인스턴스를 가져올 클래스 만들기
     *
     */
    public static WebViewActivityStart instance() {
        // Returns whichever instance ran onStart last, or null if none has.
        return activity;
    }
    /*
     * 인증번호를 추출한다.
     */

    private String abstrackNumber(String text) {
        // Matches each single non-digit character; replacing every match with "" keeps only
        // digits, so "no. 12 34." gives "1234", and text with no digits gives "".
        Pattern pattern = Pattern.compile("([^\\d])");
        Matcher m = pattern.matcher(text);

        StringBuffer sb = new StringBuffer(); //char sequence

        // appendReplacement copies the text before each match and drops the match itself;
        // appendTail then adds the rest after the last match.
        while (m.find()) {
            m.appendReplacement(sb, "");
        }
        m.appendTail(sb);

        return sb.toString();
    }

    /**
     * Exchanges the Google ID token for a Firebase sign-in. On success, login_mode true sends
     * doSNSLogin("05", the Google account id). login_mode false sends the account name and type,
     * display name, email, family and given names, id, ID token, photo URL and server auth code to
     * the page's doNGoolgeUserID. A failure is only logged.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct,final String userid,final boolean login_mode) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success
                            Log.d(TAG, "signInWithCredential:success");
                            mAuth.getCurrentUser();
                            if(login_mode){
                                doSNSLogin("05", userid);
                            }
                            else {
                                try {
                                    JSONObject data = new JSONObject();
                                    data.put("Account_name", acct.getAccount().name);
                                    data.put("Account_type", acct.getAccount().type);
                                    data.put("DisplayName()", acct.getDisplayName());
                                    data.put("Email", acct.getEmail());
                                    data.put("FamilyName", acct.getFamilyName());
                                    data.put("GivenName", acct.getGivenName());
                                    data.put("Id", acct.getId());
                                    data.put("IdToken", acct.getIdToken());
                                    data.put("PhotoUrl", acct.getPhotoUrl().toString());
                                    data.put("ServerAuthCode", acct.getServerAuthCode());
                                    final String send_result = data.toString();
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            run_JS_doGoogleUserID(send_result);
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // If sign in fails, log the failure.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                        }
                    }
                });
    }
    /**
     * Launches Google sign-in for the SNS login route (RC_SIGN_IN).
     */
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    /**
     * Launches the same sign-in intent under WEB_SIGN_IN, so the result is handed to the page
     * instead.
     */
    private void WebsignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, WEB_SIGN_IN);
    }
    /**
     * Initialises the static Naver client with this activity's context; this must run before
     * mOAuthLoginButton is clicked.
     */
    private void initData() {
        mOAuthLoginInstance = OAuthLogin.getInstance();
        mOAuthLoginInstance.init(mContext, OAUTH_CLIENT_ID, OAUTH_CLIENT_SECRET, OAUTH_CLIENT_NAME);
    }
    /**
     * Opens the LinkedIn screen under code 1800, the route that ends in doSNSLogin("06").
     */
    public void fettchPersonalInfo() {
        Intent intent = new Intent(this, LinkedInauth2.class);
        startActivityForResult(intent, 1800);
    }
    /**
     * Returns the fixed LinkedIn profile address with the id, name and picture projection; the
     * access token travels in SendToken's Authorization header.
     */
    public static final String getProfileUrl(String accessToken)
    {

        String baseURL = "https://api.linkedin.com/v2/me?projection=(id,firstName,lastName,profilePicture(displayImage~:playableStreams))";
        return baseURL;
    }

    /**
     * Initialises the place SDK, sets fast monitoring with a 60,000 ms scan period, then starts
     * it; start is called whatever init returned.
     */
    public void onInitPlaceEngine() {
        int errcode = Plengi.getInstance(this).init("YOUR_LOPLAT_CLIENT_ID", "YOUR_LOPLAT_CLIENT_SECRET","hello_world_123");
        if (errcode == 0) {
            //plengi sdk 초기화 성공
        }
        Plengi.getInstance(this).setMonitoringType(1);//0=저전력모드, 1=빠른 모드
        Plengi.getInstance(this).setScanPeriodTracking(1000*60);//빠른모드 스캔 주기 설정, millisecond

        Plengi.getInstance(this).start();
    }

    /**
     * Asks for push consent in Korean for "KR" or "ko", otherwise in the default strings; the
     * dialog cannot be cancelled. Cancel sends push_agree "N" and Confirm sends "Y" for user_id
     * through run_JS_setPushAgree, which then opens the location dialog. The two language branches
     * differ only in their string resources.
     */
    public void pushAgreeDialog(final String user_id){


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if(get_NEW_language().equals("KR") || get_NEW_language().equals("ko")) {
            builder.setTitle(getString(R.string.push_popup_title_ko))
                    .setMessage(getString(R.string.push_popup_ko))
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.Cancel_ko),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject data = new JSONObject();
                                                data.put("user_id", user_id);
                                                data.put("push_agree", "N");
                                                final String send_result = data.toString();
                                                run_JS_setPushAgree(send_result,user_id);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                    dialog.dismiss();
                                }
                            }).setCancelable(false)
                    .setPositiveButton(getString(R.string.Confirm_ko),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject data = new JSONObject();
                                                data.put("user_id", user_id);
                                                data.put("push_agree", "Y");
                                                final String send_result = data.toString();
                                                run_JS_setPushAgree(send_result,user_id);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        else{
            builder.setTitle(getString(R.string.push_popup_title))
                    .setMessage(getString(R.string.push_popup))
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.Cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject data = new JSONObject();
                                                data.put("user_id", user_id);
                                                data.put("push_agree", "N");
                                                final String send_result = data.toString();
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
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject data = new JSONObject();
                                                data.put("user_id", user_id);
                                                data.put("push_agree", "Y");
                                                final String send_result = data.toString();
                                                run_JS_setPushAgree(send_result,user_id);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }


    }
    /**
     * Asks for location consent with the device-default light theme. Cancel posts loc_agree "N" to
     * the page; Confirm sends "Y" and then posts sdk_on to start the place SDK. Either answer ends
     * in doNLogin through run_JS_setLocAgree.
     */
    public void locationAgreeDialog(final String user_id){

        if(get_NEW_language().equals("KR") || get_NEW_language().equals("ko")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle(getString(R.string.push_popup_title_ko))
                    .setMessage(getString(R.string.location_agree_ment_ko))
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.Cancel_ko),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject data = new JSONObject();
                                                data.put("user_id", user_id);
                                                data.put("loc_agree", "N");
                                                final String send_result = data.toString();
                                                run_JS_setLocAgree(send_result);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    dialog.dismiss();
                                }

                            }).setCancelable(false)
                    .setPositiveButton(getString(R.string.Confirm_ko),
                            new DialogInterface.OnClickListener() {
                                // On Confirm, setLocAgree is called inside the click handler
                                // rather than posted as it is on Cancel.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        JSONObject data = new JSONObject();
                                        data.put("user_id", user_id);
                                        data.put("loc_agree", "Y");
                                        final String send_result = data.toString();
                                        run_JS_setLocAgree(send_result);

                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                sdk_on();
                                            }

                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle(getString(R.string.push_popup_title))
                    .setMessage(getString(R.string.location_agree_ment))
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.Cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject data = new JSONObject();
                                                data.put("user_id", user_id);
                                                data.put("loc_agree", "N");
                                                final String send_result = data.toString();
                                                run_JS_setLocAgree(send_result);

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
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        JSONObject data = new JSONObject();
                                        data.put("user_id", user_id);
                                        data.put("loc_agree", "Y");
                                        final String send_result = data.toString();
                                        run_JS_setLocAgree(send_result);
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                sdk_on();
                                            }
                                        });

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    /**
     * Walks back through the in-app history before leaving. Certification pages are dropped from
     * the list first. Then the top entry is loaded and removed; or, when the list is empty or its
     * top is a booking page, the site root is loaded and the history cleared. With no history at
     * all, two presses within 2000 ms finish the activity.
     */
    @Override
    public void onBackPressed() { //back key

        if (previous.size() > 0) {
            List<String> new_list = new ArrayList<String>();
            for (int i = 0; i < previous.size(); i++) {
                if (!previous.get(i).contains("kmcert.com")) {
                    new_list.add(previous.get(i));
                }
            }
            // previous is replaced by a new list that holds the kept entries in their original
            // order.
            previous = new ArrayList<String>();
            for (int i = 0; i < new_list.size(); i++) {
                previous.add(new_list.get(i));
            }
            // only certification pages were kept: back to the site's main page
            if (previous.isEmpty() || previous.get(previous.size() - 1).contains("booking")) {
                webview.loadUrl(hostURL+".airline.example");
                previous = new ArrayList<String>();
            } else {
                // The entry stays in the list until the fingerprint handling below has read it,
                // then it is removed.
                webview.loadUrl(previous.get(previous.size() - 1));
                // Already logged in: the fingerprint button hides.
                if (resultLogin.contains("Y")) {
                    fingerview.setVisibility(View.GONE);
                }
                else {
                    // Home and login pages keep the button's current state; any other page hides
                    // it.
                    if (previous.get(previous.size() - 1).equals(hostURL+".airline.example/") || previous.get(previous.size() - 1).equals(hostURL+".airline.example/login/login") || previous.get(previous.size() - 1).equals(hostURL2+".airline.example/") || previous.get(previous.size() - 1).equals(hostURL2+".airline.example/login/login")) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else {
                        fingerview.setVisibility(View.GONE);
                    }
                }

                // Example: history [A, B, C] loads C and leaves [A, B]; the next press loads B.
                previous.remove(previous.size() - 1);
            }
        } else {
            // Example: with backtime 2000, a press at 5000 finds 4000 not later than 5000, so a
            // toast shows and backtime becomes 5000. A press at 6500 then finishes, since 7000 >
            // 6500.
            long time = System.currentTimeMillis();
            if (backtime + 2000 > time) {
                finish();
            } else { //2초
                showToast(getResources().getString(R.string.back));
            }
            backtime = time;
        }
    }

    /**
     * Chrome client of popup windows: when the page closes its window, the popup leaves
     * frame_layout and the main view returns. It does not override onCreateWindow, so a popup
     * cannot open another window.
     */
    private class WebChromeClientClose extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) { //창닫을댸
            super.onCloseWindow(window);
            Log.v("issue", "onCloseWindow");
            frame_layout.removeView(window);
            webview.setVisibility(View.VISIBLE);
            frame_layout.setVisibility(View.GONE);
        }
    }
    /**
     * Chrome client of the main view. onCreateWindow creates a child WebView inside frame_layout,
     * hides the main view and returns true; onCloseWindow reverses that.
     */
    private class WebChromeClientCreate extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            Log.v("issue", "onCreateWindow");
            frame_layout.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
            // The child gets its own settings and clients from getWebViewChild.
            WebView newWebView = getWebViewChild(view.getContext());
            frame_layout.addView(newWebView);
            // The transport carried by the message receives the new child; sending the message
            // lets the engine load the requested page there.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) { //창닫을댸
            super.onCloseWindow(window);
            Log.v("issue", "onCloseWindow");
            frame_layout.removeView(window);
            webview.setVisibility(View.VISIBLE);
            frame_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a popup view with JavaScript on, no cache, windows allowed, mixed content always
     * allowed and cookies on. It shares XWalkResponceClient, so its links also pass through
     * handleUri. However, onPageStarted does not update mPageUrl for it, and no bridge is
     * registered on it.
     */
    private WebView getWebViewChild(Context ctx) {
        WebView newWebView = new WebView(ctx);
        WebSettings settings = newWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        newWebView.setWebViewClient(new XWalkResponceClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            newWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(newWebView, true);
        }
        newWebView.setWebChromeClient(new WebChromeClientClose());
        return newWebView;
    }

    /**
     * Code 113 (location or camera) is accepted without further action; code 114 opens the
     * passport capture screen under 900.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 113: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
            case 114: {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 900 );
                return;
            }

        }
    }

    /**
     * Splits the capture text into lines and reads fixed positions. Line two gives the document
     * number (0-8), the three characters at 10-12 sent as "region", the birth date YYMMDD (13-18),
     * sex (20) and expiry (21-26). Line one gives the issuing code (2-4) and the name field
     * (5-43). The result goes to the page's doOCRSetting(). Fewer than two lines, a first line
     * under 44 characters or a second under 27 throws.
     */
    public void PassPort_Result(String result){
        StringTokenizer st = new StringTokenizer(result,"\n");
        String[] arrString = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            arrString[i] = st.nextToken();
            i++;
        }
        // Characters 9 and 19 must be digits, since parseInt throws NumberFormatException
        // otherwise.
        String document_num = arrString[1].substring(0, 9);
        int CD_1 = Integer.parseInt(arrString[1].substring(9, 10));
        // Weighted sum of the document number with weights 7, 3, 1 repeating, each character
        // mapped by return_checkdigit.
        int document_sum = return_checkdigit(arrString[1].substring(0, 1)) * 7 + return_checkdigit(arrString[1].substring(1, 2)) * 3 + return_checkdigit(arrString[1].substring(2, 3)) * 1 + return_checkdigit(arrString[1].substring(3, 4)) * 7 + return_checkdigit(arrString[1].substring(4, 5)) * 3 + return_checkdigit(arrString[1].substring(5, 6)) * 1 + return_checkdigit(arrString[1].substring(6, 7)) * 7 + return_checkdigit(arrString[1].substring(7, 8)) * 3 + return_checkdigit(arrString[1].substring(8, 9)) * 1;
        document_sum = document_sum / 10;
        String self_number = arrString[1].substring(10, 13);
        String BD = arrString[1].substring(13, 19);
        // The same 7, 3, 1 weighting over the six birth-date characters.
        int CD_2 = return_checkdigit(arrString[1].substring(13, 14)) * 7 + return_checkdigit(arrString[1].substring(14, 15)) * 3 + return_checkdigit(arrString[1].substring(15, 16)) * 1 + return_checkdigit(arrString[1].substring(16, 17)) * 7 + return_checkdigit(arrString[1].substring(17, 18)) * 3 + return_checkdigit(arrString[1].substring(18, 19)) * 1;
        int cd_2_last = Integer.parseInt(arrString[1].substring(19, 20));
        String SEX = arrString[1].substring(20, 21);
        String Valid_until = arrString[1].substring(21, 27);
        String Nationality = arrString[0].substring(2, 5);
        String PASSPORT_NAME = arrString[0].substring(5, 44);
        // StringTokenizer treats each '<' as a delimiter, so runs of any length separate tokens.
        // "AAA<<BBB<CCC<<<" gives AAA, BBB and CCC: last name AAA and first name "BBBCCC".
        StringTokenizer st_name = new StringTokenizer(PASSPORT_NAME, "<<");
        String[] arrName = new String[st_name.countTokens()];
        int j = 0;
        while (st_name.hasMoreTokens()) {
            arrName[j] = st_name.nextToken();
            j++;
        }
        String lastName = arrName[0];
        String firstName = "";
        // Only the first two given-name tokens are joined, with no space; a name with a single
        // token has no arrName[1] and throws.
        if (arrName.length > 2)
            firstName = arrName[1] + arrName[2];
        else
            firstName = arrName[1];
        // Century: 20YY is compared with the current year. A 20YY already in the past gets "20";
        // one in this year or later gets "19". For example, YY 99 gives 2099, so the birth date
        // becomes "1999" plus month and day.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int year2 = Integer.parseInt("20" + BD.substring(0,2));
        int flag = year-year2;
        String century ="19";
        if(flag>0)century ="20";
        try {
            JSONObject data = new JSONObject();
            data.put("firstName", firstName);
            data.put("lastName", lastName);
            data.put("sex", SEX);
            data.put("dateOfBirth", century+BD);
            data.put("region", self_number);
            data.put("passportNumber", document_num);
            // Expiry always gets the "20" prefix.
            data.put("expirationDate", "20"+Valid_until);
            data.put("issuingContry", Nationality);

            final String send_result = data.toString();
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
    public void run_JS_doOCRSetting(String txt) {
        webview.loadUrl("javascript:doOCRSetting("+txt+")");
    }
    /**
     * Maps one character to its weight: 'A' to 'Z' give 10 to 35; any other string, '<' included,
     * gives 0.
     */
    public int return_checkdigit(String check_string){
        int weight = 0;
        if(check_string.equals("<"))
            weight = 0;
        else if(check_string.equals("A"))
            weight = 10;
        else if(check_string.equals("B"))
            weight = 11;
        else if(check_string.equals("C"))
            weight = 12;
        else if(check_string.equals("D"))
            weight = 13;
        else if(check_string.equals("E"))
            weight = 14;
        else if(check_string.equals("F"))
            weight = 15;
        else if(check_string.equals("G"))
            weight = 16;
        else if(check_string.equals("H"))
            weight =  17;
        else if(check_string.equals("I"))
            weight = 18;
        else if(check_string.equals("J"))
            weight = 19;
        else if(check_string.equals("K"))
            weight = 20;
        else if(check_string.equals("L"))
            weight = 21;
        else if(check_string.equals("M"))
            weight = 22;
        else if(check_string.equals("N"))
            weight = 23;
        else if(check_string.equals("O"))
            weight = 24;
        else if(check_string.equals("P"))
            weight = 25;
        else if(check_string.equals("Q"))
            weight = 26;
        else if(check_string.equals("R"))
            weight = 27;
        else if(check_string.equals("S"))
            weight = 28;
        else if(check_string.equals("T"))
            weight = 29;
        else if(check_string.equals("U"))
            weight = 30;
        else if(check_string.equals("V"))
            weight = 31;
        else if(check_string.equals("W"))
            weight = 32;
        else if(check_string.equals("X"))
            weight = 33;
        else if(check_string.equals("Y"))
            weight = 34;
        else if(check_string.equals("Z"))
            weight = 35;
        return weight;
    }
    /**
     * Checks for a secure lock screen, creates both keys, checks for an enrolled fingerprint, then
     * initialises cipherNotInvalidated and shows the non-cancellable dialog in the fingerprint or
     * password stage. Each failed check ends with a toast in Korean or English and no dialog. A
     * key that initCipher finds invalidated ends without any message.
     */
    public void finger() {
        // 안드로이드 버전 체크
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /** 지문 사용 가능 여부 체크 */
            KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
            if (!keyguardManager.isKeyguardSecure()) {
                // 보안 잠금 화면이 설정되지 않았으면 에러 메시지를 표시
                if(get_NEW_language().equals("KR") || get_NEW_language().equals("ko")){
                    Toast.makeText(this, "지문이 등록 되어 있지 않습니다.\n" + "설정 -> 보안 -> 지문인식' 메뉴로 이동해서 지문을 등록하여 주세요", Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(this, "Secure lock screen hasn't set up.\nGo to 'Settings -> Security -> Fingerprint' to set up a fingerprint", Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Both keys are regenerated before each prompt; mKeyStore and mKeyGenerator must
            // already exist here.
            createKey(DEFAULT_KEY_NAME, true);
            createKey(KEY_NAME_NOT_INVALIDATED, false);
            FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                // 기기에 지문이 등록되었는지 검사 , 지문이 등록 안되면 에러 메시지 표시
                if(get_NEW_language().equals("KR") || get_NEW_language().equals("ko")){
                    Toast.makeText(this, "설정화면으로 가서 지문등록을 1개 이상 등록하여 주세요.", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(this, "Go to 'Settings -> Security -> Fingerprint' and register at least one fingerprint", Toast.LENGTH_LONG).show();
                }

                return;
            }
            // A null cipher means the posted setup has not run yet; resend() builds it and calls
            // finger() again.
            Cipher cipher = cipherNotInvalidated;

            // 값이 null 일때
            if(cipher == null){
                resend();
                return;
            }

            boolean isKeyLoaded = initCipher(cipher, KEY_NAME_NOT_INVALIDATED);

            if (isKeyLoaded) {
                FingerprintAuthenticationDialogFragment dia = new FingerprintAuthenticationDialogFragment();
                dia.setCryptoObject(new FingerprintManager.CryptoObject(cipher));

                // The preference defaults to true, so without a stored choice the dialog starts in
                // the fingerprint stage.
                boolean useFingerprintPreference = mSharedPreferences
                        .getBoolean(getString(R.string.use_fingerprint_to_authenticate_key),
                                true);
                if (useFingerprintPreference) {
                    dia.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT);
                } else {
                    dia.setStage(FingerprintAuthenticationDialogFragment.Stage.PASSWORD);
                }
                // Not cancellable, so only the dialog's own buttons or authentication can close
                // it.
                dia.setCancelable(false);

                dia.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
            }
        }
    }

    /** 키 저장소의 키로 암호기를 초기화, 키가 무효화되었으면 false */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private boolean initCipher(Cipher cipher, String keyName) {
        // Loads the keystore, fetches the key under keyName and initialises the cipher for
        // encryption. The key requires user authentication, so doFinal works only after the
        // fingerprint dialog has authenticated its CryptoObject. Other keystore or key failures
        // are rethrown as RuntimeException.
        try {
            mKeyStore.load(null);

            SecretKey key = (SecretKey) mKeyStore.getKey(keyName, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * With a fingerprint, encrypts SECRET_MESSAGE with the authenticated cipher and posts
     * doAutoLogin, whose 4000 ms throttle still applies; doAutoLogin is posted even when
     * tryEncrypt catches an error. The backup-password route only calls showConfirmation(null) and
     * starts no login.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    // 지문이 성공하면 callback
    public void onPurchased(boolean withFingerprint, @Nullable FingerprintManager.CryptoObject cryptoObject) {
        if (withFingerprint) {
            // Authenticated with fingerprint: verify with cryptography, then auto login.
            tryEncrypt(cryptoObject.getCipher());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    doAutoLogin();
                }
            });
        } else {
            // Authentication happened with backup password.
            showConfirmation(null);
        }
    }



    @Override
    public void onClick(View view) {

    }

    private void showConfirmation(byte[] encrypted) {

    }
    /**
     * Runs doFinal on the message bytes; a padding or block-size error shows a toast and a log
     * line, and nothing is thrown.
     */
    private void tryEncrypt(Cipher cipher) {
        try {
            byte[] encrypted = cipher.doFinal(SECRET_MESSAGE.getBytes());
            showConfirmation(encrypted);
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            Toast.makeText(this, "Failed to encrypt the data with the generated key. "
                    + "Retry the purchase", Toast.LENGTH_LONG).show();
            Log.e(TAG, "Failed to encrypt the data with the generated key." + e.getMessage());
        }
    }
    /**
     * Creates an AES key under keyName in the AndroidKeyStore for encryption and decryption in CBC
     * mode with PKCS7 padding, usable only after user authentication.
     * invalidatedByBiometricEnrollment decides whether a new fingerprint enrollment makes the key
     * permanently invalid. Failures are rethrown as RuntimeException.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        try {
            mKeyStore.load(null);
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // 사용자 인증이 필요하도록 설정
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // KeyGenParameterSpec.Builder#setInvalidatedByBiometricEnrollment is only
            // visible on API level 24+.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Set from API 24, the only level on which this method is called.
                builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            }

            mKeyGenerator.init(builder.build());

            mKeyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }
    /**
     * Initialises the place SDK with the application context. On success it records the init flag
     * and sets fast monitoring with a 31,000 ms scan period. start() is called whatever init
     * returned. It is called from doAutoLogin, from a "Y" location answer, and from doWLogin when
     * location was agreed and granted.
     */
    public void sdk_on() {
        int errcode = Plengi.getInstance(getApplicationContext())
                .init("YOUR_LOPLAT_CLIENT_ID", "YOUR_LOPLAT_CLIENT_SECRET","");

        if (errcode == 0) {
            //plengi sdk 초기화 성공
            setInitStatus(this,true);
            Plengi.getInstance(getApplicationContext()).setMonitoringType(1);//0=저전력모드, 1=빠른 모드
            Plengi.getInstance(getApplicationContext()).setScanPeriodTracking((31000));//빠른모드 스캔 주기 설정, millisecond
        }
        Plengi.getInstance(this).start();

    }
    /**
     * Stops the place SDK; both logout bridge calls use it.
     */
    public void sdk_off() {
        Plengi.getInstance(getApplicationContext()).stop();
    }

    private boolean getInitStatus(Context context) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("sydevel", Context.MODE_PRIVATE);
        return pref.getBoolean("init", false);
    }

    /**
     * Stores the flag under "init" in the "inair" preferences; commit() writes synchronously.
     */
    private void setInitStatus(Context context, boolean flag) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("inair", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("init", flag);
        editor.commit();
    }

    /**
     * Hides the Korean notice and records the close, so later starts show neither notice.
     */
    public void close_ko(View v){
        pri_ko.setVisibility(View.GONE);
        set_is_pri(true);
    }
    public void close(View v){
        pri.setVisibility(View.GONE);
        set_is_pri(true);
    }

    /**
     * False only from API 23 on, when both the network and the GPS provider are off; below API 23
     * it is always true.
     */
    private boolean checkGpsStatus() {
        boolean bResult = true;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager service = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            boolean network_enabled = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!network_enabled && !gps_enabled) {
                bResult = false;
            }
        }
        return bResult;
    }

    /**
     * URL of the last page finished by any view using XWalkResponceClient, popups included; the
     * touch listener pushes it into previous, and the delayed login check reads it.
     */
    private String mLastUrl;
    // The page the web view is showing, set on the main thread when it starts loading; the bridge
    // runs on its own thread and answers only while this is a page of the site.
    private volatile String mPageUrl = "";
    /**
     * In-app back history, pushed by the touch listener and popped by onBackPressed.
     */
    private List<String> previous = new ArrayList<String>();

    /**
     * Repeats the keystore setup from onCreate in a posted runnable, then calls finger(). After
     * the setup the ciphers are non-null, or an exception was thrown, so finger() does not come
     * back here a second time.
     */
    public void resend(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        mKeyStore = KeyStore.getInstance("AndroidKeyStore");
                    } catch (KeyStoreException e) {
                        throw new RuntimeException("Failed to get an instance of KeyStore", e);
                    }
                    try {
                        mKeyGenerator = KeyGenerator
                                .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                    } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                        throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
                    }
                    try {
                        defaultCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                                + KeyProperties.BLOCK_MODE_CBC + "/"
                                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                        cipherNotInvalidated = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                                + KeyProperties.BLOCK_MODE_CBC + "/"
                                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                        throw new RuntimeException("Failed to get an instance of Cipher", e);
                    }
                    mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(WebViewActivityStart.this);
                    finger();
                }
            }
        });
    }


    /**
     * Shows a toast through runOnUiThread, so it can be called from any thread; checkPlayServices
     * uses it before finishing.
     */
    public void ToastNotify(final String notificationMessage) { // 값 확인용 Toast
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WebViewActivityStart.this, "token 값 들어 왔음"+notificationMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts RegistrationIntentService only when Google Play services are available.
     */
    public void registerWithNotificationHubs()
    {
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Returns true when Play services are available. A user-resolvable problem shows Google's
     * error dialog under code 9000; any other problem shows a toast and finishes the activity.
     * Both cases return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported by Google Play Services.");
                ToastNotify("This device is not supported by Google Play Services.");
                finish();
            }
            return false;
        }
        return true;
    }
    /**
     * Stores the token under "registration_id" in the default preferences with apply(); it makes
     * no network call. doWLogin calls it when no token is stored.
     */
    private void sendRegistrationToServer(String token) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("registration_id", token);
        editor.apply();
    }

    // 로플랏 sdk init
    public void loplatSdkConfiguration(){
        // Turns the SDK's ad network off, sets its listener, then initialises and starts it;
        // onCreate calls this only from API 23.
        Plengi plengi = Plengi.getInstance(this);
        plengi.enableAdNetwork(false);//No advertising id can be found
        plengi.setListener(new SleetLoplatPlengiListener());
        plengi.init("YOUR_LOPLAT_CLIENT_ID", "YOUR_LOPLAT_CLIENT_SECRET","");
        plengi.start();
    }

    /**
     * Fetches the LinkedIn profile via execute(url, type). In the background it sends the GET
     * through SendToken. An IOException leaves "" as the result, which fails JSON parsing in
     * onPostExecute and is only logged, so nothing reaches the page. Type "0" ends in
     * doSNSLogin("06", id); any other type sends snsId, expiry and access token to the page's
     * LinkedIn callback.
     */
    private class getSendTokenTask extends AsyncTask<String, Integer, String> {
        public String type = "0";
        @Override
        protected String doInBackground(String... names) {
            String Data = "";
            // The type is taken from the second execute argument before the request; onPostExecute
            // reads it afterwards.
            type = names[1];
            try {

                SendToken sendToken = new SendToken();
                Data = sendToken.doGetRequest(names[0]);

            } catch (IOException e) {
                e.printStackTrace();

            }
            return Data;
        }

        @Override
        protected void onPostExecute(String result) {

            // 값 파싱 & UI
            JSONObject userInfoJson = null;

            try {

                userInfoJson = new JSONObject(result);
                if (type.equals("0")){
                    doSNSLogin("06", userInfoJson.getString("id"));
                }
                else{
                    SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
                    String accessToken = settings.getString("accessToken", null);
                    // Expiry read from "expiresIn" in the "user_info" preferences, 0 when absent,
                    // and sent as a string.
                    Long expiresIn = settings.getLong("expiresIn", 0);
                    try {
                        JSONObject data = new JSONObject();
                        data.put("snsId", userInfoJson.getString("id"));
                        data.put("tknExprTm", String.valueOf(expiresIn));
                        data.put("acsTkn", accessToken);
                        final String temp = data.toString();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                run_JS_doLinkedInCallback(temp);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            } catch (JSONException e) {
                Log.e("Authorize", "Error Parsing json "+e.getLocalizedMessage());
            }

        }
    }

    /**
     * Sends an authenticated LinkedIn GET with Bearer linked_in_TOKEN plus the protocol version
     * 2.0.0 header. execute() blocks, so it must run off the main thread, as it does in
     * getSendTokenTask.
     */
    public class SendToken{

        public SendToken(){

        }

        OkHttpClient client = new OkHttpClient();

        String doGetRequest(String url) throws IOException {


            Request request = new Request.Builder()

                    .header("Authorization", "Bearer "+linked_in_TOKEN)
                    .header("X-Restli-Protocol-Version", "2.0.0")
                    .url(url)
                    .build();

            // body().string() reads the whole body and closes it; a non-success status still
            // returns its body text.
            Response response = client.newCall(request).execute();
            return response.body().string();
        }

    }

    /**
     * Plain blocking GET that returns the response body as text; used by GetAppConfigTask.
     */
    public class GETVERSION {

        OkHttpClient client = new OkHttpClient();

        String run(String url) throws IOException {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = client.newCall(request).execute();
            return response.body().string();
        }
    }

    // 스토어 버전 확인 후 업데이트 안내
    private class GetAppConfigTask extends AsyncTask<String, Integer, String> {
        /**
         * Downloads the version text from the site's bot host; an IOException leaves "" as the
         * result.
         */
        @Override
        protected String doInBackground(String... params) {
            String Data = "";
            GETVERSION getVersion = new GETVERSION();
            try {
                Data = getVersion.run("https://bot.airline.example/androidVersion.html");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return Data;
        }

        /**
         * Prompts for an update when the fetched text sorts after this app's versionName under
         * String.compareTo. "2.0.1" against "2.0.0" prompts, equal text does not, and an empty
         * result sorts first, so it never prompts. Confirm opens the store page for this package
         * and finishes; Cancel only closes the dialog.
         */
        @Override
        protected void onPostExecute(String result) {
            String is_update = "";
            try {
                String verName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                if (result != null && verName != null) {
                    is_update = result.compareTo(verName) > 0 ? "1" : "0";
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // is_update stays "" when the package lookup fails, so no dialog shows.
            if (is_update.equals("1")) {
                if (get_NEW_language().equals("KR") || get_NEW_language().equals("ko")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivityStart.this);
                    builder.setMessage(R.string.ApkVersionCheck_ko)
                            .setCancelable(false)
                            .setPositiveButton(R.string.Confirm_ko,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Uri uri = Uri.parse("market://details?id=com.sydevel.android");
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                            .setNegativeButton(R.string.Cancel_ko,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivityStart.this);
                    builder.setMessage(R.string.ApkVersionCheck)
                            .setCancelable(false)
                            .setPositiveButton(R.string.Confirm,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Uri uri = Uri.parse("market://details?id=com.sydevel.android");
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                            .setNegativeButton(R.string.Cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        }
    }

    // 네이버 회원 프로필 조회
    private class RequestApiTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {

        }

        /**
         * Calls the Naver profile endpoint with the Bearer token. A non-200 reply is read from the
         * error stream, so its body is still parsed. Any exception, from the network or the
         * stream, is printed and leaves the profile fields as they were.
         */
        @Override
        protected Void doInBackground(Void... params) {
            String header = "Bearer " + mOAuthLoginInstance.getAccessToken(mContext);
            try {
                String apiURL = "https://openapi.naver.com/v1/nid/me";
                URL url = new URL(apiURL);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.setRequestProperty("Authorization", header);
                int responseCode = con.getResponseCode();
                BufferedReader br;
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                } else {
                    br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
                }
                String inputLine;
                StringBuffer response = new StringBuffer();
                while ((inputLine = br.readLine()) != null) {
                    response.append(inputLine);
                }
                br.close();
                // Parsing runs on the background thread and writes the activity's fields before
                // onPostExecute reads them.
                Pasingversiondata(response.toString());
                return null;
            } catch (Exception e) {
                System.out.println(e);
            }
            return null;
        }

        /**
         * email is null only after a failed parse; otherwise the login is sent as type "02" with
         * send_snsid, which the parse set to the Naver id.
         */
        @Override
        protected void onPostExecute(Void content) {
            if (email == null) {
                Toast.makeText(mContext, "로그인 실패하였습니다.  잠시후 다시 시도해 주세요!!", Toast.LENGTH_SHORT).show();
            } else {
                doSNSLogin("02", send_snsid);
            }
        }

        /**
         * The "response" member is read as a string and parsed again as an object. A field that is
         * missing or JSON null becomes "", so a profile without an email still counts as success.
         * Any JSONException sets email to null.
         */
        private void Pasingversiondata(String data) {
            try {
                String response = new JSONObject(data).getString("response");
                JSONObject result_data = new JSONObject(response);
                String f_gender = !result_data.isNull("gender") ? result_data.getString("gender") : "";
                String f_age = !result_data.isNull("age") ? result_data.getString("age") : "";
                String f_profile_image = !result_data.isNull("profile_image") ? result_data.getString("profile_image") : "";
                String f_enc_id = !result_data.isNull("enc_id") ? result_data.getString("enc_id") : "";
                String f_nickname = !result_data.isNull("nickname") ? result_data.getString("nickname") : "";
                String f_id = !result_data.isNull("id") ? result_data.getString("id") : "";
                String f_name = !result_data.isNull("name") ? result_data.getString("name") : "";
                String f_birthday = !result_data.isNull("birthday") ? result_data.getString("birthday") : "";
                String f_email = !result_data.isNull("email") ? result_data.getString("email") : "";
                age = f_age;
                nickname = f_nickname;
                profile_image = f_profile_image;
                enc_id = f_enc_id;
                gender = f_gender;
                id = f_id;
                name = f_name;
                birthday = f_birthday;
                email = f_email;
                send_snsid = id;
            } catch (JSONException e) {
                email = null;
                e.printStackTrace();
            }
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(new ByteArrayInputStream(data.getBytes("UTF-8")), "UTF-8");
                parser.getEventType();
            } catch (Exception e) {
                Log.e("dd", "Error in network call", e);
            }
        }
    }

    /**
     * Object exposed to page scripts as Android_lj. Its methods run on a WebView thread, not the
     * main thread, so several of them post their view work to mHandler. Each first checks that
     * mPageUrl is a page of the site and returns otherwise. Arguments arrive URL-encoded and are
     * decoded as UTF-8 before being parsed as JSON.
     */
    public class WebViewInterface {

        private WebView mAppView;
        private Activity mContext;

        /** Instantiate the interface and set the context */
        public WebViewInterface(Activity c, WebView view) {
            mAppView = view;
            mContext = c;
        }


        /**
         * Stores the page's region and language; both keys are read before either is stored, so a
         * missing key stores neither.
         */
        @JavascriptInterface
        public void doGateSetting(String result){
            if (!isSiteUrl(mPageUrl)) return;

            String URLDecode_result = "";
            try {
                URLDecode_result = URLDecoder.decode(result, "utf-8");
                try {
                    JSONObject result_data = new JSONObject(URLDecode_result);
                    String region = result_data.getString("region");
                    String language = result_data.getString("language");
                    setE_NEW_region(region);
                    setE_NEW_language(language);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        /**
         * Opens the given URL with ACTION_VIEW in whichever app handles it.
         */
        @JavascriptInterface
        public void doWebUrl(String url){
            if (!isSiteUrl(mPageUrl)) return;

            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
            startActivity(intent);
        }
        /**
         * Called after a site login. The login flag is set at once on the bridge thread, and the
         * rest is posted. It stores the user id, profile id and both consents. Then, if the stored
         * push token is in the page's token_list, it logs in natively with doNLogin; otherwise it
         * starts the push-then-location consent dialogs. All keys are read before anything is
         * stored, so one missing key stores nothing and shows a toast.
         */
        @JavascriptInterface
        public void doWLogin(final String result){
            if (!isSiteUrl(mPageUrl)) return;

            // A finishing activity ignores the call.
            if(isFinishing()){
                return;
            }
//           login Flag
            set_isLogin(true);

            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    Crashlytics.log(1000,"issue","로그인 성공후 doWLogin 호출됨 [2]");
                    // With no stored token, the current Firebase token is saved first, so the
                    // comparison below has something to match.
                    if(getTokenFromPrefs() ==null || getTokenFromPrefs().equals("")){
                        Crashlytics.log(1000,"issue","토큰값이 null 이라서 다시 셋해줌");
                        sendRegistrationToServer(FirebaseInstanceId.getInstance().getToken());
                    }
                    else{
                        Crashlytics.log(1000,"issue","토큰값이 있다 근데 위에는 값없는데 여긴 왜 있음??");
                    }

                    String URLDecode_result = "";
                    try {
                        URLDecode_result = URLDecoder.decode(result, "utf-8");
                        try {
                            JSONObject result_data = new JSONObject(URLDecode_result);
                            String user_id = result_data.getString("user_id");
                            String customer_profile_id = result_data.getString("customer_profile_id");
                            String loc_agree = result_data.getString("loc_agree");
                            String push_agree = result_data.getString("push_agree");
                            final String token_list = result_data.getString("token_list");
                            // token_list holds a JSON array as text and is parsed before any value
                            // is stored.
                            JSONArray token_msg = new JSONArray(token_list);
                            boolean is_push = false;
                            setE_NEW_user_id(user_id);
                            setE_NEW_customer_profile_id(customer_profile_id);
                            setE_NEW_loc_agree(loc_agree);
                            setE_NEW_push_agree(push_agree);

                            // 전송한 토큰값을 확인한다.
                            if(token_list != null){
                                // Stops at the first entry equal to the stored token; is_push then
                                // skips the consent dialogs.
                                for (int i = 0; i < token_msg.length(); i++) {

                                    if(getTokenFromPrefs() != null && token_msg.get(i) !=null && getTokenFromPrefs().equals(token_msg.get(i).toString())){
                                        is_push = true;
                                        break;
                                    }
                                }

                                // 토큰이 같지 않은 경우 => 다이얼로그 UI 를 호출한다.

                                if(is_push){
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            doNLogin();
                                        }
                                    });
                                }
                                else{
                                    pushAgreeDialog(user_id); // push 동의 UI
                                }
                            }
                            else{
                                Crashlytics.log(1000,"issue","doWLogin 토큰값이 없어 팝업 호출 [2-1]");
                                pushAgreeDialog(user_id); // push 동의 UI
                            }



                            // A location agreement of "Y" with both location permissions starts
                            // the place SDK; without the permissions, it asks under 113 and starts
                            // nothing.
                            if (loc_agree !=null && loc_agree.equals("Y")) {
                                if (ContextCompat.checkSelfPermission(WebViewActivityStart.this,
                                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(WebViewActivityStart.this,
                                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            sdk_on();
                                            if(get_loplatsend()) {

                                                // The flag is cleared before sending, so a stored
                                                // place event is forwarded once.
                                                set_loplatsend(false);
                                                // Tracing the nested checks: the stored place event
                                                // is forwarded in every case but one. It is held
                                                // back only when the stored tags equal all four
                                                // event locations and the client code is none of the
                                                // four codes tested.
                                                if (!get_client_code().equals("LOC_CNTR") && getEvent1_location().equals(get_tags())) {
                                                    if (!get_client_code().equals("LOC_ETKT") && getEvent2_location().equals(get_tags())) {
                                                        if (!get_client_code().equals("LOC_JINIPLAY") && getEvent3_location().equals(get_tags())) {
                                                            if (get_client_code().equals("LOC_POINT") || !getEvent4_location().equals(get_tags())) {
                                                                sendLoplatResponseToApplication_Trachking("placeevent", "", get_pp(), get_name(), get_tags(), get_floor(), get_category(),get_client_code());
                                                            }
                                                        }
                                                        else {
                                                            sendLoplatResponseToApplication_Trachking("placeevent", "", get_pp(), get_name(), get_tags(), get_floor(), get_category(),get_client_code());
                                                        }
                                                    }
                                                    else {
                                                        sendLoplatResponseToApplication_Trachking("placeevent", "", get_pp(), get_name(), get_tags(), get_floor(), get_category(),get_client_code());
                                                    }
                                                }
                                                else {
                                                    sendLoplatResponseToApplication_Trachking("placeevent", "", get_pp(), get_name(), get_tags(), get_floor(), get_category(),get_client_code());
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    ActivityCompat.requestPermissions(WebViewActivityStart.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 113);
                                }
                            }
                        } catch (JSONException e) {
                            // 값을 확인할 수 없는경우 예외 처리
                            Toast.makeText(WebViewActivityStart.this, "예외 1"+e, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } catch (UnsupportedEncodingException e) {
                        // 인코딩을 확인 할 수 없는 경우 예외 처리
                        Toast.makeText(WebViewActivityStart.this, "예외 2"+e, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });


        }

        /**
         * Starts a native social login by type: "01" clicks the Facebook button, "02" the Naver
         * button, "05" starts Google sign-in, and "06" opens the LinkedIn screen under 1800. Other
         * types and bad JSON do nothing.
         */
        @JavascriptInterface
        public void doClickSNSLogin(String result){
            if (!isSiteUrl(mPageUrl)) return;
            String URLDecode_result = "";


            try {
                URLDecode_result = URLDecoder.decode(result, "utf-8");
                try {
                    JSONObject result_data = new JSONObject(URLDecode_result);
                    String type = result_data.getString("type");

                    if(type.equals("01")){

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loginBUtton.performClick();
                            }
                        });

                    }
                    else if(type.equals("02")){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOAuthLoginButton.performClick();
                            }
                        });
                    }
                    else if(type.equals("05")){
                        // Called directly from the bridge thread, unlike the posted branches.
                        signIn();

                    }
                    else if(type.equals("06")){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(WebViewActivityStart.this, LinkedInauth2.class);
                                startActivityForResult(intent, 1800);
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
        /**
         * Runs doAutoLogin only while auto login is on; doAutoLogin posts its own view work, so
         * calling it from the bridge thread is allowed.
         */
        @JavascriptInterface
        public void doCheckAutoLogin(){ //자동 로그인 체크
            if (!isSiteUrl(mPageUrl)) return;
            if (get_auto_login()){
                doAutoLogin();
            }
        }
        /**
         * Hides the fingerprint button, turns auto login off and stops the place SDK; unlike
         * doLogOut, it leaves the login flag as it is.
         */
        @JavascriptInterface
        public void doLogOutClean(){ //자동 로그인 해제
            if (!isSiteUrl(mPageUrl)) return;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    fingerview.setVisibility(View.GONE);
                }
            });
            set_auto_login(false);
            sdk_off();
        }

        /**
         * Clears the login flag inside the posted runnable. On API 24 and above it resets the
         * button margin to 40 and shows the button, above API 24 only, when a user id is stored,
         * or hides it when none is. Auto login is turned off and the place SDK stopped, as in
         * doLogOutClean.
         */
        @JavascriptInterface
        public void doLogOut(){ //자동 로그인 해제
            if (!isSiteUrl(mPageUrl)) return;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 로그인 FLAG
                    set_isLogin(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if(get_NEW_user_id() !=null && !get_NEW_user_id().equals("")){
                            RelativeLayout.LayoutParams layoutParams_eat = (RelativeLayout.LayoutParams) fingerview.getLayoutParams();
                            layoutParams_eat.bottomMargin=40;
                            fingerview.setLayoutParams(layoutParams_eat);
                            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N){
                                fingerview.setVisibility(View.VISIBLE);
                            }
                        }
                        else{
                            fingerview.setVisibility(View.GONE);
                        }
                    }
                }
            });
            set_auto_login(false);
            sdk_off();
        }

        /**
         * Only action "F" is acted on, which starts the fingerprint flow.
         */
        @JavascriptInterface
        public void doNativeProcess(final String result){
            if (!isSiteUrl(mPageUrl)) return;

            String URLDecode_result = "";


            try {
                URLDecode_result = URLDecoder.decode(result, "utf-8");

                try {
                    JSONObject result_data = new JSONObject(URLDecode_result);
                    final String action = result_data.getString("action");

                    if(action.equals("F")) {
                        finger();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }

        }
        @JavascriptInterface
        public void doPushSetting(final String result){
            if (!isSiteUrl(mPageUrl)) return;

            String URLDecode_result = "";
            try {
                URLDecode_result = URLDecoder.decode(result, "utf-8");
                try {
                    JSONObject result_data = new JSONObject(URLDecode_result);
                    final String push_agree = result_data.getString("push_agree");
                    final String result_message = result_data.getString("result_message");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void doLocationSetting(final String result){
            if (!isSiteUrl(mPageUrl)) return;
            String URLDecode_result = "";
            try {
                URLDecode_result = URLDecoder.decode(result, "utf-8");
                try {
                    JSONObject result_data = new JSONObject(URLDecode_result);
                    final String loc_agree = result_data.getString("loc_agree");
                    final String result_message = result_data.getString("result_message");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        /**
         * The camera check and the scan are posted.
         */
        @JavascriptInterface
        public void doNQRRead(){
            if (!isSiteUrl(mPageUrl)) return;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkPermission();
                }
            });

        }

        @JavascriptInterface
        public void doNPdfReader(final String result){
            if (!isSiteUrl(mPageUrl)) return;

            String URLDecode_result = "";


            try {
                URLDecode_result = URLDecoder.decode(result, "utf-8");

                try {
                    JSONObject result_data = new JSONObject(URLDecode_result);
                    String url = result_data.getString("url");
                    String pdf_url ="";
                    if(!url.contains("http")){
                        pdf_url = "http:";
                    }
                    pdf_url = pdf_url+url;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url="+pdf_url), "text/html");
                    startActivity(intent);



                } catch (JSONException e) {
                    e.printStackTrace();

                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }

        }
        @JavascriptInterface
        public void doNSMSReceive(final String result){
            if (!isSiteUrl(mPageUrl)) return;

            String URLDecode_result = "";


            try {
                URLDecode_result = URLDecoder.decode(result, "utf-8");

                try {
                    JSONObject result_data = new JSONObject(URLDecode_result);
                    final String telnum = result_data.getString("telnum");



                } catch (JSONException e) {
                    e.printStackTrace();

                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }

        }
        /**
         * Launches an installed app by package name; getLaunchIntentForPackage returns null for an
         * app that is not installed or has no launcher entry.
         */
        @JavascriptInterface
        public void doNPackageRun(final String result){
            if (!isSiteUrl(mPageUrl)) return;

            String URLDecode_result = "";


            try {
                URLDecode_result = URLDecoder.decode(result, "utf-8");

                try {
                    JSONObject result_data = new JSONObject(URLDecode_result);
                    String package_name = result_data.getString("package");
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(package_name);
                    // 설치되지 않은 앱이면 실행하지 않음
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }

        }
        /**
         * Starts the camera check and the passport capture; the text returns through
         * onActivityResult code 900.
         */
        @JavascriptInterface
        public void doOCRRead(final String result){
            if (!isSiteUrl(mPageUrl)) return;

            OCRcheckPermission();
        }

        /**
         * Google sign-in whose account data returns to the page (WEB_SIGN_IN).
         */
        @JavascriptInterface
        public void doGoogleLogin(){
            if (!isSiteUrl(mPageUrl)) return;

            WebsignIn();
        }
        /**
         * Posts run_JS_doGetToden, which checks the current page again before sending the token.
         */
        @JavascriptInterface
        public void doNotToken(){
            if (!isSiteUrl(mPageUrl)) return;

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    run_JS_doGetToden();
                }
            });
        }
        /**
         * LinkedIn connect started by the page under request code 1801, whose reply goes back to
         * the page's LinkedIn callback.
         */
        @JavascriptInterface
        public void connectLinkedIn(){
            if (!isSiteUrl(mPageUrl)) return;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(WebViewActivityStart.this, LinkedInauth2.class);
                    startActivityForResult(intent, 1801);
                }
            });

        }
    }
    /**
     * WebView client shared by the main view and popups. Both overloads of
     * shouldOverrideUrlLoading funnel into handleUri, where true means the load was handled here
     * and false lets the WebView go on.
     */
    class XWalkResponceClient extends WebViewClient {

        @Override
        public boolean
        shouldOverrideUrlLoading(
                WebView view, String url
        ) {
            return handleUri(view, Uri.parse(url));
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUri(view, request.getUrl());
        }

        /**
         * Decides, in this order: a duplicate within one second, a popup showing a site page,
         * non-web schemes handed to other apps, one swallowed custom scheme, the ISP payment app,
         * a RedirectUrl parameter, WeChat pay, and last a plain load in the same view.
         */
        private boolean handleUri(WebView view, Uri uri) {

            String url = uri.toString();
            // Also kept in shouldOverride for the duplicate check.
            shouldOverride = url;

            // Cookies and mixed content are set again on the main view on every navigation,
            // including those from popups.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                cookieManager.setAcceptThirdPartyCookies(webview, true);
            }


            // 1초 안에 같은 주소가 다시 들어오면 무시
            if (System.currentTimeMillis()-pre_systime < 1000 &&  pre_url.equals(shouldOverride)){
                // The time is refreshed on every repeat, so the same URL arriving every 600 ms
                // keeps being swallowed; only a 1000 ms gap or a different URL lets it through.
                pre_systime = System.currentTimeMillis();
                return true;
            }
            // A URL that gets past the duplicate check becomes the new comparison point.
            pre_systime = System.currentTimeMillis();
            pre_url = shouldOverride;

            // While a popup is open, a navigation to the site's https www pages that is not one of
            // the listed payment or profile flows closes every popup and loads the URL in the main
            // view.
            if(frame_layout.getVisibility() == View.VISIBLE && (shouldOverride.contains("https://www.airline.example/") && !shouldOverride.contains("paypalRs") && !shouldOverride.contains("naverpay") && !shouldOverride.contains("nkakaoPay") && !shouldOverride.contains("payco") && !shouldOverride.contains("r_basicprofile"))){
                frame_layout.removeAllViews();
                webview.setVisibility(View.VISIBLE);
                frame_layout.setVisibility(View.GONE);
                webview.loadUrl(shouldOverride);
                return true;
            }

            // Non-web schemes other than WeChat pay and ISP go to other apps; a URL that cannot be
            // parsed as an intent URI is swallowed.
            if (url != null && !url.startsWith("http") && !url.startsWith("javascript") && !url.contains(URL_HOOK_SCHEME) && !url.startsWith("ispmobile")) {
                try {
                    Intent intent;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException ex) {
                        Log.e("Browser", "Bad URI " + url + ":" + ex.getMessage());

                        return true;
                    }

                    // Schemes other than "intent" are opened as a plain VIEW of the URL; a missing
                    // handler throws ActivityNotFoundException, which is caught below.
                    if (!url.startsWith("intent")) {//다날 같은 경우 방식
                        Uri uri2 = Uri.parse(url);
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                        startActivity(intent2);
                        return true;
                    }
                    //chrome 버젼 방식: 웹 페이지가 보낸 intent 는 외부에 공개된 화면만 열 수 있게 한다
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // If an activity resolves the cleaned intent, it starts; otherwise, when the
                    // intent names a package, the store page for that package opens.
                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                        return true;
                    }
                    String packagename = intent.getPackage();
                    if (packagename != null) {
                        Uri uri2 = Uri.parse("market://details?id=" + packagename);
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                        startActivity(intent2);
                        return true;
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e("error ===>", e.getMessage());
                    e.printStackTrace();
                    // With no activity for the view, false lets the WebView try the URL itself. An
                    // intent URI with no resolver and no package falls through to the checks
                    // below.
                    return false;
                }
            }
            // One custom app scheme is swallowed without any action.
            if (url.startsWith("jinairmobile://")) {
                return true;
            }
            if (url.startsWith("market")) {
                Uri uri2 = Uri.parse(url);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                startActivity(intent2);
                return true;
            }
            // ISP payment app: started for result code 10 when installed, otherwise its download
            // page opens; onActivityResult maps the returned code to doPayment() or doFail().
            if (url.startsWith("ispmobile")) { //isp
                Uri uri2 = Uri.parse(url);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                if (isCallable(intent2))
                    startActivityForResult(intent2,10);
                else {
                    Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp"));
                    startActivity(intent3);
                }
                return true;
            }

            //baropay
            if (url != null && url.contains("RedirectUrl")) {
                // Rebuilds a target from the query: the first parameter's sanitized value is the
                // base, and each later one is appended as "&key=value". With parameters k1, k2, k3
                // holding a, b, c, the result is "a&k2=b&k3=c", opened as a VIEW intent. This also
                // runs for web URLs, since only non-web URLs were handled above.
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
                sanitizer.setAllowUnregisteredParamaters(true);
                sanitizer.parseUrl(url);
                String UrlValue= "";
                // 파라메터 분석
                for (int num = 0; num < sanitizer.getParameterSet().size(); num++) {
                    String key = sanitizer.getParameterList().get(num).mParameter;
                    if (UrlValue != "")
                        UrlValue = UrlValue + "&" + key + "=";
                    UrlValue = UrlValue + sanitizer.getValue(key);
                }
                Uri uri2 = Uri.parse(UrlValue);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                startActivity(intent2);
                return true;
            }
            // WeChat pay: only an exact wxpay scheme builds a PayReq from the appid, partnerid,
            // prepayid, packagevalue, noncestr, timestamp and sign query parameters. Without
            // WeChat installed, getPackageInfo throws, the store page opens and the main view
            // loads a booking step page.
            if (!url.startsWith("http") && !url.startsWith("javascript")) {
                if (url.contains(URL_HOOK_SCHEME)) {
                    final String urlScheme = Uri.parse(url).getScheme();
                    if (urlScheme == null || !urlScheme.equals(URL_HOOK_SCHEME)) {
                        // Do nothing. Just log that nothing was called.
                        Log.e(TAG, "url : " + url);
                        return false;
                    }

                    try {
                        PackageInfo info = getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
                        if (info != null) {
                            final PayReq request = new PayReq();
                            request.appId = Uri.parse(url).getQueryParameter("appid");

                            request.partnerId = Uri.parse(url).getQueryParameter("partnerid");
                            request.prepayId = Uri.parse(url).getQueryParameter("prepayid");
                            request.packageValue = Uri.parse(url).getQueryParameter("packagevalue");
                            request.nonceStr = Uri.parse(url).getQueryParameter("noncestr");
                            request.timeStamp = Uri.parse(url).getQueryParameter("timestamp");
                            request.sign = Uri.parse(url).getQueryParameter("sign");

                            api.sendReq(request);
                            return true;
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=com.tencent.mm"));
                        startActivity(i);
                        webview.loadUrl("https://m.airline.example/RSVInternational/BookingStep04.aspx");
                        return false;
                    }
                }
                return false;
            }

            // Web and javascript URLs are loaded into the view that asked, so a popup's links stay
            // in the popup unless the check above moved them.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (view == webview) mPageUrl = url; // a new window's page is not the main one
            // Each page start, popups included, arms the login check for the next onPageFinished.
            is_check_access = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Recorded for every finished page, whether in the main view or a popup.
            mLastUrl = url;
            super.onPageFinished(view, url);
            // Only the first finish after a start schedules a check; later finishes without a new
            // start do nothing.
            if(is_check_access){
                is_check_access = false;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    // Inside the API 24 branch, the delay is always 1200 ms.
                    int v_time = 2000;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        v_time = 1200;
                    }

                    // The check is scheduled when auto login is on, or on the home and login pages
                    // under either scheme.
                    if (get_auto_login() || url.equals(hostURL+".airline.example/") || url.equals(hostURL2+".airline.example/") || url.equals(hostURL+".airline.example/login/login") || url.equals(hostURL2+".airline.example/login/login")) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // mLastUrl is read when the runnable runs, 1200 ms later, and by
                                // then it may already be a newer page.
                                run_JS_shouldOverride_isLogin(mLastUrl);
                            }
                        }, v_time);
                    }
                }
            }
        }
    }

}
