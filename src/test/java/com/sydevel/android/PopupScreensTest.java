/*
 * Robolectric tests for the popup screens: six image popups and the e-ticket popup are each built
 * from an intent holding title, body, attachment and link extras. Each test checks the text the
 * popup shows, the rows it adds and the site screen it starts. place builds the shared intent, and
 * ticket extends it with a PNR and two flight legs. assertOpensSite checks that a tap started the
 * site screen with the link and title and left the popup finishing. Each test calls Host.device
 * before building a screen.
 */
package com.sydevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevel.android.util.snd_array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupScreensTest {

    /**
     * Builds the intent every popup here starts from. The attachment may be null, as in the close
     * and ticket cases, where no picture is wanted.
     */
    static Intent place(String attachment) {
        return new Intent().putExtra("title", "Check-in counter").putExtra("body", "Counter A")
                .putExtra("attachment", attachment).putExtra("link_url", "https://www.airline.example/event/counter");
    }

    /**
     * Reads the next activity the popup started, so it must follow the one click that starts the
     * site screen. It expects the link passed on under link_url, the title passed on under webT,
     * and the popup finishing afterwards.
     */
    static void assertOpensSite(Activity popup) {
        Intent site = shadowOf(popup).getNextStartedActivity();
        assertEquals(WebViewActivityStart.class.getName(), site.getComponent().getClassName());
        assertEquals("https://www.airline.example/event/counter", site.getStringExtra("link_url"));
        assertEquals("Check-in counter", site.getStringExtra("webT"));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void imagePopupsShowExtrasAndPictureAndOpenTheSite() throws Exception {
        Host.device();
        // The same checks run over both sets of three screens, the ones in the base package and
        // the ones in the activity package, so every copy is held to the same expectations.
        List<Class<? extends Activity>> popups = Arrays.asList(LOC_JINIPLAY_Activity.class, LOC_JINIPLAY_Activity2.class,
                LOC_JINIPLAY_Activity3.class, com.sydevel.android.activity.LOC_JINIPLAY_Activity.class,
                com.sydevel.android.activity.LOC_JINIPLAY_Activity2.class, com.sydevel.android.activity.LOC_JINIPLAY_Activity3.class);
        for (Class<? extends Activity> screen : popups) {
            Activity popup = Robolectric.buildActivity(screen, place("https://bot.airline.example/img/counter.png")).setup().get();
            assertEquals("Check-in counter", ((TextView) popup.findViewById(R.id.title_view)).getText().toString());
            assertEquals("Counter A", ((TextView) popup.findViewById(R.id.message_view)).getText().toString());
            ImageView image = popup.findViewById(R.id.image_view_noti2);
            // The click is made only after the image view holds a drawable.
            Host.until(() -> image.getDrawable() != null);
            popup.findViewById(R.id.image_view_noti2).performClick();
            assertOpensSite(popup);
        }
    }

    @Test
    public void closeAndBackFinishThePopup() throws Exception {
        Host.device();
        LOC_JINIPLAY_Activity popup = Robolectric.buildActivity(LOC_JINIPLAY_Activity.class, place(null)).setup().get();
        // close is called with a null view, so it must not rely on the clicked view.
        popup.close(null);
        assertTrue(popup.isFinishing());
        LOC_ETKT_Activity ticket = Robolectric.buildActivity(LOC_ETKT_Activity.class, ticket()).setup().get();
        ticket.onBackPressed();
        assertTrue(ticket.isFinishing());
        // Back on the e-ticket popup only finishes it; unlike a tap, it starts no site screen.
        assertNull(shadowOf(ticket).getNextStartedActivity());
    }

    static Intent ticket() {
        ArrayList<snd_array> rows = new ArrayList<>();
        // Two legs, out and back, so the layout test can tell the second row apart by its
        // departure airport CJU and flight LJ318.
        for (String[] leg : new String[][]{{"GMP", "CJU", "LJ301"}, {"CJU", "GMP", "LJ318"}}) {
            snd_array row = new snd_array();
            row.setDep_airport(leg[0]);
            row.setDep_date("2026-12-16 09:00");
            row.setArr_airport(leg[1]);
            row.setArr_date("2026-12-16 10:05");
            row.setFlight(leg[2]);
            rows.add(row);
        }
        // The PNR and the rows are added on top of the title, body and link that place sets, so a
        // tap on the ticket can still be checked with assertOpensSite.
        return place(null).putExtra("pnr_no", "AB12CD").putExtra("list", rows);
    }

    @Test
    public void eTicketPopupShowsPnrAndOneRowPerLeg() throws Exception {
        Host.device();
        LOC_ETKT_Activity popup = Robolectric.buildActivity(LOC_ETKT_Activity.class, ticket()).setup().get();
        assertEquals("PNR No : AB12CD", ((TextView) popup.findViewById(R.id.p_no)).getText().toString());
        LinearLayout rows = popup.findViewById(R.id.parent_view);
        // The popup adds one child of parent_view per leg, and index 1 holds the return leg.
        assertEquals(2, rows.getChildCount());
        assertEquals("CJU", ((TextView) rows.getChildAt(1).findViewById(R.id.dep_n)).getText().toString());
        assertEquals("LJ318", ((TextView) rows.getChildAt(1).findViewById(R.id.c_v)).getText().toString());
        // target_click with a null view is the tap that leaves the popup for the site.
        popup.target_click(null);
        assertOpensSite(popup);
    }

    @Test
    @Config(qualifiers = "ko")
    public void eTicketPopupUsesKoreanLayoutAfterSiteScreenStartsOnKoreanDevice() throws Exception {
        Host.device();
        // The site screen is set up first on a Korean-qualified device, and the popup built after
        // it is expected to show the Korean close text exactly once.
        Robolectric.buildActivity(WebViewActivityStart.class).setup();
        LOC_ETKT_Activity popup = Robolectric.buildActivity(LOC_ETKT_Activity.class, ticket()).setup().get();
        ArrayList<View> close = new ArrayList<>();
        popup.getWindow().getDecorView().findViewsWithText(close, popup.getString(R.string.close_ko), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, close.size());
    }
}
