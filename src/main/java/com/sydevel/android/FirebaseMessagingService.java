/*
 * Turns incoming Firebase Cloud Messaging data messages into either a full-screen popup activity
 * or a system notification, but only while the application reports a logged-in user.
 * onMessageReceived reads title, body, link_url, content_type, push_type and attachment from the
 * data map. push_type "P" routes by content_type to one of four popup activities, and any other
 * push downloads the first attachment with getBitmapfromUrl and passes it to sendNotification.
 * sendNotification builds a notification whose tap opens a web view activity, creating a fresh
 * channel per notification on Android O and later. The bitmap field is overwritten on each
 * received message.
 */
package com.sydevel.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "FirebaseMsgService";
    int count =1;
    Bitmap bitmap ;
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        count++;
        // MyApplication.getContext() must return the MyApplication instance for this cast to
        // succeed. When get_isLogin() is false the message is dropped before any payload is read,
        // so nothing is shown.
        MyApplication myApplication = (MyApplication) MyApplication.getContext();
        if (!myApplication.get_isLogin()) {
            return;

        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Both log calls only trace the payload. The fields below come from the data map
            // alone, so a notification-only payload yields null title, body and every other value.
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("body");
        String link_url = remoteMessage.getData().get("link_url");
        String contentType = remoteMessage.getData().get("content_type");
        String push_type = remoteMessage.getData().get("push_type");
        String attachment = remoteMessage.getData().get("attachment"); /*첨부*/

        // attachment is a comma-separated list. Single-image, video and notification paths use
        // only the first entry; "IMAGE_SLIDE" popups get the whole string. A push without one
        // gets an empty first entry.
        String[] attList = (attachment != null ? attachment : "").split(",");

        // push_type "P" opens a popup activity instead of posting a notification
        if(push_type != null && push_type.equals("P"))
        {
            // The activities are started from the application context, which is not an Activity,
            // so each intent needs FLAG_ACTIVITY_NEW_TASK or startActivity throws. A content_type
            // other than the four below starts nothing.
            Context mainC = MyApplication.getContext();

            if ( "TEXT".equals(contentType) )
            {
                Intent intent = new Intent(mainC,notisample1Activity.class);
                intent.putExtra("title", title)
                        .putExtra("message", message)
                        .putExtra("link_url", link_url).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainC.startActivity(intent);
            }
            else if ( "IMAGE".equals(contentType) )
            {
                Intent intent = new Intent(mainC,notisample2Activity.class);
                intent.putExtra("title", title)
                        .putExtra("message", message)
                        .putExtra("image", attList[0])
                        .putExtra("link_url", link_url) .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                mainC.startActivity(intent);
            }
            else if ( "IMAGE_SLIDE".equals(contentType) )
            {
                // Unlike the other popups, the slide popup receives the whole comma-separated
                // attachment string under "image", e.g. "a.jpg,b.jpg", not just its first entry.
                Intent intent = new Intent(mainC,notisample3Activity.class);
                intent.putExtra("title", title)
                        .putExtra("message", message)
                        .putExtra("image", attachment)
                        .putExtra("link_url", link_url).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainC.startActivity(intent);
            }
            else if ( "VIDEO".equals(contentType) )
            {
                Intent intent = new Intent(mainC,notisample4Activity.class);
                intent.putExtra("title", title)
                        .putExtra("message", message)
                        .putExtra("attachment_video", attList[0])
                        .putExtra("link_url", link_url).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainC.startActivity(intent);
            }
        }
        else if("IMAGE".equals(contentType) ||  "IMAGE_SLIDE".equals(contentType)   )
        {
            // Image, slide and video pushes all fetch attList[0] and post it. For a push with no
            // attachment, attList[0] is "", new URL("") throws, getBitmapfromUrl returns null, and
            // the notification keeps its text style.
            bitmap = getBitmapfromUrl(attList[0]);
            sendNotification(this,bitmap, title, message, attList[0],link_url );

        } else if("VIDEO".equals(contentType)    )
        {

            bitmap = getBitmapfromUrl(attList[0]);

            sendNotification(this,bitmap, title, message, attList[0],link_url );

        }
        else
        {
            // Any other or missing content_type still tries the first attachment as an image.
            bitmap = getBitmapfromUrl(attList[0]);

            sendNotification(this,bitmap, title, message, attList[0], link_url);
        }

    }

    /**
     * Create and show a notification containing the received FCM message.
     */
    private void sendNotification(Context context, Bitmap bitmap, String title, String body, String url,
                                  String link_url) {


        Intent intent = null;
        // currentThreadTimeMillis is the calling thread's running time in milliseconds, cast to
        // int. That one number serves as notification id, PendingIntent request code and channel
        // id, so a repeated value replaces the earlier notification with the same id.
        int notificationId = (int) SystemClock.currentThreadTimeMillis();

        // Both branches open WebViewActivityStart on Android N and later and WebViewActivityKStart
        // before it. A null or empty link_url only leaves out the link_url extra.
        if(link_url != null && (!link_url.equals("") )){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(context, WebViewActivityStart.class);
            } else {
                intent = new Intent(context, WebViewActivityKStart.class);
            }

            intent.putExtra("link_url", link_url);

        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(context, WebViewActivityStart.class);
            } else {
                intent = new Intent(context, WebViewActivityKStart.class);
            }

        }

        // each notification gets its own channel id
        String channelId = String.valueOf(notificationId);

        // The per-notification request code keeps each PendingIntent separate, and FLAG_ONE_SHOT
        // lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT);

        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The visible title is the fixed text "Skyway". The push title becomes the content text
        // and the body becomes the expanded text.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("Skyway")
                .setContentText(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setLargeIcon(BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.drawable.icon))
                .setChannelId(channelId)
                .setContentIntent(pendingIntent);

        // A downloaded bitmap replaces the BigTextStyle, and the body moves to the summary line.
        // bigLargeIcon(null) hides the large icon while the notification is expanded.
        if(bitmap != null)
        {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
                    .setSummaryText(body)
                    .bigLargeIcon(null));
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later a notification shows only on an existing channel, so the channel
        // named by channelId is created here, before notify. Because channelId changes per
        // notification, each push registers a new high-importance channel with a red light and the
        // vibration pattern below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Skyway";

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            long[] vibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
            mChannel.setVibrationPattern(vibrationPattern);
            notificationManager.createNotificationChannel(mChannel);


        }

        notificationManager.notify(notificationId, notificationBuilder.build());

    }
    /**
     * Downloads and decodes an image on the calling thread, so it must not run on the main thread.
     * A malformed or empty URL, an HTTP error status or a connection failure is printed and yields
     * null. decodeStream also returns null for data it cannot decode.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }
    /**
     * Reads a frame from a video path in the background. Any failure leaves the result null, and
     * the retriever is released in finally whether or not reading succeeded.
     */
    private class GetMovieImageTask extends AsyncTask<String, Integer, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... paths) {

            String path = paths[0];

            Bitmap bitmap = null;

            MediaMetadataRetriever mmr = null;
            try {
                mmr = new MediaMetadataRetriever();

                // The overload taking a header map can read remote URLs; the empty map sends no
                // extra headers.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mmr.setDataSource(path, new HashMap<String, String>());
                } else {
                    mmr.setDataSource(path);
                }


                // A representative frame of the video is used as the poster image
                bitmap = mmr.getFrameAtTime();
            } catch (Exception e) {
            }
            finally {
                if( mmr != null ) {
                    try {
                        // release declares IOException here. It is swallowed so that the frame, or
                        // null, is still returned.
                        mmr.release();
                    } catch (IOException e) {
                    }
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

        }
    }

}
