/*
 * Single-method callback that is handed a MotionEvent to process.
 */
package com.sydevel.android.util;

import android.view.MotionEvent;

public interface CalltouchEvent {
	public void addnTouchEvent(MotionEvent event);
}
