package com.sydevel.android.util;

/**
 * @description String 값 반환 콜백
 */
public interface CallbackResultString {
	/**
	 *  @param result : String 값
	 */
	public void onResult(String result);
}
