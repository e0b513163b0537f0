/*
 * Shows an image popup over the lock screen with the title, message and attachment image from the
 * starting intent. It uses the same noti2 layout as LOC_JINIPLAY_Activity but loads the image at
 * once in onCreate and writes no log file. target_click hands link_url and the title to the
 * version-specific web view activity and finishes. close and back only finish.
 */
package com.sydevel.android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class LOC_JINIPLAY_Activity2 extends BaseTActivity {


	final Handler mHandler = new Handler();
	TextView message_view, message_view2, title_view, title_view2, p_no;
	LinearLayout parent_view;
	ImageView image_view_noti2;
	String event_no;
	String place_id;
	String tt;
	String nowdate;
	String tags;
	RelativeLayout pp;
	LinearLayout pp1, pp2;

	String link_url;
	String webT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this instance in actList_k2 from BaseTActivity.
		actList_k2.add(this);
		setContentView(R.layout.noti2);

		// Lets the popup appear above the lock screen and turns the screen on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		pp = (RelativeLayout) findViewById(R.id.pp);
		pp1 = (LinearLayout) findViewById(R.id.pp1);
		pp2 = (LinearLayout) findViewById(R.id.pp2);


		// Only pp and pp1 are visible, so the second panel of noti2 stays hidden.
		pp.setVisibility(View.VISIBLE);
		pp1.setVisibility(View.VISIBLE);
		pp2.setVisibility(View.GONE);




		title_view = (TextView) findViewById(R.id.title_view);
		message_view = (TextView) findViewById(R.id.message_view);

		image_view_noti2= (ImageView)findViewById(R.id.image_view_noti2);

		String title = getIntent().getStringExtra("title");
		String message = getIntent().getStringExtra("body");
		String attachment = getIntent().getStringExtra("attachment");
		link_url = getIntent().getStringExtra("link_url");
		webT = title;

		title_view.setText(title);
		message_view.setText(message);


		// These are the layout's declared sizes, not measured ones, because the view has not been
		// laid out yet in onCreate.
		final int sizeW = image_view_noti2.getLayoutParams().width ;
		final int sizeH = image_view_noti2.getLayoutParams().height;

		// Loads the attachment immediately, resized to the layout size and center-cropped to fill
		// it.
		Picasso.with(mCtx).load(attachment).resize(sizeW,sizeH).centerCrop().into(image_view_noti2);

	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();


	}

	public void close(View v ) {

		finish();
	}

	public void target_click(View v) {

		// Android N and later open WebViewActivityStart, and earlier versions open
		// WebViewActivityKStart. Both get link_url and webT, and the popup finishes so it is not
		// left behind the web page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Intent intent = new Intent(this, WebViewActivityStart.class);
			intent.putExtra("link_url", link_url);
			intent.putExtra("webT", webT);
			startActivity(intent);
			finish();
		}else {
			Intent intent = new Intent(this, WebViewActivityKStart.class);
			intent.putExtra("link_url",link_url);
			intent.putExtra("webT", webT);
			startActivity(intent);
			finish();
		}

	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

}
