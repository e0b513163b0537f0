/*
 * Inserts a new ImageView after the hidden template image in pp1 for each comma-separated URL.
 * Each view reuses the template's layout params and loads its trimmed URL with Picasso at that
 * size.
 */
package com.sydevel.android;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** Push popup (IMAGE_SLIDE): one image for each URL of the comma-separated "image" list. */
public class notisample3Activity extends notisample1Activity {

    @Override
    void showAttachment() {
        int at = pp1.indexOfChild(image_view_noti2);
        int w = image_view_noti2.getLayoutParams().width;
        int h = image_view_noti2.getLayoutParams().height;
        for (String url : getIntent().getStringExtra("image").split(",")) {
            ImageView image = new ImageView(this);
            // Pre-incrementing keeps list order: with the template at index 2, "a,b" puts a at 3
            // and b at 4.
            pp1.addView(image, ++at, image_view_noti2.getLayoutParams());
            Picasso.with(mCtx).load(url.trim()).resize(w, h).centerCrop().into(image);
        }
    }
}
