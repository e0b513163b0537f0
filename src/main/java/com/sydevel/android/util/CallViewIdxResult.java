/*
 * Callback receiving an index together with the View it came from.
 */
package com.sydevel.android.util;

import android.view.View;

public interface CallViewIdxResult {
	public void resultIdx(View fromView, int idx);
}
