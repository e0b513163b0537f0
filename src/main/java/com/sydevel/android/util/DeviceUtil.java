/*
 * Reports false when the build model, read once at class load, contains "SHV-E160"; otherwise
 * true.
 */
package com.sydevel.android.util;

import android.os.Build;

public class DeviceUtil {
	static String buildModel = Build.MODEL;
	public static boolean isReMoveFooter(){
		
		if( buildModel.contains( "SHV-E160" ) )  return false;
		return true;
	}
	
}
