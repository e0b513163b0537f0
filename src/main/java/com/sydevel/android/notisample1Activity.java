/*
 * Shows a push message as a popup. onCreate reads the title, message and link from the intent,
 * hides the image view and then calls showAttachment, which does nothing in this class.
 * target_click opens the stored link with the title in the site screen and closes the popup.
 */
package com.sydevel.android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Push popup (TEXT): title and message from the push. notisample2/3/4 add the push's image(s) or
 * video in showAttachment.
 */
public class notisample1Activity extends BaseTActivity {

    ImageView image_view_noti2;
    LinearLayout pp1;
    String link_url;
    String webT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noti2);
        pp1 = (LinearLayout) findViewById(R.id.pp1);
        image_view_noti2 = (ImageView) findViewById(R.id.image_view_noti2);

        webT = getIntent().getStringExtra("title");
        link_url = getIntent().getStringExtra("link_url");
        ((TextView) findViewById(R.id.title_view)).setText(webT);
        ((TextView) findViewById(R.id.message_view)).setText(getIntent().getStringExtra("message"));
        // Hidden before showAttachment, so a text-only popup shows no image. Overrides either make
        // it visible again or use its position and size as a template.
        image_view_noti2.setVisibility(View.GONE);
        showAttachment();
    }

    void showAttachment() {
    }

    public void close(View v) {
        finish();
    }

    public void target_click(View v) {
        // Android N (SDK 24) and later get WebViewActivityStart, older versions
        // WebViewActivityKStart. The title is passed on under the key webT.
        Intent intent = new Intent(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? WebViewActivityStart.class : WebViewActivityKStart.class);
        intent.putExtra("link_url", link_url);
        intent.putExtra("webT", webT);
        startActivity(intent);
        finish();
    }
}
