/*
 * Keeps a static reference to the running Application, set in onCreate, so code without a Context
 * can get one from getContext (null before onCreate runs). It also reads the login flag from Pref.
 */
package com.sydevel.android;

import android.app.Application;
import android.content.Context;

import com.sydevel.android.util.Pref;

public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    // set by BaseTActivity.set_isLogin; false until the site logs in
    public boolean get_isLogin() {
        return Pref.getInstance().getBooleanValue(this, "login", false);
    }
}
