/*
 * Turns a TextView into a tap-to-open single-choice dialog whose chosen entry replaces the view's
 * text, optionally toggling a second detail view. After construction, initDialog attaches the
 * click listener. Each tap then rebuilds the list on the shared builder and shows a new dialog.
 * The chosen index lives in idx, which the item listener, reset and getItem all share.
 */
package com.sydevel.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

public class DetailListDialog {
	Context mContext;
	TextView tView;
	View detailView;
	/**
	 * -1 means nothing has been chosen yet; it is also passed as the pre-checked item, so no radio
	 * button is marked at first.
	 */
	int idx = -1;
	AlertDialog.Builder singlechoicedialog;
	AlertDialog alert_dialog;
	
	public DetailListDialog(Context context, int list_id, int detail_id) {
		mContext = context;
		tView = (TextView) ((Activity)mContext).findViewById(list_id);
		detailView = ((Activity)mContext).findViewById(detail_id);
		singlechoicedialog = new AlertDialog.Builder(mContext);
	}
	
	/**
	 * This form never looks up a detail view, so a choice changes only the list's TextView.
	 */
	public DetailListDialog(Context context, View list_id) {
		mContext = context;
		tView = (TextView) list_id;
		singlechoicedialog = new AlertDialog.Builder(mContext);
	}
	
	

	public void initDialog(String title, int list_id, boolean isShow) {
		initDialog(title, list_id, null, isShow);
	}
	
	public void initDialog(String title, CharSequence[] list, boolean isShow) {
		initDialog(title, -1, list, isShow);
	}
	
	public void reset(String item) {
		idx = -1;
		tView.setText(item);
	}

	public void initDialog(String title, final int list_id, final CharSequence[] list, final boolean isShow) {
		if(title == null) title = "알림";
		singlechoicedialog.setTitle(title);
		singlechoicedialog.setNegativeButton("취소",  new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});

		tView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// With no array given, entries come from the string-array resource list_id, which
				// is re-read on each choice to get the picked text.
				if(list == null) {
					singlechoicedialog.setSingleChoiceItems(list_id, idx,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									/* User clicked on a radio button */
									idx = which;
									String lmail = mContext.getResources().getStringArray(list_id)[idx];
									STLog.e("test", "lmail = " + lmail);
									
									if (detailView != null) {
										// When isShow is true, the first entry shows the detail
										// view and the others remove it (GONE). When it is false,
										// the first entry makes it INVISIBLE and the others make
										// it VISIBLE.
										if (isShow)
											detailView.setVisibility(idx == 0 ? View.VISIBLE : View.GONE);
										else
											detailView.setVisibility(idx == 0 ? View.INVISIBLE : View.VISIBLE);
									}

									
									tView.setText(lmail);
									// alert_dialog is assigned just before show, so it refers to
									// the dialog that is open when an item is picked.
									alert_dialog.dismiss();
								}
							});
				}else{
					singlechoicedialog.setSingleChoiceItems(list, idx,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									/* User clicked on a radio button */
									idx = which;
									if (detailView != null) {
										if (isShow)
											detailView.setVisibility(idx == 0 ? View.VISIBLE : View.GONE);
										else
											detailView.setVisibility(idx == 0 ? View.INVISIBLE : View.VISIBLE);
									}
									
									
									tView.setText(list[idx]);
									alert_dialog.dismiss();
								}
							});
				}
				alert_dialog = singlechoicedialog.create();
				alert_dialog.show();
			}

		});
	}
	
	public int getMaxDay(int year, int month) {
		Calendar mCal = Calendar.getInstance();
		// Calendar months are zero-based, so month 1 means February, and a leap year returns 29.
		mCal.set(year, month, 1);
		return mCal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}


	public String getItem() {
		// Returns null before any choice, the literal "0" for the first entry, and the displayed
		// text for any other.
		if(idx == -1) return null;
		else if(idx == 0) return "0";
		else return tView.getText().toString();
	}

}
