/*
 * Adds a VideoView right after the hidden image view, full width and as tall as the image view's
 * layout height, and starts playing the push's video URL at once.
 */
package com.sydevel.android;

import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.VideoView;

/** Push popup (VIDEO): plays the "attachment_video" URL under the message. */
public class notisample4Activity extends notisample1Activity {

    VideoView video;

    @Override
    void showAttachment() {
        video = new VideoView(this);
        pp1.addView(video, pp1.indexOfChild(image_view_noti2) + 1,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, image_view_noti2.getLayoutParams().height));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("attachment_video")));
        video.start();
    }
}
