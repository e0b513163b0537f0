/*
 * Robolectric tests for place events. open starts WebViewActivityStart with an optional stored
 * user id. placeSeen builds a PlengiResponse for one fixed place and hands it to the listener the
 * app registered with Plengi. The tests check which popup activity starts, what notification is
 * posted, and which per-day markers and pending values land in Pref. The client code chooses the
 * popup, the tags must name a place the app handles, and a sighting made while logged out is
 * replayed after a web login.
 */
package com.sydevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.loplat.placeengine.Plengi;
import com.loplat.placeengine.PlengiResponse;
import com.sydevel.android.util.Pref;
import com.sydevel.android.util.snd_array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class PlaceEventTest {

    WebViewActivityStart site;
    Application app;

    void open(String userId) throws Exception {
        Host.device();
        app = RuntimeEnvironment.getApplication();
        if (userId != null) {
            // The user id is stored before the activity is built, so the screen sees a logged-in
            // user from its first onCreate. null leaves none stored.
            Pref.getInstance().setPreference(app, "NEW_user_id", userId);
        }
        site = Robolectric.buildActivity(WebViewActivityStart.class).setup().get();
        Host.idle();
        // Clears whatever setup started, so getNextStartedActivity later returns only what a place
        // triggered.
        shadowOf(app).clearNextStartedActivities();
    }

    /** The place engine (the host) reports a place to the listener the app gave it. */
    void placeSeen(String clientCode, String tags) {
        PlengiResponse response = new PlengiResponse();
        response.type = 3;
        response.place = new PlengiResponse.Place();
        // loplatid 4711 comes back as the stored string 4711 when the sighting happens while
        // logged out.
        response.place.loplatid = 4711;
        response.place.name = "Gimpo T1";
        response.place.tags = tags;
        response.place.floor = 3;
        response.place.category = "airport";
        response.place.client_code = clientCode;
        // The listener is the one the app handed to Plengi. Idling runs whatever work it posted.
        Plengi.getInstance(app).getListener().listen(response);
        Host.idle();
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static String today() {
        // The pattern keeps a trailing space, so a marker written today compares equal to this
        // string space included.
        return new SimpleDateFormat("yyyyMMdd ").format(new Date());
    }

    @Test
    public void counterPlaceOpensPopupPostsPictureNotificationOncePerDay() throws Exception {
        open("u1");
        // A counter sighting opens the LOC_JINIPLAY_Activity popup, posts one notification and
        // marks Event1 with today. The second sighting the same day starts nothing and posts
        // nothing more.
        placeSeen("LOC_CNTR", "GMP_T1_CNTR");
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(LOC_JINIPLAY_Activity.class.getName(), popup.getComponent().getClassName());
        assertEquals("Check-in counter", popup.getStringExtra("title"));
        assertEquals("https://bot.airline.example/img/counter.png", popup.getStringExtra("attachment"));
        assertEquals("https://www.airline.example/event/counter", popup.getStringExtra("link_url"));
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("Check-in counter", notification.extras.getString(Notification.EXTRA_TITLE));
        // Either picture key passes, so the check holds whichever of the two the built
        // notification carries.
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE)
                || notification.extras.containsKey(Notification.EXTRA_PICTURE_ICON));
        assertEquals(today(), Pref.getInstance().getStringValue(app, "Event1"));

        placeSeen("LOC_CNTR", "GMP_T1_CNTR");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, notifications().size());
    }

    @Test
    @Config(qualifiers = "ko")
    public void eTicketPlaceOpensItineraryInTheUsersLanguage() throws Exception {
        open("u1");
        placeSeen("LOC_ETKT", "GMP_T1_GATE");
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(LOC_ETKT_Activity.class.getName(), popup.getComponent().getClassName());
        assertEquals("전자 항공권", popup.getStringExtra("title"));
        assertEquals("AB12CD", popup.getStringExtra("pnr_no"));
        @SuppressWarnings("unchecked")
        ArrayList<snd_array> rows = (ArrayList<snd_array>) popup.getSerializableExtra("list");
        assertEquals(2, rows.size());
        assertEquals("CJU", rows.get(1).getDep_airport());
        assertEquals("LJ318", rows.get(1).getFlight());
        // The e-ticket popup has its own marker, Event2, which stops a repeat the same day.
        assertEquals(today(), Pref.getInstance().getStringValue(app, "Event2"));

        placeSeen("LOC_ETKT", "GMP_T1_GATE"); // the next scan, the same day
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void entertainmentAndPointPlacesOpenTheirPopups() throws Exception {
        open("u1");
        placeSeen("LOC_JINIPLAY", "GMP_T1_LOUNGE");
        // LOC_JINIPLAY opens LOC_JINIPLAY_Activity2 and LOC_POINT opens LOC_JINIPLAY_Activity3.
        assertEquals(LOC_JINIPLAY_Activity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        placeSeen("LOC_POINT", "GMP_T1_SHOP");
        assertEquals(LOC_JINIPLAY_Activity3.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownPlaceOrMissingClientCodeShowsNothing() throws Exception {
        open("u1");
        // An unrecognised tag, or a null client code, starts nothing, posts nothing and writes no
        // Event1 marker.
        placeSeen("LOC_CNTR", "NOWHERE");
        placeSeen(null, "GMP_T1_CNTR");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(notifications().isEmpty());
        assertEquals("", Pref.getInstance().getStringValue(app, "Event1"));
    }

    @Test
    public void placeSeenLoggedOutIsKeptAndSentOnWebLogin() throws Exception {
        open(null);
        placeSeen("LOC_POINT", "GMP_T1_SHOP");
        assertNull(shadowOf(app).getNextStartedActivity());
        // With no user stored, the sighting opens no popup. Instead it is saved as pending:
        // loplatsend true, plus loplatid and client_code.
        assertTrue(Pref.getInstance().getBooleanValue(app, "loplatsend"));
        assertEquals("4711", Pref.getInstance().getStringValue(app, "loplatid"));
        assertEquals("LOC_POINT", Pref.getInstance().getStringValue(app, "client_code"));

        WebViewActivityStart.WebViewInterface bridge = (WebViewActivityStart.WebViewInterface)
                shadowOf(site.webview).getJavascriptInterface("Android_lj");
        // The web login replays the pending sighting: the LOC_POINT popup opens and loplatsend is
        // cleared, so the sighting is not sent twice.
        bridge.doWLogin(SiteScreen.enc("{\"user_id\":\"u1\",\"customer_profile_id\":\"p1\",\"loc_agree\":\"Y\",\"push_agree\":\"Y\",\"token_list\":[]}"));
        Host.idle();
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertNotNull(popup);
        assertEquals(LOC_JINIPLAY_Activity3.class.getName(), popup.getComponent().getClassName());
        assertEquals(false, Pref.getInstance().getBooleanValue(app, "loplatsend"));
    }
}
