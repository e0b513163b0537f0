package com.sydevel.android.util;

import android.widget.AbsListView;

/**
 * <p>
 * Contract for receiving scroll callbacks and adjusting the scroll position.
 * </p>
 */
public interface ScrollTabHolder {

	void adjustScroll(int scrollHeight);

	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount, int pagePosition);
}
