/*
 * Makes the hidden image view visible and loads the push's image URL into it with Picasso, resized
 * to the view's layout width and height and center-cropped.
 */
package com.sydevel.android;

import android.view.View;

import com.squareup.picasso.Picasso;

/** Push popup (IMAGE): the "image" URL under the message. */
public class notisample2Activity extends notisample1Activity {

    @Override
    void showAttachment() {
        image_view_noti2.setVisibility(View.VISIBLE);
        Picasso.with(mCtx).load(getIntent().getStringExtra("image"))
                .resize(image_view_noti2.getLayoutParams().width, image_view_noti2.getLayoutParams().height)
                .centerCrop().into(image_view_noti2);
    }
}
