/*
 * Single-method callback that receives its result as a DataItem.
 */
package com.sydevel.android.util;

import com.sydevel.android.item.DataItem;

public interface CallbackXmlResult {
	public void resultDataItem(DataItem item);
}
