/*
 * Serves as the common base for the app's screens. It keeps many user and app settings in
 * persistent storage through the Pref singleton, and each getter and setter pair shares one string
 * key. It also adds small helpers for toasts, number formatting, version lookup and closing
 * screens. Most accessors pass mCtx, which is set only in onCreate, so they must not run before
 * that; others use the application context or MyApplication.getContext() and do not depend on it.
 * Static fields are shared by all screens: activity lists closed by init_finish, the last resumed
 * screen in currentCtx, and one RSA key pair that Encrypt creates and Decrypt relies on, with
 * ciphertext carried as base-36 text.
 */
package com.sydevel.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.loplat.placeengine.PlengiResponse;
import com.sydevel.android.util.Pref;
import com.sydevel.android.util.SleetLoplatPlengiListener;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Subclasses must call super.onCreate before using any accessor that passes mCtx, since that call
 * is what gives mCtx and ResizeViews this activity.
 */
public class BaseTActivity extends AppCompatActivity {

    public static String APIKEY = "YOUR_API_KEY";
    public static String LOGIN = "YOUR_LOGIN";
    /**
     * init_finish calls finish on each entry of this static list, which outlives any single
     * screen; the entries stay in the list afterwards.
     */
    public static ArrayList<Activity> actList = new ArrayList<Activity>();
    public static ArrayList<Activity> actList_e = new ArrayList<Activity>();
    public static ArrayList<Activity> actList_k = new ArrayList<Activity>();
    public static ArrayList<Activity> actList_k2 = new ArrayList<Activity>();
    public static ArrayList<Activity> actList_k3 = new ArrayList<Activity>();
    /**
     * Reassigned in every onResume, so it holds the screen of this type that resumed most
     * recently; nothing in this class sets it back to null.
     */
    public static Context currentCtx = null;
    /**
     * Set to this activity in onCreate; every accessor that passes mCtx to Pref, and showToast,
     * needs onCreate to have run, because the field is null before that.
     */
    public Context mCtx;
    public static boolean sub_menu_init = false;// 서브메뉴가 초기화가 되었는지 여부
    /**
     * Created when the class loads; the no-argument Handler constructor binds it to the looper of
     * the thread that loads the class.
     */
    public static Handler mHandler = new Handler();

