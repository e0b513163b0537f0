/*
 * Extends WebView to report scrolling: each scroll change is logged and then passed, as the new
 * horizontal and vertical offsets, to one optional callback.
 */
package com.sydevel.android;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

public class DefaultWebView extends WebView {

	/**
	 * Holds at most one listener; setting a new one replaces the old one, and null turns
	 * forwarding off.
	 */
	private OnScrollChangedCallback mOnScrollChangedCallback;


	public DefaultWebView(final Context context) {
		super(context);
	}

	public DefaultWebView(final Context context, final AttributeSet attrs) {
		super(context,attrs);
	}



	@Override
	protected void onScrollChanged(final int newX, final int newY, final int oldX,
			final int oldY) {
		// super runs first, so the WebView's own scroll handling finishes before logging and
		// forwarding.
		super.onScrollChanged(newX, newY, oldX, oldY);

		Log.v("zang", "onScrollChanged start~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ");
		Log.v("zang", "oldl = " + oldX);
		Log.v("zang", "l = " + newX);
		Log.v("zang", "onScrollChanged end~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ");


		if(mOnScrollChangedCallback != null) mOnScrollChangedCallback.onScroll(newX, newY);        


	}


	public OnScrollChangedCallback getOnScrollChangedCallback() {
		return mOnScrollChangedCallback;
	}





	public void setOnScrollChangedCallback(
			final OnScrollChangedCallback onScrollChangedCallback) {
		mOnScrollChangedCallback = onScrollChangedCallback;
	}





	/**
	 * Receives only the new offsets; the old positions are logged but not passed on.
	 */
	public static interface OnScrollChangedCallback {
		public void onScroll(int l, int t);
	}

}
