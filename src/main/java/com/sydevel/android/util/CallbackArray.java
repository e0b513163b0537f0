package com.sydevel.android.util;

/**
 * @description 여러 String 값 반환 콜백
 */
public interface CallbackArray {

	/**
	 * @param results 반환된 String 값
	 */
	public void onResult(String... results);
}
