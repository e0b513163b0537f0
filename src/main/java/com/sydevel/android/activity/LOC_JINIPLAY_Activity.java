/*
 * onCreate puts the activity in actList_k and appends a timestamped entry to log.txt under the
 * external download folder. It then binds the noti2 views and, one second later, has Picasso load
 * the attachment center-cropped to the image view's layout size. The title is kept in a field
 * because target_click passes it on as webT.
 */
package com.sydevel.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.android.BaseTActivity;
import com.sydevel.android.R;
import com.sydevel.android.WebViewActivityStart;
import com.squareup.picasso.Picasso;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Message screen that can open over the lock screen. It shows the title, body and image passed as
 * extras, and target_click opens link_url in WebViewActivityStart.
 */
public class LOC_JINIPLAY_Activity extends BaseTActivity {
    TextView messageView;
    ImageView imageView;
    LinearLayout primaryLayout;
    LinearLayout secondaryLayout;
    RelativeLayout rootLayout;
    /**
     * Created with the constructing thread's looper, the main thread for an activity, so the
     * posted runnable runs on the UI thread where Picasso's into must be called.
     */
    Handler handler = new Handler();
    String linkUrl;
    String title;
    TextView titleView;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    public void close(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * If log.txt is absent, this call only creates it and writes nothing; later calls append v
     * followed by two \n\r pairs. Any I/O failure, such as a missing download directory, is
     * swallowed.
     */
    void writeLog(String v) {
        String fileName = "log.txt";
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/" + fileName;
        File file = new File(path);
        try {
            if (!file.exists()) {
                file.createNewFile();
            } else {
                // FileWriter with append true keeps earlier entries, and try-with-resources closes
                // the writer even if a write throws.
                try (BufferedWriter bfw = new BufferedWriter(new FileWriter(path, true))) {

                    bfw.write(v);
                    bfw.write("\n\r");
                    bfw.append("\n\r");
                    bfw.flush();
                } catch (FileNotFoundException fe) {

                }
            }
        } catch (IOException e) {

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actList_k.add(this);
        long curtime = System.currentTimeMillis();

        Log.d("SYDEVEL", "listen time = " + curtime);

        // The pattern yields a 15-character stamp in the default locale and time zone.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        writeLog("LOC_JINIPLAY_Activity " + timeFormat.format(new Date()) + "    \n\n\n");

        setContentView(R.layout.noti2);

        Window window = getWindow();
        // Set on the window so the screen shows above the keyguard and wakes the display.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        rootLayout = (RelativeLayout) findViewById(R.id.pp);

        primaryLayout = (LinearLayout) findViewById(R.id.pp1);
        secondaryLayout = (LinearLayout) findViewById(R.id.pp2);



        rootLayout.setVisibility(View.VISIBLE);

        primaryLayout.setVisibility(View.VISIBLE);
        secondaryLayout.setVisibility(View.GONE);


        titleView = (TextView) findViewById(R.id.title_view);
        messageView = (TextView) findViewById(R.id.message_view);
        imageView = (ImageView) findViewById(R.id.image_view_noti2);

        // A missing extra yields null. setText(null) shows empty text, and Picasso given a null
        // path makes no request.
        final String titleText = getIntent().getStringExtra("title");
        final String bodyText = getIntent().getStringExtra("body");
        final String attachment = getIntent().getStringExtra("attachment");
        linkUrl = getIntent().getStringExtra("link_url");

        title = titleText;
        titleView.setText(titleText);
        messageView.setText(bodyText);

        // These are the layout-param values, which are pixel sizes only if the XML sets them.
        // MATCH_PARENT or WRAP_CONTENT would arrive as -1 or -2, which Picasso's resize rejects.
        final int width = imageView.getLayoutParams().width;
        final int height = imageView.getLayoutParams().height;

        // The runnable holds this activity until it runs a second later, even if the screen has
        // finished by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Picasso.with(mCtx)
                        .load(attachment)
                        .resize(width, height)
                        .centerCrop()
                        .into(imageView);

            }
        }, 1000);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * finish after startActivity removes this screen, so Back from the web view does not return
     * here.
     */
    public void target_click(View v) {
        Intent intent = new Intent(LOC_JINIPLAY_Activity.this, WebViewActivityStart.class);
        intent.putExtra("link_url", linkUrl);
        intent.putExtra("webT", title);
        startActivity(intent);
        finish();
    }
}
