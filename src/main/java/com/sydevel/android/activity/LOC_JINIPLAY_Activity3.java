/*
 * onCreate builds the screen from intent extras. The title and body go straight into text views,
 * and Picasso fetches the attachment center-cropped to the image view's layout size. link_url and
 * the title are kept for target_click, while close and Back both finish without forwarding
 * anything.
 */
package com.sydevel.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * Same screen as LOC_JINIPLAY_Activity2, but registered in actList_k3.
 */
public class LOC_JINIPLAY_Activity3 extends BaseTActivity {
    TextView messageView;
    ImageView imageView;
    LinearLayout primaryLayout;
    LinearLayout secondaryLayout;
    RelativeLayout rootLayout;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added before setContentView, so the list holds this activity even if inflating noti2
        // throws.
        actList_k3.add(this);

        setContentView(R.layout.noti2);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // All three layout IDs must exist in noti2, since findViewById returns null otherwise and
        // the setVisibility calls below would fail.
        rootLayout = (RelativeLayout) findViewById(R.id.pp);

        primaryLayout = (LinearLayout) findViewById(R.id.pp1);
        secondaryLayout = (LinearLayout) findViewById(R.id.pp2);

        rootLayout.setVisibility(View.VISIBLE);

        primaryLayout.setVisibility(View.VISIBLE);
        secondaryLayout.setVisibility(View.GONE);


        titleView = (TextView) findViewById(R.id.title_view);
        messageView = (TextView) findViewById(R.id.message_view);
        imageView = (ImageView) findViewById(R.id.image_view_noti2);

        // Each extra is null when the launching intent omits it; linkUrl is then forwarded as
        // null.
        final String titleText = getIntent().getStringExtra("title");
        final String bodyText = getIntent().getStringExtra("body");
        final String attachment = getIntent().getStringExtra("attachment");
        linkUrl = getIntent().getStringExtra("link_url");

        title = titleText;
        titleView.setText(titleText);
        messageView.setText(bodyText);

        // Read from layout params because no measure pass has run yet, and Picasso's resize
        // rejects the negative constants for match or wrap sizing.
        final int width = imageView.getLayoutParams().width;
        final int height = imageView.getLayoutParams().height;

        Picasso.with(mCtx)
                .load(attachment)
                .resize(width, height)
                .centerCrop()
                .into(imageView);

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens linkUrl in WebViewActivityStart, then finishes so Back does not return here.
     */
    public void target_click(View v) {
        // Finishing right after startActivity keeps this screen off the back stack behind the web
        // view.
        Intent intent = new Intent(LOC_JINIPLAY_Activity3.this, WebViewActivityStart.class);
        intent.putExtra("link_url", linkUrl);
        intent.putExtra("webT", title);
        startActivity(intent);
        finish();
    }
}
