// Stand-in for Firebase instance id: the device's push token. Like the real service, the first ask
// finds no token yet and starts making one; the token is then kept in the app's storage, and the
// app's INSTANCE_ID_EVENT service is started so that it can pick the new token up.
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        final Context app = application();
        final SharedPreferences store = app.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = store.getString("token", null);
        if (token == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (store.getString("token", null) == null) {
                        store.edit().putString("token", UUID.randomUUID().toString().replace("-", "")).commit();
                        app.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName()));
                    }
                }
            });
        }
        return token;
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