    public static final int NONE_IMG = R.drawable.icon;
    public static final String PROJECT_ID = "YOUR_PROJECT_ID";
    public String PUSH_BADGE_COUNT="badge_count"; // 뱃지카운트 키

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Static, so the first created screen switches it on for all of them; nothing in this
        // class sets it back to false.
        sub_menu_init = true;
        mCtx = this;
        // Runs on every creation, after mCtx is set, so ResizeViews receives each new screen in
        // turn.
        ResizeViews.setCtx(this);

    }
    // login flag read by MyApplication.get_isLogin
    public void set_isLogin(boolean isLogin){
        // Uses MyApplication.getContext() rather than mCtx, so it can run before this screen's
        // onCreate; the key here is "login", separate from the "isLogin" key behind isAutoLogin.
        Pref.getInstance().setPreference(MyApplication.getContext(),"login",isLogin);
    }

    // the place SleetLoplatPlengiListener keeps while logged out, under its keys
    public boolean get_loplatsend(){
        return Pref.getInstance().getBooleanValue(MyApplication.getContext(),"loplatsend");
    }
    public void set_loplatsend(boolean loplatsend){
        Pref.getInstance().setPreference(MyApplication.getContext(),"loplatsend",loplatsend);
    }
    public String get_pp(){
        // Reads the key "loplatid", which differs from the method name; its text is the kind of
        // value sendLoplatResponseToApplication_Trachking expects as placeId, since that method
        // parses placeId as a long.
        return Pref.getInstance().getStringValue(MyApplication.getContext(),"loplatid");
    }
    public String get_name(){
        return Pref.getInstance().getStringValue(MyApplication.getContext(),"name");
    }
    public String get_tags(){
        return Pref.getInstance().getStringValue(MyApplication.getContext(),"tags");
    }
    public String get_floor(){
        return Pref.getInstance().getStringValue(MyApplication.getContext(),"floor");
    }
    public String get_category(){
        return Pref.getInstance().getStringValue(MyApplication.getContext(),"category");
    }
    public String get_client_code(){
        return Pref.getInstance().getStringValue(MyApplication.getContext(),"client_code");
    }

    // sends a kept place as the place engine would report it, through the listener
    public void sendLoplatResponseToApplication_Trachking(String eventType, String extra, String placeId, String name, String tags, String floor, String category, String client_code) {
        // placeId and floor are parsed as decimal numbers, so a null or non-numeric value throws
        // NumberFormatException and the listener is never reached; for example placeId "1042" and
        // floor "3" give loplatid 1042 and floor 3, while floor "B1" throws.
        PlengiResponse response = new PlengiResponse();
        response.type = 3;
        response.place = new PlengiResponse.Place();
        response.place.loplatid = Long.parseLong(placeId);
        response.place.name = name;
        response.place.tags = tags;
        response.place.floor = Integer.parseInt(floor);
        response.place.category = category;
        response.place.client_code = client_code;
        // A new listener object is built for each call, and listen runs on the calling thread
        // before this method returns.
        new SleetLoplatPlengiListener().listen(response);
    }

    /**
     * check_permission and check_camera are kept as strings, not booleans, and are read and
     * written through mCtx.
     */
    public String get_check_permission(){
        return Pref.getInstance().getStringValue(mCtx,"check_permission");
    }

    public void set_check_permission(String check){
        Pref.getInstance().setPreference(mCtx,"check_permission",check);
    }

    public String get_check_camera(){
        return Pref.getInstance().getStringValue(mCtx,"check_camera");
    }

    public void set_check_camera(String camera){
        Pref.getInstance().setPreference(mCtx,"check_camera",camera);
    }




    public boolean autologin_check() {
        // Uses the application context and defaults to true when nothing is stored, so the flag
        // starts out on.
        return Pref.getInstance().getBooleanValue(this.getApplicationContext(),"autologin_check", true);
    }

    public void setAutologin_check(boolean autologin_check) {
        Pref.getInstance().setPreference(this.getApplicationContext(),"autologin_check", autologin_check);
    }

    public boolean is_pri() {
        return Pref.getInstance().getBooleanValue(mCtx,"pri", false);
    }
    public void set_is_pri(boolean is_pri) {
        Pref.getInstance().setPreference(mCtx,"pri", is_pri);
    }

    public boolean is_pop() {
        return Pref.getInstance().getBooleanValue(mCtx,"pop", false);
    }
    public void set_is_pop(boolean is_pop) {
        Pref.getInstance().setPreference(mCtx,"pop", is_pop);
    }
     public boolean getnewmenual() {
        // newmenual, ispushfirst, pushagree, isZZim, reFresh and isfirst below all default to
        // false when unset; push2 is the one exception and defaults to true.
        return Pref.getInstance().getBooleanValue(mCtx,"newmenual", false);
    }

    public void setnewmenual(boolean newmenual) {
        Pref.getInstance().setPreference(mCtx,"newmenual", newmenual);

    }
    public boolean getispushfirst() {
        return Pref.getInstance().getBooleanValue(mCtx,"ispushfirst", false);
    }

    public void setispushfirst(boolean ispushfirst) {
        Pref.getInstance().setPreference(mCtx,"ispushfirst", ispushfirst);

    }

    public boolean getpushagree() {
        return Pref.getInstance().getBooleanValue(mCtx,"pushagree", false);
    }

    public void setpushagree(boolean pushagree) {
        Pref.getInstance().setPreference(mCtx,"pushagree", pushagree);

    }

    public boolean getpush2() {
        return Pref.getInstance().getBooleanValue(mCtx,"push2", true);
    }

    public void setpush2(boolean push2) {
        Pref.getInstance().setPreference(mCtx,"push2", push2);

    }

    public boolean getisZZim() {
        return Pref.getInstance().getBooleanValue(mCtx,"isZZim", false);
    }

    public void setisZZim(boolean isZZim) {

        Pref.getInstance().setPreference(mCtx,"isZZim", isZZim);

    }

    public boolean isreFresh() {
        return Pref.getInstance().getBooleanValue(mCtx,"reFresh", false);
    }

    public void setreFresh(boolean reFresh) {
        Pref.getInstance().setPreference(mCtx,"reFresh", reFresh);

    }

    public boolean getisfirst() {
        return Pref.getInstance().getBooleanValue(mCtx,"isfirst", false);
    }

    public void setisfirst(boolean isfirst) {

        Pref.getInstance().setPreference(mCtx,"isfirst", isfirst);

    }


    public boolean get_isagreepush() {
        return Pref.getInstance().getBooleanValue(mCtx,"isagreepush", false);
    }

    public void setisagreepush(boolean isagreepush) {

        Pref.getInstance().setPreference(mCtx,"isagreepush", isagreepush);

    }



    public boolean isAutoLogin() {
        // Reads the key "isLogin" with default true; it is stored separately from set_isLogin's
        // "login", autologin_check's "autologin_check" and get_auto_login's "auto_login".
        return Pref.getInstance().getBooleanValue(mCtx,"isLogin", true);
    }

    public void setAutoLogin(boolean isLogin) {

        Pref.getInstance().setPreference(mCtx,"isLogin", isLogin);

    }

    public boolean isInstall() {
        return Pref.getInstance().getBooleanValue(mCtx,"Install", false);
    }

    public void setInstall(boolean Install) {

        Pref.getInstance().setPreference(mCtx,"Install", Install);

    }

    public int getStartPage() {
        // Returns 1 when no start page has been stored.
        return Pref.getInstance().getIntValue(mCtx,"StartPage", 1);
    }

    public void setStartPage(int StartPage) {

        Pref.getInstance().setPreference(mCtx,"StartPage", StartPage);

    }

    public String getYearFirst() {
        // first_year and current_year are kept as text under separate keys, so any comparison of
        // years is up to the callers.
        return Pref.getInstance().getStringValue(mCtx,"first_year");
    }

    public void setYearFirst(String first_year) {

        Pref.getInstance().setPreference(mCtx,"first_year", first_year);

    }

    public String getYearCurrent() {
        return Pref.getInstance().getStringValue(mCtx,"current_year");
    }

    public void setYearCurrent(String current_year) {

        Pref.getInstance().setPreference(mCtx,"current_year", current_year);

    }

    public String getLoginType() {
        return Pref.getInstance().getStringValue(mCtx,"LoginType");
    }

    public void setLoginType(String LoginType) {

        Pref.getInstance().setPreference(mCtx,"LoginType", LoginType);

    }

    public String getSNSID() {
        return Pref.getInstance().getStringValue(mCtx,"SNSID");
    }

    public void setSNSID(String SNSID) {

        Pref.getInstance().setPreference(mCtx,"SNSID", SNSID);

    }

    public String getJID() {
        return Pref.getInstance().getStringValue(mCtx,"JID");
    }

    public void setJID(String JID) {

        Pref.getInstance().setPreference(mCtx,"JID", JID);

    }

    public String getSNS_TYPE() {
        return Pref.getInstance().getStringValue(mCtx,"SNS_TYPE");
    }

    public void setSNS_TYPE(String SNS_TYPE) {

        Pref.getInstance().setPreference(mCtx,"SNS_TYPE", SNS_TYPE);

    }

    public String getAID() {
        return Pref.getInstance().getStringValue(mCtx,"AID");
    }

    public void setAID(String AID) {

        Pref.getInstance().setPreference(mCtx,"AID", AID);

    }

    public String getApp_key() {
        return Pref.getInstance().getStringValue(mCtx,"app_key");
    }

    public void setApp_key(String app_key) {

        Pref.getInstance().setPreference(mCtx,"app_key", app_key);

    }

    public String getAffiliate_id() {
        return Pref.getInstance().getStringValue(mCtx,"affiliate_id");
    }

    public void setAffiliate_id(String affiliate_id) {

        Pref.getInstance().setPreference(mCtx,"affiliate_id", affiliate_id);

    }

    public String getSessionID() {
        return Pref.getInstance().getStringValue(mCtx,"SessionID");
    }

    public void setSessionID(String SessionID) {

        Pref.getInstance().setPreference(mCtx,"SessionID", SessionID);

    }

    public String getSessionKey() {
        // The stored key is "Session", not "SessionKey", so code reading the preference directly
        // must use that name.
        return Pref.getInstance().getStringValue(mCtx,"Session");
    }

    public void setSessionKey(String Session) {

        Pref.getInstance().setPreference(mCtx,"Session", Session);

    }

    public String getAccountId() {
        return Pref.getInstance().getStringValue(mCtx,"accountId");
    }

    public void setAccountId(String accountId) {

        Pref.getInstance().setPreference(mCtx,"accountId", accountId);

    }
    public String getAccount_sns_type() {
        return Pref.getInstance().getStringValue(mCtx,"sns_type");
    }

    public void setAccount_sns_type(String sns_type) {

        Pref.getInstance().setPreference(mCtx,"sns_type", sns_type);

    }
    public String getAccount_sns_Id() {
        return Pref.getInstance().getStringValue(mCtx,"sns_Id");
    }

    public void setAccount_sns_Id(String sns_Id) {

        Pref.getInstance().setPreference(mCtx,"sns_Id", sns_Id);

    }

    public String getAccount_sns_Email() {
        return Pref.getInstance().getStringValue(mCtx,"sns_Email");
    }

    public void setAccount_sns_Email(String sns_Email) {

        Pref.getInstance().setPreference(mCtx,"sns_Email", sns_Email);

    }

    public String getTotal_M() {
        return Pref.getInstance().getStringValue(mCtx,"Total_M");
    }

    public void setTotal_M(String Total_M) {

        Pref.getInstance().setPreference(mCtx,"Total_M", Total_M);

    }


    public String getUserId_2() {
        // getUserId_2 and setUserId share the key "userid"; there is no getter with the plain name
        // in this class.
        return Pref.getInstance().getStringValue(mCtx,"userid");
    }

    public void setUserId(String userid) {

        Pref.getInstance().setPreference(mCtx,"userid", userid);

    }

    public String getAccountPW() {
        return Pref.getInstance().getStringValue(mCtx,"accountPW");
    }

    public void setAccountPW(String accountPW) {

        Pref.getInstance().setPreference(mCtx,"accountPW", accountPW);

    }


    public void showToast( String message ) {
        // Needs onCreate to have set mCtx; shows the message for the short toast duration.
        Toast.makeText( mCtx, message, Toast.LENGTH_SHORT ).show();
    }

    public void showDialog( String message ) {
    }
    public void onBaseKey( View v ) {

        v.getId();

        // Builds a message that contains the view's toString text and hands it to showDialog,
        // which has no body in this class, so a subclass must override showDialog for the message
        // to appear.
        showDialog( "정의 되지 않은 키(" + v.toString() + ")가 발생하였습니다." );
    }
    public String get_bannerType(){
        return Pref.getInstance().getStringValue(mCtx,"bannerType");
    }

    public void set_bannerType(String bannerType){
        Pref.getInstance().setPreference(mCtx,"bannerType",bannerType);
    }


    public boolean ispopupvisible()
    {
        // popupvisible defaults to true, so the popup counts as visible until
        // setpopupvisible(false) is stored.
        return Pref.getInstance().getBooleanValue(mCtx,"popupvisible", true);
    }

    public void setpopupvisible(boolean popupvisible)
    {
        Pref.getInstance().setPreference(mCtx,"popupvisible", popupvisible);

    }

    public String getNowTime(){
        // NowTime and PopupTime are plain strings; their time format is set by the callers that
        // write them.
        return Pref.getInstance().getStringValue(mCtx,"NowTime");
    }

    public void setNowTime(String NowTime){
        Pref.getInstance().setPreference(mCtx,"NowTime",NowTime);
    }

    public String getPopupTime(){
        return Pref.getInstance().getStringValue(mCtx,"PopupTime");
    }

    public void setPopupTime(String PopupTime){
        Pref.getInstance().setPreference(mCtx,"PopupTime",PopupTime);
    }



    public String get_S_Banner_url(){
        // The S_ and E_ banner and click addresses below are four independent string keys.
        return Pref.getInstance().getStringValue(mCtx,"S_Banner_url");
    }

    public void set_S_Banner_url(String S_Banner_url){
        Pref.getInstance().setPreference(mCtx,"S_Banner_url",S_Banner_url);
    }


    public String get_S_Click_url(){
        return Pref.getInstance().getStringValue(mCtx,"S_Click_url");
    }

    public void set_S_Click_url(String S_Click_url){
        Pref.getInstance().setPreference(mCtx,"S_Click_url",S_Click_url);
    }




    public String get_E_Banner_url(){
        return Pref.getInstance().getStringValue(mCtx,"E_Banner_url");
    }

    public void set_E_Banner_url(String E_Banner_url){
        Pref.getInstance().setPreference(mCtx,"E_Banner_url",E_Banner_url);
    }


    public String get_E_Click_url(){
        return Pref.getInstance().getStringValue(mCtx,"E_Click_url");
    }

    public void set_E_Click_url(String E_Click_url){
        Pref.getInstance().setPreference(mCtx,"E_Click_url",E_Click_url);
    }



    public boolean isjoinClub()
    {
        // joinClub and JINICheck default to false, while favo below defaults to true.
        return Pref.getInstance().getBooleanValue(mCtx,"joinClub", false);
    }

    public void setjoinClub(boolean joinClub)
    {
        Pref.getInstance().setPreference(mCtx,"joinClub", joinClub);

    }

    public boolean isJINICheck()
    {
        return Pref.getInstance().getBooleanValue(mCtx,"JINICheck", false);
    }

    public void setJINICheck(boolean JINICheck)
    {
        Pref.getInstance().setPreference(mCtx,"JINICheck", JINICheck);

    }

    public boolean isfavo()
    {
        return Pref.getInstance().getBooleanValue(mCtx,"favo", true);
    }

    public void setfavo(boolean isfavo)
    {
        Pref.getInstance().setPreference(mCtx,"favo", isfavo);

    }

    public String get_grade(){
        // grade, money_share, auto_payment, club_name, club_invite and my_save_money are all
        // stored as text, so an amount read here can go through number_format for display.
        return Pref.getInstance().getStringValue(mCtx,"grade");
    }

    public void set_grade(String grade){
        Pref.getInstance().setPreference(mCtx,"grade",grade);
    }


    public String getmoney_share(){
        return Pref.getInstance().getStringValue(mCtx,"money_share");
    }

    public void setmoney_share(String money_share){
        Pref.getInstance().setPreference(mCtx,"money_share",money_share);
    }


    public String getauto_payment(){
        return Pref.getInstance().getStringValue(mCtx,"auto_payment");
    }

    public void setauto_payment(String auto_payment){
        Pref.getInstance().setPreference(mCtx,"auto_payment",auto_payment);
    }


    public String getclub_name(){
        return Pref.getInstance().getStringValue(mCtx,"club_name");
    }

    public void setclub_name(String club_name){
        Pref.getInstance().setPreference(mCtx,"club_name",club_name);
    }


    public String getclub_invite(){
        return Pref.getInstance().getStringValue(mCtx,"club_invite");
    }

    public void setclub_invite(String club_invite){
        Pref.getInstance().setPreference(mCtx,"club_invite",club_invite);
    }


    public String getmy_save_money(){
        return Pref.getInstance().getStringValue(mCtx,"my_save_money");
    }

    public void setmy_save_money(String my_save_money){
        Pref.getInstance().setPreference(mCtx,"my_save_money",my_save_money);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs after super.onResume, so currentCtx names the screen that resumed most recently.
        currentCtx = this;
    }
    public String geturl(String name) {

        // Appends the name and ".png" to a fixed image address with no encoding, so the name "ab"
        // gives that address followed by "ab.png", and spaces or slashes pass through unchanged.
        return "http://img.linkprice.com/mobile/"+name+".png";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static boolean isEmpty(String str) {

        // Only null and the empty string count as empty; the null test comes first so equals is
        // never called on null, and " " returns false because nothing is trimmed.
        if(str == null || str == null || str.equals("")) return true;
        else return false;
    }

    public String number_format(String money) {

        try {
            // Any text that is not a whole number within int range, such as "12.5", "3000000000"
            // or null, throws here, and the catch turns the result into "".
            int money_t = Integer.parseInt(money);

            // Groups digits in threes with the default locale's grouping symbol, so "1234567"
            // becomes "1,234,567" where that symbol is a comma, and "-1500" becomes "-1,500".
            DecimalFormat formatter = new DecimalFormat("##,###");

            money = formatter.format(money_t);
        }
        catch (Exception E) {

            money = "";
        }

        return money;
    }


    // One key pair for the whole app run, made by the first Encrypt, so every screen (and a
    // recreated one) decrypts what any screen encrypted.
    static KeyPairGenerator kpg;
    static KeyPair kp;
    static PublicKey publicKey;
    static PrivateKey privateKey;
    /**
     * These instance fields only hold the cipher and result of this screen's latest Encrypt or
     * Decrypt call; each call overwrites them.
     */
    Cipher cipher;
    String encrypted;
    byte[] encryptedBytes;
    String decrypted;
    byte[] decryptedBytes;
    Cipher cipher1;

    public String Encrypt(String data)throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException{

        //encryption with the app's key pair, generated on first use; the private key is kept for Decrypt
        if (kp == null) {
            // The pair lives only in static memory, so a new pair is made after the process
            // restarts, and text encrypted before then can no longer be decrypted.
            kpg = KeyPairGenerator.getInstance("RSA");
            kpg.initialize(1024);
            kp = kpg.genKeyPair();
            publicKey = kp.getPublic();
            privateKey = kp.getPrivate();
        }
        // "RSA" leaves mode and padding to the provider's default; doFinal handles a single block,
        // so data must be short enough to fit in one 1024-bit RSA block.
        cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // getBytes uses the platform default charset, matching new String in Decrypt, so the text
        // round-trips under the same default.
        encryptedBytes = cipher.doFinal(data.getBytes());
        encrypted = bytesToString(encryptedBytes);

        return encrypted;
    }
    public String Decrypt(String encrypted)throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException{

        //decryption
        cipher1 = Cipher.getInstance ("RSA");
        // privateKey is assigned only inside Encrypt, so Decrypt needs an Encrypt call earlier in
        // the same process; until then the field is null.
        cipher1.init(Cipher.DECRYPT_MODE, privateKey);
        // stringToBytes undoes bytesToString, so only text produced by Encrypt in this process
        // decrypts correctly.
        decryptedBytes = cipher1.doFinal(stringToBytes(encrypted));
        decrypted = new String(decryptedBytes);


        return decrypted;
    }
    //convert bytes to a base-36 string
    public String bytesToString(byte[] encrypted)
    {
        byte[] testBytes = new byte[encrypted.length + 1];
        testBytes[0] = 1; //prefix byte keeps leading zeros and a positive sign
        System.arraycopy(encrypted, 0, testBytes, 1, encrypted.length);
        // For ciphertext bytes {0x00, 0xFF} the array becomes {0x01, 0x00, 0xFF}, which is the
        // value 65791 and the text "1erj"; without the prefix, the leading zero byte would vanish
        // from the number.
        BigInteger bi = new BigInteger(testBytes);
        return bi.toString(36);
    }
    public byte[] stringToBytes(String encrypted)
    {
        // An empty string or one with characters outside base 36 throws NumberFormatException
        // here.
        BigInteger bi2 = new BigInteger(encrypted,36);
        // toByteArray returns the minimal two's-complement form; for text from bytesToString, the
        // 0x01 prefix has its top bit clear and comes first, so dropping exactly one byte turns
        // "1erj" back into {0x00, 0xFF}.
        byte[] testBytes2 = bi2.toByteArray();
        testBytes2 = Arrays.copyOfRange(testBytes2, 1, testBytes2.length);
        return testBytes2;
    }

    public boolean get_id_save(){
        // id_save defaults to true and auto_login to false; both keys are separate from
        // autologin_check and isLogin.
        return Pref.getInstance().getBooleanValue(mCtx,"id_save", true);
    }

    public boolean get_auto_login(){
        return Pref.getInstance().getBooleanValue(mCtx,"auto_login", false);
    }
    public void set_id_save(boolean id_save){
        Pref.getInstance().setPreference(mCtx,"id_save",id_save);
    }

    public void set_auto_login(boolean auto_login){
        Pref.getInstance().setPreference(mCtx,"auto_login",auto_login);
    }

    public void init_finish() {
        // Walks the shared static list by index; finish only asks each activity to close, and the
        // list still holds them afterwards.
        for(int i = 0;i<actList.size();i++) {

            actList.get(i).finish();

        }
    }

    public String getEvent1() {
        // The Event, locale and NEW_ accessors from here on use MyApplication.getContext() instead
        // of mCtx, so they work before this screen's onCreate.
        Context context = MyApplication.getContext();
        return Pref.getInstance().getStringValue(context,"Event1");
    }

    public void setEvent1(String Event1) {

        Context context = MyApplication.getContext();
        Pref.getInstance().setPreference(context,"Event1", Event1);

    }

    public String getEvent2() {
        Context context = MyApplication.getContext();
        return Pref.getInstance().getStringValue(context,"Event2");
    }

    public void setEvent2(String Event2) {

        Context context = MyApplication.getContext();
        Pref.getInstance().setPreference(context,"Event2", Event2);

    }

    public String getEvent3() {
        Context context = MyApplication.getContext();
        return Pref.getInstance().getStringValue(context,"Event3");
    }

    public void setEvent3(String Event3) {

        Context context = MyApplication.getContext();
        Pref.getInstance().setPreference(context,"Event3", Event3);

    }

    public String getEvent4() {
        Context context = MyApplication.getContext();
        return Pref.getInstance().getStringValue(context,"Event4");

    }

    public void setEvent4(String Event4) {

        Context context = MyApplication.getContext();
        Pref.getInstance().setPreference(context,"Event4", Event4);

    }

    public String getEvent1_location() {
        Context context = MyApplication.getContext();
        return Pref.getInstance().getStringValue(context,"Event1_location");

    }

    public void setEvent1_location(String Event1_location) {

        Context context = MyApplication.getContext();
        Pref.getInstance().setPreference(context,"Event1_location", Event1_location);

    }

    public String getEvent2_location() {
        Context context = MyApplication.getContext();
        return Pref.getInstance().getStringValue(context,"Event2_location");

    }

    public void setEvent2_location(String Event2_location) {

        Context context = MyApplication.getContext();
        Pref.getInstance().setPreference(context,"Event2_location", Event2_location);

    }

    public String getEvent3_location() {
        Context context = MyApplication.getContext();
        return Pref.getInstance().getStringValue(context,"Event3_location");

    }

    public void setEvent3_location(String Event3_location) {

        Context context = MyApplication.getContext();
        Pref.getInstance().setPreference(context,"Event3_location", Event3_location);

    }

    public String getEvent4_location() {
        Context context = MyApplication.getContext();
        return Pref.getInstance().getStringValue(context,"Event4_location");

    }

    public void setEvent4_location(String Event4_location) {

        Context context = MyApplication.getContext();
        Pref.getInstance().setPreference(context,"Event4_location", Event4_location);

    }

    public String getLocale() {
        Context context = MyApplication.getContext();
        return Pref.getInstance().getStringValue(context,"locale");
    }

    public void setLocale(String locale) {
        Context context = MyApplication.getContext();
        Pref.getInstance().setPreference(context,"locale", locale);

    }
    public String get_NEW_region() {
        Context context = MyApplication.getContext();
        return Pref.getInstance().getStringValue(context,"NEW_region");
    }
    /**
     * Setters in this group are named setE_NEW_... and getters get_NEW_...; each pair meets only
     * through a shared key such as "NEW_region".
     */
    public void setE_NEW_region(String region) {
        Context context = MyApplication.getContext();
        Pref.getInstance().setPreference(context,"NEW_region", region);

    }
    public String get_NEW_language() {
        Context context = MyApplication.getContext();
        return Pref.getInstance().getStringValue(context,"NEW_language");
    }
    public void setE_NEW_language(String language) {
        Context context = MyApplication.getContext();
        Pref.getInstance().setPreference(context,"NEW_language", language);

    }

    public String get_NEW_user_id() {
        Context context = MyApplication.getContext();
        return Pref.getInstance().getStringValue(context,"NEW_user_id");
    }
    public void setE_NEW_user_id(String user_id) {
        Context context = MyApplication.getContext();
        Pref.getInstance().setPreference(context,"NEW_user_id", user_id);

    }

    public String get_NEW_customer_profile_id() {
        Context context = MyApplication.getContext();
        return Pref.getInstance().getStringValue(context,"NEW_customer_profile_id");
    }
    public void setE_NEW_customer_profile_id(String customer_profile_id) {
        Context context = MyApplication.getContext();
        Pref.getInstance().setPreference(context,"NEW_customer_profile_id", customer_profile_id);

    }

    public String get_NEW_loc_agree() {
        Context context = MyApplication.getContext();
        return Pref.getInstance().getStringValue(context,"NEW_loc_agree");
    }
    public void setE_NEW_loc_agree(String loc_agree) {
        Context context = MyApplication.getContext();
        Pref.getInstance().setPreference(context,"NEW_loc_agree", loc_agree);

    }

    public String get_NEW_push_agree() {
        Context context = MyApplication.getContext();
        return Pref.getInstance().getStringValue(context,"NEW_push_agree");
    }
    public void setE_NEW_push_agree(String push_agree) {
        Context context = MyApplication.getContext();
        Pref.getInstance().setPreference(context,"NEW_push_agree", push_agree);

    }

    public String getTokenFromPrefs() {
        // Reads the default SharedPreferences directly, bypassing Pref, and returns null if no
        // token was ever stored; it uses this activity while the setter uses the app context, and
        // both reach this package's default preferences file.
        return PreferenceManager.getDefaultSharedPreferences(BaseTActivity.this).getString("registration_id", null);
    }

    public void set_TokenFromPrefs(String regid) {
        Context context = MyApplication.getContext();
        // commit writes synchronously on the calling thread and returns a success flag that this
        // method does not pass on.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("registration_id", regid).commit();

    }
    public String getTokenFromPrefs2() {
        // registration_id2 is a second, independent token slot with the same null default.
        return PreferenceManager.getDefaultSharedPreferences(BaseTActivity.this).getString("registration_id2", null);
    }

    public void set_TokenFromPrefs2(String regid) {
        Context context = MyApplication.getContext();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("registration_id2", regid).commit();

    }

    public void home( View v ) {
        // home and prev both just finish this screen; the View parameter fits the signature that
        // layouts use for click handlers.
        this.finish();
    }

    public void prev( View v ) {
        this.finish();
    }
    /**
     * Static so any context can call it; it looks up this app's own package with no extra flags
     * and returns null when the package is not found.
     */
    public static String getVersionName (Context currentContext) {
        String version = null;
        try {
            PackageInfo i = null;
            i = currentContext.getPackageManager().getPackageInfo(currentContext.getPackageName(), 0);
            version = i.versionName;

        }
        catch (PackageManager.NameNotFoundException e) { return null; }
        return version;
    }


}
