/*
 * Reads and writes app settings in one private SharedPreferences file named by APP_PREF, through a
 * lazily created shared instance. A generic setter picks the typed put from the value's class, and
 * typed getters return fixed fallbacks when a key is absent. Dedicated methods handle the
 * password, the device name and the removal of the login-related keys. Every write uses commit, so
 * it is saved synchronously before the method returns.
 */
package com.sydevel.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

	/**
	 * Only a key name; this class never reads or writes it itself.
	 */
	public static final String APP_VERSION = "APP_VERSION";
	private static final String APP_PREF = "APP_PREF";
	
	
	/**
	 * Public and assigned on the first getInstance call; the class holds no state of its own, so
	 * any instance reads the same file.
	 */
	public static Pref instance;
	public static Pref getInstance(){
		if (instance == null) {
			instance = new Pref();
		}
		return instance;
	}
	
	public void setPreference(Context context, String key, Object value) {
		SharedPreferences pref = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		// Dispatch is by simple class name, so only boxed Boolean, String, Integer, Long and Float
		// values are stored. Any other type, such as Double, writes nothing but still commits, and
		// a null value throws on getClass.
		String strType = value.getClass().getSimpleName();
		if (strType.equals("Boolean")) { // boolean
			edit.putBoolean(key, (Boolean) value);
		}
		else if(strType.equals("String")) { // String
			edit.putString(key, value.toString());
		} else if (strType.equals("Integer")) { // int
			edit.putInt(key, (Integer)value);
		} else if (strType.equals("Long")) { // long
			edit.putLong(key, (Long)value);
		} else if (strType.equals("Float")) { // float
			edit.putFloat(key, (Float)value);
		}
		// commit writes synchronously; its boolean result is ignored.
		edit.commit();
	}

	/********************************************************************************
	 * getStringValue - shared preference에서 가져오기
	 
	 * @return String value
	 ********************************************************************************/
	public String getStringValue(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		if (pref != null) {
			// A missing key reads as "", the same as the fallback.
			String result = pref.getString(key, "");
			return result;
		}
		return "";
	}
	/********************************************************************************
	 * getFloatValue - shared preference에서 가져오기
	 
	 * @return Float value
	 ********************************************************************************/
	public float getFloatValue(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		if (pref != null) {
			// A missing key reads as 1, while the fallback after the null check is 0.
			float result = pref.getFloat(key, 1);
			return result;
		}
		return 0;
	}


	/********************************************************************************
	 * getBooleanValue - shared preference에서 가져오기
	 
	 * @return boolean value
	 ********************************************************************************/
	public boolean getBooleanValue(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		if (pref != null) {
			// A missing key reads as false.
			boolean result = pref.getBoolean(key, false);
			return result;
		}
		return false;
	}
	public boolean getBooleanValue(Context context, String key, boolean defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		if (pref != null) {
			boolean result = pref.getBoolean(key, defaultValue);
			return result;
		}
		// This fallback is false whatever defaultValue is; defaultValue is used only for a missing
		// key.
		return false;
	}

	/*******************************************************************************
	 * getLongValue - shared preference에서 가져오기
	 
	 * @return long value
	 ********************************************************************************/
	public long getLongValue(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		if (pref != null) {
			// A missing key reads as 0.
			long result = pref.getLong(key, 0l);
			return result;
		}
		return 0l;
		
	}

	/*******************************************************************************
	 * getIntValue - shared preference에서 가져오기
	 
	 * @return int value
	 ********************************************************************************/
	public int getIntValue(Context context, String key, int defaultNum ) {
		SharedPreferences pref = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		if (pref != null) {
			// A missing key reads as defaultNum, the same value as the fallback.
			int result = pref.getInt(key, defaultNum);
			return result;
		}
		return defaultNum;
	}

	/********************************************************************************
	 * getIntValue - shared preference에서 가져오기
	 
	 * @return int value
	 ********************************************************************************/
	public int getIntValue(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		if (pref != null) {
			// A missing key reads as 0.
			int result = pref.getInt(key, 0);
			return result;
		}
		return 0;
	}
	
	/********************************************************************************
	 * removeMemberVO - 로그인 정보를 삭제(sso value)
	 
	 * @return void
	 ********************************************************************************/
	public void removeMemberVO(Context context) {
		// Clears the five user keys in one commit; other keys, such as "pw" and "deviceName", are
		// kept.
		SharedPreferences pref = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.remove("sso");
		edit.remove("uEmail");
		edit.remove("uName");
		edit.remove("uSex");
		edit.remove("uBirth");
		edit.commit();
		
	}
	
	
	/**
	 * Stores the value under "pw" exactly as passed; getUserPW returns "" when it was never set.
	 */
	public void setUserPW(Context context, String value){
		SharedPreferences pref = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("pw", value);
		edit.commit();
	}
	
	
	public String getUserPW(Context context){
		SharedPreferences pref = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		if(pref != null){
			String result = pref.getString("pw", "");
			return result;
		}
		return "";
	}
	

	// stores the device name
	public void setDeviceName(Context context, String value){
		SharedPreferences pref = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("deviceName", value);
		edit.commit();
	}

	// reads the stored device name
	public String getDeviceName(Context context){
		// Returns "" when no name has been stored.
		SharedPreferences pref = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		if(pref != null){
			String result = pref.getString("deviceName", "");
			return result;
		}
		return "";
	}

	
}
