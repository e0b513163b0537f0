package com.sydevel.android.util;

/**
 * @description int 값 반환 콜백
 */
public interface CallIdxResult {
	/**
	 *  @param idx : int 값
	 */
	public void resultIdx(int idx);
}
