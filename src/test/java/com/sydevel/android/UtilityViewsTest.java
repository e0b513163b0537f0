/*
 * Exercises the app's view helpers inside a Robolectric notisample1Activity. CommonAdapter binds
 * DataItem rows into the noti2 layout, handling text, images, visibility, colours, modes, timed
 * animations, click callbacks and paging through its progress adapter. ListDialog and
 * DetailListDialog write picks into a TextView, ActivityUtil handles navigation and the
 * result-code chain, and ResizeViews scales to the screen width against a 1440 baseline. Link
 * movement methods, DefaultWebView's scroll callback, NetworkCheck and DeviceUtil are also
 * checked. Every test gets its activity from activity(), which calls Host.device() before building
 * it.
 */
package com.sydevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.sydevel.android.adapter.CommonAdapter;
import com.sydevel.android.item.DataItem;
import com.sydevel.android.util.ActivityUtil;
import com.sydevel.android.util.CustomLinkMovementMethod;
import com.sydevel.android.util.DetailListDialog;
import com.sydevel.android.util.DeviceUtil;
import com.sydevel.android.util.ListDialog;
import com.sydevel.android.util.MutableLinkMovementMethod;
import com.sydevel.android.util.NetworkCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilityViewsTest {

    notisample1Activity activity() throws Exception {
        Host.device();
        return Robolectric.buildActivity(notisample1Activity.class).setup().get();
    }

    /**
     * Builds a parent DataItem with count child rows, each holding bold HTML under the title view
     * id.
     */
    static DataItem rows(int count) {
        DataItem list = new DataItem();
        for (int i = 0; i < count; i++) {
            DataItem row = new DataItem();
            row.setData(R.id.title_view, "<b>Row " + i + "</b>");
            list.addItem(row);
        }
        return list;
    }

    @Test
    public void commonAdapterBindsRowsAndReportsClicks() throws Exception {
        notisample1Activity activity = activity();
        ListView listView = new ListView(activity);
        DataItem list = rows(2);
        DataItem row = list.getItem(0);
        // Row 0 gets a URL image, so its picture arrives later. Row 1's "icon" is not a URL and
        // falls back to the none image.
        row.setData(R.id.image_view_noti2, "https://bot.airline.example/img/row.png");
        // A value of "N" for pp2 makes that view GONE.
        row.setData(R.id.pp2, "N");
        list.getItem(1).setData(R.id.image_view_noti2, "icon");
        List<String> clicks = new ArrayList<>();
        // A per-view callback registered with setEven receives the row index.
        row.setEven(R.id.message_view, (view, idx) -> clicks.add("message " + idx));
        CommonAdapter adapter = new CommonAdapter(activity, R.layout.noti2, list, listView);
        adapter.setNoneImage(R.drawable.icon);
        adapter.setOnClick(idx -> clicks.add("row " + idx));
        adapter.setOnLongClick(idx -> clicks.add("long " + idx));
        listView.setAdapter(adapter);

        View first = adapter.getView(0, null, listView);
        // The HTML is rendered, so only "Row 0" is left as text.
        assertEquals("Row 0", ((TextView) first.findViewById(R.id.title_view)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.pp2).getVisibility());
        ImageView image = first.findViewById(R.id.image_view_noti2);
        // Waits until the image holds a drawable that did not come from R.drawable.icon, which
        // means the loaded picture has replaced any placeholder.
        Host.until(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.icon);
        View second = adapter.getView(1, null, listView);
        assertEquals(R.drawable.icon, shadowOf(((ImageView) second.findViewById(R.id.image_view_noti2)).getDrawable()).getCreatedFromResId());

        new FrameLayout(activity).addView(first); // a row sits in its list
        first.findViewById(R.id.message_view).performClick();
        first.performClick();
        first.performLongClick();
        // The view callback, the row click and the long click each report index 0, in that order.
        assertEquals(List.of("message 0", "row 0", "long 0"), clicks);
    }

    @Test
    public void detailModeSetsColoursModesAndTimedVisibility() throws Exception {
        notisample1Activity activity = activity();
        DataItem list = rows(1);
        DataItem row = list.getItem(0);
        DataItem text = new DataItem();
        // A child DataItem under a view id carries that view's text and colour. In detail mode the
        // colour is applied, so "#ff0000" gives Color.RED.
        text.setData(DataItem.D_TEXT, "Boarding");
        text.setData(DataItem.D_COLOR, "#ff0000");
        row.setData(R.id.title_view, text);
        DataItem mode = new DataItem();
        mode.setData(DataItem.D_MODE, DataItem.MODE.G);
        row.setData(R.id.image_view_noti2, mode);
        // A positive duration keeps pp2 visible with an animation running. The negative duration
        // for pp1 is already over, so pp1 is GONE.
        row.setAni(R.id.pp2, true, R.anim.fade, 5000);
        row.setAni(R.id.pp1, false, R.anim.fade, -1000);
        CommonAdapter adapter = new CommonAdapter(activity, R.layout.noti2, list);
        adapter.setDetail(true);

        View view = adapter.getView(0, null, null);
        TextView title = view.findViewById(R.id.title_view);
        assertEquals("Boarding", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals(View.GONE, view.findViewById(R.id.image_view_noti2).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.pp2).getVisibility());
        assertNotNull(view.findViewById(R.id.pp2).getAnimation());
        assertEquals(View.GONE, view.findViewById(R.id.pp1).getVisibility());
        assertEquals("N", row.getData(R.id.pp1)); // an expired animation leaves its flag

        mode.setData(DataItem.D_MODE, DataItem.MODE.Y);
        // The same row is bound again into the same view, so mode changes take effect on reuse.
        view = adapter.getView(0, view, null);
        assertTrue(view.findViewById(R.id.image_view_noti2).isSelected());
    }

    @Test
    public void progressAdapterAsksTheNextPageAtTheLastRowWhileMoreRemain() throws Exception {
        notisample1Activity activity = activity();
        ListView listView = new ListView(activity);
        // With a null list the adapter reports no rows until a page is added.
        CommonAdapter adapter = new CommonAdapter(activity, R.layout.noti2, null, listView);
        assertEquals(0, adapter.getCount()); // no page yet
        List<Integer> pages = new ArrayList<>();
        // The callback receives each page number the adapter asks for.
        adapter.getProgrLAdaper().setCallbackResult(pages::add);
        DataItem first = rows(20);
        // "total_count" sets the progress maximum, here 25.
        first.setData("total_count", "25");
        adapter.addDataItems(first);
        listView.setAdapter(adapter);
        assertEquals(25, adapter.getProgrLAdaper().getMax());

        assertEquals(20, adapter.getCount());
        // A middle row asks nothing. The last row, 19, asks for page 2, and asking again while
        // that page loads adds nothing.
        adapter.getView(10, null, listView);
        adapter.getView(19, null, listView);
        adapter.getView(19, null, listView); // still loading: asked once
        assertEquals(List.of(2), pages);
        adapter.addDataItems(rows(5));
        assertEquals(25, adapter.getCount());
        // Once 25 rows are shown and the count equals the maximum of 25, reaching the last row
        // asks for no further page.
        adapter.getView(24, null, listView);
        assertEquals(List.of(2), pages); // all 25 shown

        CommonAdapter byKey = new CommonAdapter(activity, R.layout.noti2, null, listView);
        // setLastPageKey makes the maximum come from the "pages" field instead, here 9.
        byKey.setLastPageKey("pages");
        DataItem page = rows(3);
        page.setData("pages", "9");
        byKey.addDataItems(page);
        assertEquals(9, byKey.getProgrLAdaper().getMax());
    }

    @Test
    public void listDialogsPickIntoTheirTextView() throws Exception {
        notisample1Activity activity = activity();
        TextView field = activity.findViewById(R.id.title_view);
        CharSequence[] seats = {"Window", "Aisle", "Middle"};
        // The dialog is tied to title_view by id, and clicking that field opens it.
        ListDialog list = new ListDialog(activity, R.id.title_view);
        List<Integer> picked = new ArrayList<>();
        list.setOnClick((view, idx) -> picked.add(idx));
        list.initDialog("Seat", seats);
        // Before any pick, getItem is null.
        assertNull(list.getItem());
        field.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Aisle", field.getText().toString());
        assertEquals(1, list.getIdx());
        assertEquals("Aisle", list.getItem());
        assertEquals(List.of(1), picked);

        View detail = activity.findViewById(R.id.image_view_noti2);
        DetailListDialog shown = new DetailListDialog(activity, R.id.title_view, R.id.image_view_noti2);
        shown.initDialog(null, seats, true);
        field.performClick();
        // With the third argument true, picking the first entry shows the detail view and getItem
        // gives "0". Picking another entry hides the view with GONE and gives that entry's text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("0", shown.getItem());
        field.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(View.GONE, detail.getVisibility());
        assertEquals("Middle", shown.getItem());
        DetailListDialog hidden = new DetailListDialog(activity, R.id.title_view, R.id.image_view_noti2);
        // With false, picking the first entry makes the detail view INVISIBLE instead.
        hidden.initDialog("Seat", seats, false);
        field.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(View.INVISIBLE, detail.getVisibility());
        // This constructor takes the TextView itself rather than its id.
        DetailListDialog plain = new DetailListDialog(activity, field);
        plain.initDialog("Seat", seats, true);
        field.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Aisle", field.getText().toString());
    }

    @Test
    public void activityUtilStartsWithFlagsExtrasTransitionsAndResultCodes() throws Exception {
        notisample1Activity activity = activity();
        DataItem extras = new DataItem();
        extras.setData("title", "Sale");
        extras.setData("rows", new ArrayList<DataItem>());
        // Next starts the screen with only FLAG_ACTIVITY_CLEAR_TOP. It copies String extras, skips
        // the list and enters with R.anim.fade.
        ActivityUtil.Next(activity, notisample2Activity.class, extras);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(notisample2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertEquals("Sale", next.getStringExtra("title"));
        assertFalse(next.hasExtra("rows"));
        assertEquals(R.anim.fade, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        // Next2 enters with R.anim.fade2, and Next3 leaves with R.anim.hold3.
        ActivityUtil.Next2(activity, notisample2Activity.class, new Intent());
        assertEquals(R.anim.fade2, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        ActivityUtil.Next3(activity, notisample2Activity.class, new Intent());
        assertEquals(R.anim.hold3, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

        ActivityUtil.ResultNext(activity, notisample2Activity.class);
        // Without an explicit request code, ResultNext uses 300.
        assertEquals(300, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        ActivityUtil.ResultNext(activity, notisample2Activity.class, extras); // a non-String value is skipped
        assertFalse(shadowOf(activity).getNextStartedActivityForResult().intent.hasExtra("rows"));
        ActivityUtil.ResultNext(activity, notisample1Activity.class, 5);
        ShadowActivity.IntentForResult toB = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, toB.requestCode);
        notisample1Activity opened = Robolectric.buildActivity(notisample1Activity.class, toB.intent).setup().get();
        ActivityUtil.ResultNext(opened, notisample1Activity.class, 7); // B opens C in turn
        notisample1Activity inner = Robolectric.buildActivity(notisample1Activity.class,
                shadowOf(opened).getNextStartedActivityForResult().intent).setup().get();
        // setResult answers with the request code the activity was started with, and a null Intent
        // is accepted. Here inner was started with 7.
        ActivityUtil.setResult(inner, null);
        assertEquals(7, shadowOf(inner).getResultCode());
        ActivityUtil.setResult(opened, new Intent());
        // opened was started with 5, so its result code is 5, and setResult also finishes it.
        assertEquals(5, shadowOf(opened).getResultCode());
        assertTrue(opened.isFinishing());
        notisample1Activity again = Robolectric.buildActivity(notisample1Activity.class).setup().get();
        ActivityUtil.setResult(again, null);
        // An activity started without a request code answers 300.
        assertEquals(300, shadowOf(again).getResultCode());
    }

    @Test
    public void resizeViewsScalesALayoutToTheScreenWidth() throws Exception {
        notisample1Activity activity = activity();
        // scale is the device size divided by 1440. For example, a size of 1080 gives 0.75, so
        // text size 40 becomes 30, and 300 by 200 becomes 225 by 150.
        float scale = ResizeViews.getDeviceSize(true) / 1440f;
        View row = ResizeViews.resizeViewsOfInflate(R.layout.row_etkt);
        TextView departure = row.findViewById(R.id.dep_n);
        assertEquals((int) (40 * scale), (int) departure.getTextSize());
        // WRAP_CONTENT is left alone and not multiplied.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, departure.getLayoutParams().width);
        View fixed = ResizeViews.resizeViewsOfInflate(R.layout.noti2);
        View image = fixed.findViewById(R.id.image_view_noti2);
        assertEquals((int) (300 * scale), image.getLayoutParams().width);
        assertEquals((int) (200 * scale), image.getLayoutParams().height);
        assertEquals(-1, fixed.findViewById(R.id.pp1).getLayoutParams().width); // MATCH_PARENT kept

        TableRow cells = new TableRow(activity);
        TextView cell = new TextView(activity);
        cells.addView(cell, new TableRow.LayoutParams(400, 100));
        // TableRow cell parameters are scaled the same way as other layout parameters.
        ResizeViews.resizeViews(cells);
        assertEquals((int) (400 * scale), cell.getLayoutParams().width);
    }

    /**
     * Gives the TextView a fixed 600-pixel width and lays it out, so a touch at (5,5) falls on the
     * span's first characters.
     */
    static TextView laidOut(notisample1Activity activity, Object span) {
        TextView text = new TextView(activity);
        text.setLayoutParams(new ViewGroup.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT));
        SpannableString content = new SpannableString("Go to airline site");
        content.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(content, TextView.BufferType.SPANNABLE);
        text.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
        return text;
    }

    /**
     * The event is at (5,5), and its down time and event time are both the current uptime.
     */
    static MotionEvent tap(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0);
    }

    @Test
    public void linkMovementMethodsHandTapsOn() throws Exception {
        notisample1Activity activity = activity();
        List<Uri> urls = new ArrayList<>();
        MutableLinkMovementMethod mutable = new MutableLinkMovementMethod();
        mutable.setOnUrlClickListener((tv, uri) -> urls.add(uri));
        TextView link = laidOut(activity, new URLSpan("https://www.airline.example/notice"));
        // ACTION_UP on a URLSpan returns true and passes the parsed Uri to the listener.
        assertTrue(mutable.onTouchEvent(link, (Spannable) link.getText(), tap(MotionEvent.ACTION_UP)));
        assertEquals(List.of(Uri.parse("https://www.airline.example/notice")), urls);

        int[] clicked = {0};
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicked[0]++;
            }
        };
        TextView other = laidOut(activity, span);
        mutable.onTouchEvent(other, (Spannable) other.getText(), tap(MotionEvent.ACTION_UP));
        CustomLinkMovementMethod.getInstance().onTouchEvent(other, (Spannable) other.getText(), tap(MotionEvent.ACTION_DOWN));
        CustomLinkMovementMethod.getInstance().onTouchEvent(other, (Spannable) other.getText(), tap(MotionEvent.ACTION_UP));
        // Across the mutable method's ACTION_UP and the custom method's ACTION_DOWN then
        // ACTION_UP, the span's onClick must run exactly twice.
        assertEquals(2, clicked[0]);
    }

    @Test
    public void scrollCallbackNetworkAndDevice() throws Exception {
        notisample1Activity activity = activity();
        DefaultWebView web = new DefaultWebView(activity);
        int[] scrolled = new int[2];
        web.setOnScrollChangedCallback((l, t) -> {
            scrolled[0] = l;
            scrolled[1] = t;
        });
        // scrollTo reaches the callback with the new left and top values.
        web.scrollTo(3, 40);
        assertEquals(3, scrolled[0]);
        assertEquals(40, scrolled[1]);

        // The default Robolectric connectivity reports the device as online.
        assertTrue(NetworkCheck.isOnline(activity));
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // With both WIFI and MOBILE marked DISCONNECTED, isOnline is false.
        assertFalse(NetworkCheck.isOnline(activity));
        // In this Robolectric configuration, isReMoveFooter is true.
        assertTrue(DeviceUtil.isReMoveFooter());
    }
}
