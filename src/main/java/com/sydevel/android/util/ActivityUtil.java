package com.sydevel.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydevel.android.R;
import com.sydevel.android.item.DataItem;

import java.util.Iterator;

/**
 * Navigation helpers. The context must be an Activity; any other Context makes the casts throw
 * ClassCastException.
 */
public class ActivityUtil {
	/**
	 * Switch Activiry OPEN (not forward)
	 * 
	 * @param context
	 * @param activity
	 */
	public static void Next(Context context, Class activity) {
		((Activity) context).startActivity(new Intent(context, activity).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	/**
	 * Switch Activiry OPEN (send de)
	 * 
	 * @param context
	 * @param activity
	 * 
	 * @param DataItem
	 */
	public static void Next(Context context, Class activity, DataItem dtItem) {
		Intent intent = new Intent(context, activity);
		String key;
		for (Iterator<String> iterator = dtItem.getMap().keySet().iterator(); iterator.hasNext();) 
		{
			// Only String values become extras; values of any other type are silently dropped.
			key = iterator.next();
			if (dtItem.getMap().get(key) instanceof String)
				intent.putExtra(key, (String) dtItem.getMap().get(key));
				
		}

		((Activity) context).startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	
	/**
	 * Switch Activiry OPEN (send extra)
	 * @param context
	 * @param controller
	 */
	public static void Next(Context context, Intent controller) {
		((Activity) context).startActivity(controller.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
	}


	/**
	 * Switch Activiry OPEN (send extra)
	 * 
	 * @param context
	 * @param controller 
	 */
	public static void Next(Context context,Class activity,Intent controller) {
		// setClass replaces any component already on the intent, and setFlags below overwrites the
		// caller's flags rather than adding to them.
		controller.setClass(context, activity);
		((Activity) context).startActivity(controller.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		
		((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	/**
	 * Switch Activiry OPEN (send extra)
	 * 
	 * @param context
	 * @param controller 
	 */
	public static void Next2(Context context,Class activity,Intent controller) {
		// Same as Next with an intent, but it plays the fade2/hold2 transition.
		controller.setClass(context, activity);
		((Activity) context).startActivity(controller.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		
		((Activity) context).overridePendingTransition(R.anim.fade2, R.anim.hold2);
	}

	
	/**
	 * Switch Activiry OPEN (send extra)
	 * 
	 * @param context
	 * @param controller 
	 */
	public static void Next3(Context context,Class activity,Intent controller) {
		// Same as Next with an intent, but it plays the fade3/hold3 transition.
		controller.setClass(context, activity);
		((Activity) context).startActivity(controller.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		
		((Activity) context).overridePendingTransition(R.anim.fade3, R.anim.hold3);
	}
	
	static final int RESULT_BACK = 300;
	/**
	 * The extra under which a ResultNext call that takes a request code hands that code to the
	 * screen it opens; setResult reports it, or 300 for a screen opened without one.
	 */
	static final String RESULT_CODE = "RESULT_CODE";
	/**
	 * Switch Activiry OPEN (not forward), Wait for the activity to return data. (Default RESULT_CODE = 300)
	 * 
	 * @param context
	 * @param activity
	 */
	public static void ResultNext(Context context, Class activity) {
		((Activity) context).startActivityForResult(new Intent(context, activity).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), RESULT_BACK);
		((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	/**
	 * Switch Activiry OPEN (send de), Wait for the activity to return data. (Default RESULT_CODE = 300)
	 * 
	 * @param context
	 * @param activity
	 * 
	 * @param DataItem
	 */
	public static void ResultNext(Context context, Class activity, DataItem dtItem) {
		Intent intent = new Intent(context, activity);
		String key ;
		for (Iterator<String> iterator = dtItem.getMap().keySet().iterator(); iterator.hasNext();) 
		{
			key = iterator.next();
			// Only String values are passed on; others are skipped.
			if (dtItem.getMap().get(key) instanceof String)
				intent.putExtra(key, (String) dtItem.getMap().get(key));
				
		}

		((Activity) context).startActivityForResult(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), RESULT_BACK);
	}
	
	/**
	 * Switch Activiry OPEN (send extra), Wait for the activity to return data. (Default RESULT_CODE = 300)
	 * 
	 * @param context 
	 * @param controller 
	 */
	public static void ResultNext(Context context,Class activity,Intent controller) {
		controller.setClass(context, activity);
		((Activity) context).startActivityForResult(controller.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), RESULT_BACK);
	}
	
	/**
	 * Switch Activiry OPEN (not forward), Wait for the activity to return data. (Init RESULT_CODE)
	 * 
	 * @param context
	 * @param activity
	 * @param result
	 */
	public static void ResultNext(Context context, Class activity, int result) {
		// The request code also goes with the intent as the code setResult will report, so
		// ResultNext(ctx, X, 5) makes X's setResult return 5.
		((Activity) context).startActivityForResult(new Intent(context, activity).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(RESULT_CODE, result), result);
		((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	/**
	 * Switch Activiry OPEN (send extra), Wait for the activity to return data. (Init RESULT_CODE)
	 * 
	 * @param context 
	 * @param controller 
	 */
	public static void ResultNext(Context context,Class activity,Intent controller,int result) {
		controller.setClass(context, activity).putExtra(RESULT_CODE, result);
		((Activity) context).startActivityForResult(controller.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), result);
	}
	
	/**
	 * Switch Activiry OPEN (send de), Wait for the activity to return data. (Init RESULT_CODE)
	 * 
	 * @param context
	 * @param activity
	 * 
	 * @param DataItem
	 */
	public static void ResultNext(Context context, Class activity, DataItem dtItem, int result) {
		Intent intent = new Intent(context, activity);
		String key;
		for (Iterator<String> iterator = dtItem.getMap().keySet().iterator(); iterator.hasNext();) 
		{
			key = iterator.next();
			if (dtItem.getMap().get(key) instanceof String)
				intent.putExtra(key, (String) dtItem.getMap().get(key));
				
		}

		((Activity) context).startActivityForResult(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(RESULT_CODE, result), result);
		
	}

	/**
	 * Switch Activiry CLOSE(), returns the code this screen was opened with (RESULT_BACK if none)
	 * @param context
	 * @param controller
	 */
	public static void setResult(Context context, Intent controller) {
		((Activity) context).setResult(((Activity) context).getIntent().getIntExtra(RESULT_CODE, RESULT_BACK), controller);
		((Activity) context).finish();

	}

}
