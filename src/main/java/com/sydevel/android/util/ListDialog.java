/*
 * Binds a single-choice list dialog to a TextView, so the view shows the picked entry and idx
 * keeps its position. initDialog makes each tap on the view open the dialog, while showDialog
 * opens it at once. Both take items from a string-array resource id when list is null, or from the
 * given array otherwise. An item click stores the index, writes the item text into the view,
 * dismisses the dialog and then calls the optional callback set by setOnClick. One builder is
 * reused for every opening, so its title, cancel button and items are overwritten each time.
 */
package com.sydevel.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

public class ListDialog {

	Context mContext;
	AlertDialog.Builder singlechoicedialog;
	AlertDialog alert_dialog;
	TextView tView;


	/**
	 * Selected position; -1 means nothing has been picked yet, which getItem maps to null and
	 * which the dialog shows as no checked row.
	 */
	int idx = -1;
	CallViewIdxResult mCallViewIdxResult = null;

	/**
	 * The three constructors differ only in how the TextView is found: by id inside a given view,
	 * by casting the view itself, or by id in the context, which must then be an Activity or the
	 * cast fails.
	 */
	public ListDialog(Context ctx,View view,int id) {
		mContext=ctx;
		tView = (TextView) view.findViewById(id);
		singlechoicedialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_DARK);
	}
	public ListDialog(Context ctx,View view) {
		mContext=ctx;
		tView = (TextView) view;
		singlechoicedialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_DARK);
	}

	public ListDialog(Context ctx,int id) {
		mContext=ctx;
		tView = (TextView) ((Activity)mContext).findViewById(id);
		singlechoicedialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_DARK);
	}

	/**
	 * Month is zero-based as in Calendar, so getMaxDay(2024, 1) is February and returns 29; the
	 * day is fixed to 1 so that a current day such as the 31st cannot roll the date into the next
	 * month before the maximum is read.
	 */
	public int getMaxDay(int year, int month){
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, 1);
		return cal.getActualMaximum(Calendar.DATE);
	}

	public void setOnClick(CallViewIdxResult mCallViewIdxResult) {
		this.mCallViewIdxResult = mCallViewIdxResult;
	}
	
	public void initDialog(String title,int list_id) {
		initDialog(title, list_id, null);
	}

	public void initDialog(String title,CharSequence[] list) {
		initDialog(title, -1,list);
		
	}

	public void showDialog(String title,CharSequence[] list) {
		showDialog(title, -1, list);
	}

	/**
	 * Sets idx and the shown text independently; the text is not looked up from any list.
	 */
	public void reset(String text){
		idx = 0;
		tView.setText(text);
	}
	
	public void reset(int i, String text){
		idx = i;
		tView.setText(text);
	}
	
	/**
	 * i must be a valid index into list, or the array access throws.
	 */
	public void setIdx(CharSequence[] list,int i){
		idx = i;
		tView.setText(list[idx]);
	}
	
	
	public void initDialog(String title,final int list_id, final CharSequence[] list) {
		if(title==null) title = "알림";
		singlechoicedialog.setTitle(title);
		
		singlechoicedialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// The items are rebuilt on every tap so the dialog opens with the current idx checked, and
		// the new dialog is stored in alert_dialog so the item listener can dismiss it.
		tView.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				if(list == null){
					singlechoicedialog.setSingleChoiceItems(list_id,idx, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							idx=item;
							tView.setText(mContext.getResources().getStringArray(list_id)[idx]);
							alert_dialog.dismiss();
							// The callback runs after dismissal and receives null plus the chosen
							// index.
							if(mCallViewIdxResult!=null){
								mCallViewIdxResult.resultIdx(null, item);
							}
						}
					});
				}else{
					singlechoicedialog.setSingleChoiceItems(list,idx, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							idx=item;
							tView.setText(list[idx]);
							alert_dialog.dismiss();
							if(mCallViewIdxResult!=null){
								mCallViewIdxResult.resultIdx(null, item);
							}
						}
					});
				}
				alert_dialog = singlechoicedialog.create();
				alert_dialog.show();
			}
		});
	}

	/**
	 * Same item wiring as the tap listener in initDialog, but the dialog is built and shown
	 * immediately instead of waiting for a tap.
	 */
	public void showDialog(String title,final int list_id, final CharSequence[] list) {
		if(title==null) title = "알림";
		singlechoicedialog.setTitle(title);
		singlechoicedialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		if(list==null){
			singlechoicedialog.setSingleChoiceItems(list_id,idx, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					idx=item;
					tView.setText(mContext.getResources().getStringArray(list_id)[idx]);
					alert_dialog.dismiss();
					if(mCallViewIdxResult!=null){
						mCallViewIdxResult.resultIdx(null, item);
					}
				}
			});
		}else{
			singlechoicedialog.setSingleChoiceItems(list,idx, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					idx=item;
					tView.setText(list[idx]);
					alert_dialog.dismiss();
					if(mCallViewIdxResult!=null){
						mCallViewIdxResult.resultIdx(null, item);
					}
				}
			});
		}
		alert_dialog = singlechoicedialog.create();
		alert_dialog.show();
	}
	
	public int getIdx(){
		return idx;
	}
	
	/**
	 * Returns the view's current text rather than a list entry, so text set through reset comes
	 * back as it was set.
	 */
	public String getItem(){
		if(idx == -1) return null;
		return tView.getText().toString();
	}

}
