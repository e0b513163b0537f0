/*
 * Robolectric tests of push handling. device can log a user in through the site screen's
 * Android_lj bridge, and push feeds a data map to FirebaseMessagingService.onMessageReceived. The
 * tests then read the next started activity and the posted notifications. A push_type of P opens a
 * popup screen chosen by content_type, N posts a notification, and nothing appears while logged
 * out. Other tests build the four popup screens directly and check that the token services store
 * the push token in default shared preferences. device sets the app field, so every test calls it
 * first.
 */
package com.sydevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class PushTest {

    /**
     * Set by device. Started activities and posted notifications are read through its shadows.
     */
    Application app;

    void device(boolean loggedIn) throws Exception {
        Host.device();
        app = RuntimeEnvironment.getApplication();
        // Login goes through the bridge's doWLogin with URL-encoded JSON and an empty token list,
        // as the page sends it. Host.idle follows, so the login is in place before any push
        // arrives.
        if (loggedIn) { // the user logs in on the site
            WebViewActivityStart site = Robolectric.buildActivity(WebViewActivityStart.class).setup().get();
            ((WebViewActivityStart.WebViewInterface) shadowOf(site.webview).getJavascriptInterface("Android_lj")).doWLogin(SiteScreen.enc(
                    "{\"user_id\":\"u1\",\"customer_profile_id\":\"p1\",\"loc_agree\":\"N\",\"push_agree\":\"Y\",\"token_list\":[]}"));
            Host.idle();
        }
    }

    /** The push service delivers a data message to the app's messaging service. */
    void push(String pushType, String contentType, String attachment) {
        // Every key is put even when its value is null, so the service sees content_type or
        // attachment present but null, which pushWithoutAttachmentOrContentTypeIsStillShown relies
        // on.
        Map<String, String> data = new HashMap<>();
        data.put("title", "Sale");
        data.put("body", "Fares from 9,900");
        data.put("link_url", "https://www.airline.example/event/sale");
        data.put("content_type", contentType);
        data.put("push_type", pushType);
        data.put("attachment", attachment);
        // Each call builds a fresh service instance and hands it a RemoteMessage made from the
        // map.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Host.idle();
        SystemClock.sleep(10); // time passes between messages
    }

    /**
     * Returns every notification posted so far in the test, so counts add up across pushes.
     */
    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void loggedOutPushIsDropped() throws Exception {
        device(false);
        push("P", "TEXT", "");
        push("N", "IMAGE", "https://bot.airline.example/img/sale.png");
        // Neither the P push nor the N push leaves a started activity or a notification when no
        // one is logged in.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void popupPushOpensTheScreenForItsContentType() throws Exception {
        device(true);
        push("P", "TEXT", "");
        Intent text = shadowOf(app).getNextStartedActivity();
        assertEquals(notisample1Activity.class.getName(), text.getComponent().getClassName());
        assertEquals("Fares from 9,900", text.getStringExtra("message"));
        // Two comma-separated pictures sent to the single-image popup: only the part before the
        // comma goes into the image extra. The IMAGE_SLIDE type below gets the whole list.
        push("P", "IMAGE", "https://bot.airline.example/img/a.png,https://bot.airline.example/img/b.png");
        Intent image = shadowOf(app).getNextStartedActivity();
        assertEquals(notisample2Activity.class.getName(), image.getComponent().getClassName());
        assertEquals("https://bot.airline.example/img/a.png", image.getStringExtra("image"));
        push("P", "IMAGE_SLIDE", "https://bot.airline.example/img/a.png,https://bot.airline.example/img/b.png");
        Intent slide = shadowOf(app).getNextStartedActivity();
        assertEquals(notisample3Activity.class.getName(), slide.getComponent().getClassName());
        assertEquals("https://bot.airline.example/img/a.png,https://bot.airline.example/img/b.png", slide.getStringExtra("image"));
        push("P", "VIDEO", "https://bot.airline.example/video/a.mp4");
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(notisample4Activity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://bot.airline.example/video/a.mp4", video.getStringExtra("attachment_video"));
        // An AUDIO content type opens no screen and posts no notification.
        push("P", "AUDIO", "");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void otherPushPostsNotificationWithPictureWhenItDownloads() throws Exception {
        device(true);
        push("N", "IMAGE", "https://bot.airline.example/img/sale.png");
        // This TEXT push names a picture that cannot be fetched. Its notification is expected in
        // big-text style, while the IMAGE push uses big-picture style, and both are counted.
        push("N", "TEXT", "https://bot.airline.example/missing.png");
        List<Notification> posted = notifications();
        assertEquals(2, posted.size());
        Notification picture = style(posted, "BigPictureStyle");
        assertNotNull(style(posted, "BigTextStyle")); // the picture did not download
        // The notification title is the app's fixed name, and the push title becomes the
        // notification text.
        assertEquals("Skyway", picture.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sale", picture.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(picture.getChannelId());
        // The tap intent is read from the notification's pending intent. It leads to the site
        // screen with the push link.
        Intent tap = shadowOf(picture.contentIntent).getSavedIntent();
        assertEquals(WebViewActivityStart.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://www.airline.example/event/sale", tap.getStringExtra("link_url"));
    }

    @Test
    public void pushWithoutAttachmentOrContentTypeIsStillShown() throws Exception {
        device(true);
        // A null attachment with TEXT still opens the text popup, and a null content type with N
        // still posts one notification.
        push("P", "TEXT", null);
        assertEquals(notisample1Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        push("N", null, null);
        assertEquals(1, notifications().size());
    }

    /**
     * Picks the first notification whose template class name in the extras ends with the given
     * style, or returns null when none matches.
     */
    static Notification style(List<Notification> posted, String style) {
        return posted.stream().filter(n -> n.extras.getString(Notification.EXTRA_TEMPLATE).endsWith(style)).findFirst().orElse(null);
    }

    /**
     * The popup screens read the text from message rather than body, and read the attachment under
     * a key that differs by screen: image for the picture screens and attachment_video for the
     * video screen. The text test passes a key that no screen reads.
     */
    static Intent popup(String attachmentKey, String attachment) {
        return new Intent().putExtra("title", "Sale").putExtra("message", "Fares from 9,900")
                .putExtra("link_url", "https://www.airline.example/event/sale").putExtra(attachmentKey, attachment);
    }

    @Test
    public void pushPopupsShowTheirContentAndOpenTheSite() throws Exception {
        device(true);
        notisample1Activity text = Robolectric.buildActivity(notisample1Activity.class, popup("none", "")).setup().get();
        assertEquals("Sale", ((TextView) text.findViewById(R.id.title_view)).getText().toString());
        assertEquals("Fares from 9,900", ((TextView) text.findViewById(R.id.message_view)).getText().toString());
        // close with a null view finishes the text popup.
        text.close(null);
        assertTrue(text.isFinishing());

        notisample2Activity image = Robolectric.buildActivity(notisample2Activity.class,
                popup("image", "https://bot.airline.example/img/a.png")).setup().get();
        ImageView picture = image.findViewById(R.id.image_view_noti2);
        Host.until(() -> picture.getDrawable() != null);
        image.target_click(null);
        Intent site = shadowOf(image).getNextStartedActivity();
        assertEquals(WebViewActivityStart.class.getName(), site.getComponent().getClassName());
        assertEquals("https://www.airline.example/event/sale", site.getStringExtra("link_url"));

        notisample3Activity slide = Robolectric.buildActivity(notisample3Activity.class,
                popup("image", "https://bot.airline.example/img/a.png,https://bot.airline.example/img/b.png")).setup().get();
        LinearLayout box = slide.findViewById(R.id.pp1);
        // The slide screen adds its pictures after image_view_noti2 inside pp1, so the two slides
        // are expected at the next two child positions. For example, if image_view_noti2 is child
        // 0, first is 1 and the slides are children 1 and 2.
        int first = box.indexOfChild(slide.findViewById(R.id.image_view_noti2)) + 1;
        Host.until(() -> ((ImageView) box.getChildAt(first)).getDrawable() != null
                && ((ImageView) box.getChildAt(first + 1)).getDrawable() != null);

        notisample4Activity video = Robolectric.buildActivity(notisample4Activity.class,
                popup("attachment_video", "https://bot.airline.example/video/a.mp4")).setup().get();
        // video is a field of the screen. The check is that the player got the attachment URI and
        // was playing after setup.
        VideoView player = video.video;
        assertEquals("https://bot.airline.example/video/a.mp4", shadowOf(player).getVideoURIString());
        assertTrue(player.isPlaying());
    }

    @Test
    public void tokenServicesStoreTheTokenAndToastWhileTheSiteIsVisible() throws Exception {
        device(true);
        // token runs the instance-ID service's refresh, which is expected to save the token under
        // registration_id.
        String token = SiteScreen.token();
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(app).getString("registration_id", null));
        Robolectric.buildActivity(WebViewActivityStart.class).setup();
        RegistrationIntentService registration = Robolectric.buildService(RegistrationIntentService.class).create().get();
        // onHandleIntent is called directly on the created service while a site screen is set up,
        // so the test expects both a stored copy under registration_id2 and a toast.
        registration.onHandleIntent(new Intent());
        Host.idle();
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(app).getString("registration_id2", null));
        // The toast text is a fixed prefix with the token appended.
        assertEquals("token 값 들어 왔음" + token, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
