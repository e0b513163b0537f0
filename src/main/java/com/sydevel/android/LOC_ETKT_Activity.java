/*
 * Shows an e-ticket popup over the lock screen: a title, a message and a PNR number from the
 * starting intent, plus one inflated row per segment in the serializable "list" extra. The layout
 * depends on the locale. target_click hands link_url and the title to the version-specific web
 * view activity, then closes the popup.
 */
package com.sydevel.android;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.android.util.snd_array;

import java.util.ArrayList;

public class LOC_ETKT_Activity extends BaseTActivity {

    final Handler mHandler = new Handler();
    TextView message_view, message_view2, title_view, title_view2, p_no;
    LinearLayout parent_view;
    RelativeLayout pp;
    LinearLayout pp1, pp2;
    ImageView image_view_noti2;
    String link_url;
    String webT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance in actList_e from BaseTActivity.
        actList_e.add(this);

        // When getLocale() returns "ko" the Korean layout is used, otherwise the default one. Both
        // layouts must define every id looked up below.
        if (getLocale().equals("ko"))
            setContentView(R.layout.etkt_activity_ko);
        else
            setContentView(R.layout.etkt_activity);

        // Lets the popup appear above the lock screen and turns the screen on when it starts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        pp1 = (LinearLayout) findViewById(R.id.pp1);
        pp2 = (LinearLayout) findViewById(R.id.pp2);

        pp = (RelativeLayout) findViewById(R.id.pp);

        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("body");
        String pnr_no = getIntent().getStringExtra("pnr_no");
        // The intent must carry "list" as a serializable ArrayList of snd_array, because the loop
        // below dereferences it. An empty list shows the header with no rows.
        final ArrayList<snd_array> list = (ArrayList<snd_array>) getIntent().getSerializableExtra("list");
        link_url = getIntent().getStringExtra("link_url");
        webT = title;
        // pp and pp1 are shown and pp2 is hidden, so only the first panel of the layout appears.
        pp.setVisibility(View.VISIBLE);
        pp1.setVisibility(View.VISIBLE);
        pp2.setVisibility(View.GONE);

        title_view = (TextView) findViewById(R.id.title_view);
        message_view = (TextView) findViewById(R.id.message_view);
        parent_view = (LinearLayout) findViewById(R.id.parent_view);

        p_no = (TextView) findViewById(R.id.p_no);
        title_view.setText(title);
        message_view.setText(message);
        // A missing pnr_no extra is printed as "PNR No : null" by string concatenation.
        p_no.setText("PNR No : " + pnr_no);

        // one row per flight segment
        for (int i = 0; i < list.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout layout = (RelativeLayout) inflater
                    .inflate(R.layout.row_etkt, null);

            View row = ResizeViews.resizeViews(layout);

            TextView dep_n = (TextView) row.findViewById(R.id.dep_n);
            TextView dep_t = (TextView) row.findViewById(R.id.dep_t);
            TextView arr_n = (TextView) row.findViewById(R.id.arr_n);
            TextView arr_t = (TextView) row.findViewById(R.id.arr_t);
            TextView c_v = (TextView) row.findViewById(R.id.c_v);

            // Each row copies departure airport and date, arrival airport and date, and flight
            // from the matching snd_array entry.
            dep_n.setText(list.get(i).getDep_airport());
            dep_t.setText(list.get(i).getDep_date());
            arr_n.setText(list.get(i).getArr_airport());
            arr_t.setText(list.get(i).getArr_date());
            c_v.setText(list.get(i).getFlight());

            parent_view.addView(row);
        }

    }

    public void close(View v) {
        finish();
    }

    public void target_click(View v) {
        // Android N and later open WebViewActivityStart, and earlier versions open
        // WebViewActivityKStart. Both receive link_url and the popup title as webT. The popup then
        // finishes so it is not left behind the web page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(this, WebViewActivityStart.class);
            intent.putExtra("link_url", link_url);
            intent.putExtra("webT", webT);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, WebViewActivityKStart.class);
            intent.putExtra("link_url", link_url);
            intent.putExtra("webT", webT);
            startActivity(intent);
            finish();
        }
    }

}
