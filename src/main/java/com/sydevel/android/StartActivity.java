/*
 * Splash screen that opens the web view activity once storage permission is granted and a Firebase
 * token exists: WebViewActivityStart on Android M and later, WebViewActivityKStart on older
 * versions, finishing itself in both cases. With permission and a token at creation it leaves at
 * once. With permission but no token it runs a 30-second timer that leaves early once the stored
 * token appears, or else when the timer ends. Without permission it asks for storage and coarse
 * location, and onRequestPermissionsResult repeats the same token check when storage is granted.
 */
package com.sydevel.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

public class StartActivity extends BaseTActivity {

    private CountDownTimer countDownTimer;

    /**
     * is_start guards the immediate launch paths; is_start2 guards the timer's onFinish, which
     * onTick can also call, so each path opens the next screen once.
     */
    public boolean is_start;
    public boolean is_start2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        is_start = false;
        is_start2 = false;
        // The token may still be null or empty here if Firebase has not produced one yet.
        String token = FirebaseInstanceId.getInstance().getToken();

        int permissionCheck =  ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // If a token is present, leave now; if it is null or empty, wait with the timer
            // instead.
            if(token != null && !token.equals("")==true){
                if(is_start == false) {
                    is_start = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(this, WebViewActivityStart.class);
                        finish();
                        startActivity(intent);
                        overridePendingTransition(R.anim.hold, R.anim.fade);
                    } else {
                        Intent intent = new Intent(this, WebViewActivityKStart.class);
                        finish();
                        startActivity(intent);
                        overridePendingTransition(R.anim.hold, R.anim.fade);
                    }
                }
            }else {
                countDownTimer();
                countDownTimer.start();
            }
        } else {
            // Request code 113 links this request to the case in onRequestPermissionsResult, where
            // only the first result (storage) is checked.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION }, 113);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    public void countDownTimer() {
        // Runs 30000 ms in total and ticks every 1000 ms.
        countDownTimer = new CountDownTimer(30000,  1000) {
            public void onTick(long millisUntilFinished) {
                if(getTokenFromPrefs() != null && !getTokenFromPrefs().equals("") && !StartActivity.this.isFinishing()){
                    // Calling onFinish directly leaves early but does not stop the timer.
                    // is_start2 stops the real onFinish from launching a second time, and
                    // onDestroy cancels the timer.
                    countDownTimer.onFinish();
                }
            }
            public void onFinish() {
                if(is_start2 == false) {
                    is_start2 = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(StartActivity.this, WebViewActivityStart.class);
                        finish();
                        startActivity(intent);
                        overridePendingTransition(R.anim.hold, R.anim.fade);
                    } else {
                        Intent intent = new Intent(StartActivity.this, WebViewActivityKStart.class);
                        finish();
                        startActivity(intent);
                        overridePendingTransition(R.anim.hold, R.anim.fade);
                    }
                }
            }
        };

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending ticks after the activity is gone; any exception is ignored
        // so the rest of destruction still runs.
        try{
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
        }catch(Exception e){
        }
        countDownTimer = null;
    }

    //Runtime 권한 응답 처리
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 113:
                // An empty grantResults, which means the request was interrupted, and a storage
                // denial both just show a toast and leave the user on this screen.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The token is read again because it may have arrived while the permission
                    // dialog was open.
                    String token = FirebaseInstanceId.getInstance().getToken();
                    if(token != null && !token.equals("")==true){
                        if(is_start == false) {
                            is_start = true;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent intent = new Intent(this, WebViewActivityStart.class);
                                finish();
                                startActivity(intent);
                                overridePendingTransition(R.anim.hold, R.anim.fade);
                            } else {
                                Intent intent = new Intent(this, WebViewActivityKStart.class);
                                finish();
                                startActivity(intent);
                                overridePendingTransition(R.anim.hold, R.anim.fade);
                            }
                        }
                    }else {
                        countDownTimer();
                        countDownTimer.start();
                    }
                } else {
                    Toast.makeText(this, "권한을 지정하여주세요", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
