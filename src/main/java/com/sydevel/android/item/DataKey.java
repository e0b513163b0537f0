/*
 * Shared key names for reading DataItem responses: result code and message, paging, account and
 * session fields, and list keys.
 */
package com.sydevel.android.item;

public class DataKey {
		public static final String RESULT       	= "result";
		public static final String RESULT_SUCCESS	= "0";
		public static final String RESULT_MSG 		= "result_msg";
		public static final String PAGE_COUNT 		= "page_count";
		public static final String PAGE_START 		= "page_start";
		public static final String ACCOUNT_ID 		= "account_id";
		public static final String SESSION_ID 		= "session_id";
		public static final String SESSION_KEY_HALF = "session_key_half";
		public static final String LastPageCount = "totalCount";

		/**
		 * ListEV and EV are both "ev", the key that DataItem.getRead skips.
		 */
		public static final String ListEV = "ev";
		public static final String EV = "ev";
		public static final String List = "list";
		public static final String List_set = "list.brand"; /** 자신에게 set 해야할 데이터 */
		public static final String None = "none"; /** 자식 데이터 리스트를 받을때 가상의 데이터 */
}
