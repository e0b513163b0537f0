/*
 * Small string helpers: blank checks, membership in an array and hyphenated phone formatting.
 */
package com.sydevel.android.util;

public class STStrUtil {

	/**
	 * Whitespace-only strings count as empty, so "  " gives true; getEmpty maps the same cases to
	 * "".
	 */
	public static boolean isEmpty(String str){
		if(str == null || str.trim().length() <=0){
			return true;
		}else{
			return false;
		}
	}
	public static String getEmpty(String str){
		if(str==null||str.trim().length()==0){
			return "";
		}else{
			return str;
		}
	}


	/**
	 * The match is exact and case-sensitive; a null str matches nothing, and a null element in dp
	 * throws.
	 */
	public static boolean isConpare(String str,String[] dp){
		if(dp==null||dp.length<1) return false;
		for (int i = 0; i < dp.length; i++) {
			if(dp[i].equals(str)) return true;
		}
		return false;
	}
	
	/**
	 * Hyphens are stripped, then numbers starting with 02 split after 2 digits and others after 3,
	 * with the middle group 3 or 4 digits by length. "0212345678" gives "02-1234-5678", and
	 * "01012345678" gives "010-1234-5678". Very short input throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getPhoneNumber(String str){
		String temp = str.replaceAll("-", "");
		
		if(temp.substring(0,2).equals("02")){
			//서울인경우
			int idx = temp.length()>9?6:5;
			temp = temp.substring(0,2) + "-" + temp.substring(2,idx) + "-" + temp.substring(idx);
		}else{
			//서울이 아닌 경우
			int idx = temp.length()>10?7:6;
			temp = temp.substring(0,3) + "-" + temp.substring(3,idx) + "-" + temp.substring(idx);
		}
		
		return temp;
		
	}

}
