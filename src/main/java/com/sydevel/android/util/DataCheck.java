package com.sydevel.android.util;

import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

public class DataCheck {
	
	/**
	 * s1 의 문자가 s2 의 정규식과 일치하는지 Checking
	 * @param s1
	 * @param s2
	 */
	public static boolean isCheck(EditText s1, EditText s2) {
		// The second field's text is used as the regex. An invalid pattern throws
		// PatternSyntaxException.
		return s1.getText().toString().matches(s2.getText().toString());
	}
	
	/**
	 * s1 이 정규식 s2 와 일치하는지 Checking
	 * @param s1
	 * @param s2
	 */
	public static boolean isCheck(String s1, String s2) {
		return s1.matches(s2);
	}
	
	/**
	 * ID Checking
	 * @param str
	 * @return
	 */
	public static boolean isIdCheck(String str) {
		// The * quantifier means an empty string passes.
		return str.matches("^[0-9a-zA-Z]*$");
	}
	
	/**
	 * Pwd Checking
	 * @param str
	 * @return
	 */
	public static boolean isPwdCheck(String str) {
		// The password needs 4 to 20 characters, at least one letter, and a listed symbol or a
		// digit. For example, "abc1" passes and "abcd" fails.
		return str.matches("^(?=.*[a-zA-Z]+)(?=.*[!@#$%^*+=-]|.*[0-9]+).{4,20}$");
	}
	
	/**
	 * E-Mail Checking
	 * @return
	 */
	public static boolean isMailCheck(String s) {
		return Patterns.EMAIL_ADDRESS.matcher(s).matches();
	}
	
	/**
	 * nText Length
	 * @param str
	 * @return
	 */
	public static boolean isLengthCheck(String str, int start, int el) {
		STLog.e("test", "str = " + str);
		if(str == null) return false;
		int len = str.length();
		// Both bounds are inclusive, so ("abc", 3, 5) is true.
		if(len >= start && len <= el) return true;
		return false;
	}
	
	/**
	 * nText Length
	 * @param text
	 * @return
	 */
	public static boolean isLengthCheck(EditText text, int start, int el) {
		if(text == null) return false;
		
		return isLengthCheck(text.getText().toString(), start, el);
	}
	
	/**
	 * nText Length
	 * @param text
	 * @return
	 */
	public static boolean isLengthCheck(TextView text, int start, int el) {
		if(text == null) return false;
	
		return isLengthCheck(text.getText().toString(), start, el);
	}
	
	/**
	 * null 또는 빈 문자열 Checking
	 * @param str
	 * @return
	 */
	public static boolean isEtry (String  str ) {
		
		// A string of only whitespace does not count as empty.
		if( str == null ){ 	return true; }
		else if( str.equals("") ){ 	return true; }
		
		return  false ;
	}


	

}
