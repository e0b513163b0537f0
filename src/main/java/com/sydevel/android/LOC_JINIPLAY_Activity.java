/*
 * Shows an image popup over the lock screen with a title, a message and an attachment image taken
 * from the starting intent, and logs each launch to a text file on external storage. The image is
 * loaded with Picasso one second after onCreate and cropped to the ImageView's layout size.
 * target_click opens the version-specific web view activity with link_url and the title. close and
 * back simply finish the popup.
 */
package com.sydevel.android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LOC_JINIPLAY_Activity extends BaseTActivity {


    final Handler mHandler = new Handler();
    TextView message_view, message_view2, title_view, title_view2, p_no;
    LinearLayout parent_view;
    ImageView image_view_noti2;
    String event_no;
    String place_id;
    String tt;
    String nowdate;
    String tags;
    RelativeLayout pp;
    LinearLayout pp1, pp2;
    String webT;

    String link_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance in actList_k from BaseTActivity.
        actList_k.add(this);

        // The launch is traced twice: as epoch milliseconds in logcat, and as a local
        // yyyyMMdd_HHmmss stamp (8 date digits, an underscore, 6 time digits) passed to writeLog.
        Log.d("SKYWAY", "listen time = " + System.currentTimeMillis());
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = timeFormat.format(new Date());
        writeLog("LOC_JINIPLAY_Activity " + timeStamp + "    \n\n\n");

        setContentView(R.layout.noti2);

        // Lets the popup appear above the lock screen and turns the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        pp = (RelativeLayout) findViewById(R.id.pp);
        pp1 = (LinearLayout) findViewById(R.id.pp1);
        pp2 = (LinearLayout) findViewById(R.id.pp2);

        // Only pp and pp1 are visible; pp2 stays gone.
        pp.setVisibility(View.VISIBLE);
        pp1.setVisibility(View.VISIBLE);
        pp2.setVisibility(View.GONE);

        title_view = (TextView) findViewById(R.id.title_view);
        message_view = (TextView) findViewById(R.id.message_view);

        image_view_noti2 = (ImageView) findViewById(R.id.image_view_noti2);

        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("body");
        final String attachment = getIntent().getStringExtra("attachment");

        link_url = getIntent().getStringExtra("link_url");
        webT = title;

        title_view.setText(title);
        message_view.setText(message);

        // The sizes come from the layout params, so they are the values set in the layout rather
        // than measured sizes, and they are read before the delayed task runs.
        final int sizeW = image_view_noti2.getLayoutParams().width;
        final int sizeH = image_view_noti2.getLayoutParams().height;


        // load the image after a short delay
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {


                // Runs on the main thread through mHandler 1000 ms after onCreate. attachment,
                // sizeW and sizeH are final so that the Runnable can capture them.
                Picasso.with(mCtx).load(attachment).resize(sizeW, sizeH).centerCrop().into(image_view_noti2);

            }
        }, 1000);


    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();


    }

    public void close(View v ) {

        finish();
    }

    public void target_click(View v) {

        // Android N and later open WebViewActivityStart, and earlier versions open
        // WebViewActivityKStart, each with link_url and the title as webT. The popup finishes
        // afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(this, WebViewActivityStart.class);
            intent.putExtra(   "link_url", link_url);
            intent.putExtra("webT", webT);
            startActivity(intent);
            finish();
        }else {
            Intent intent = new Intent(this, WebViewActivityKStart.class);
            intent.putExtra("link_url",link_url);
            intent.putExtra("webT", webT);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onBackPressed()
    {
        finish();
    }


    // Appends to download/log.txt on external storage; only creates the file if it is missing.
    void writeLog(String s) {
        // Text reaches the file only when the file already exists: the call that creates the file
        // writes nothing. Each later call appends s followed by "\n\r" twice. Any IOException,
        // such as one from a missing download directory, is swallowed.
        String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/log.txt";

        File f = new File(filename);
        boolean isexist = f.exists();
        try {
            if (!isexist) {
                f.createNewFile();
            } else {
                try (BufferedWriter bfw = new BufferedWriter(new FileWriter(filename, true))) {

                    bfw.write(s);
                    bfw.write("\n\r");
                    bfw.append("\n\r");
                    bfw.flush();

                } catch (FileNotFoundException e) {
                    // ignored
                }
            }
        } catch (
                IOException e1) {
            // ignored
        }
    }

}
