package com.sydevel.android.util;

import com.sydevel.android.item.DataItem;

/**
 * @description 각각의 리스트에 딸려있는 DataItem 값을 반영하고 싶을때 사용
 */
public interface CallListClick {
	/**
	 * @param postion : 현재 position 의 값
	 * @param item : 현재 position의 해당하는 DataItem 값
	 */
	public void onClick(int postion, DataItem item);
}
