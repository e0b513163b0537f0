/*
 * Static helpers for URL-encoding and decoding in UTF-8 or EUC-KR, grouping digits with commas,
 * and building random hex strings. The codec methods turn null input into an empty string and
 * return null if the charset is unsupported.
 */
package com.sydevel.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.Random;

public class DataCoding {
	
	/**
	 * UTF-8, auto encording 후 decording
	 */
    public static  String getDecodeUTF8(String _str) {
	   try {
		   if (_str == null) return "";
		   return URLDecoder.decode(_str , "utf-8" );
	    } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
	    }
    }
    
    /**
	 * EUC-KR, auto encording 후 decording
	 */
    public static  String getDecodeEucKr(String _str) {
	   try {
		   if (_str == null) return "";
		   return URLDecoder.decode(_str , "euc-kr" );
	    } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
	    }
    }
    
    /**
	 * EUC-KR auto encording
	 */
    public static  String getEncodeEucKr(String _str) {
	   try {
		   if (_str == null) return "";
		   return URLEncoder.encode(_str , "euc-kr" );
	    } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
	    }
    }
    
    /**
	 * UTF-8 auto encording
	 */
    public static  String getEncodeUtf8(String _str) {
	   try {
		   if ( _str == null ) return "";
		   return URLEncoder.encode(_str , "utf-8" );
	    } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
	    }
    }
    
    /**
	 * 3자리 마다 comma
	 */
    public static String getCommaWon( String str ){
        // Unparsable or null input is swallowed and formats as 0, giving "0.00"; "1234567.891"
        // gives "1,234,567.89".
        double input = 0 ;
        try { input = Double.valueOf( str );
        } catch (Exception e) {}

        DecimalFormat format = new DecimalFormat( "#,##0.00" );
        return format.format( input );
	}

    /**
	 * 데이터 값에 comma 붙여줌
	 */
    public static String getWonAddDot(String Dest) {
		 if (Dest == null) return "";
		 if ( Dest.length() < 4 ) return Dest;
		 
		 String S= Dest;
		 String Tmp="";
		 int nLen=S.length();
		 
		 // There is one comma per full group of three after the leading digits, so 7 digits give
		 // (7-1)/3 = 2 commas. Tracing "1234567": i=0 takes "1,", i=1 takes substring(1,4) "234,",
		 // and the tail after the loop appends "567", giving "1,234,567".
		 int nCommaCount= ( nLen -1 )/3 ;
		
		 for(int i=0; i < nCommaCount ; i++ ){
			 if ( nLen % 3 > 0 && i > 0  ) {
				 int st = (i-1)*3 + nLen % 3;
				 Tmp = Tmp + S.substring( st , i*3 + nLen%3 )+",";
				
			 }
			 else if( i > 0 ){
				 
				 Tmp = Tmp + S.substring(  i*3  , i*3 + 3 )  +",";
			 
			 }
			 else { 
				 Tmp = Tmp + S.substring(  0  , nLen % 3 > 0 ? nLen % 3 : 3 )+",";
			 }
		 }
		
				
		 Tmp = Tmp + S.substring( nLen -3 , nLen );
		 
		 return Tmp;

	 }
    
    
    
    /**
	 * nBlye 만큼 랜덤값 생성 후 String 
	 */
    final static String AB = "0123456789abcdef";
    static Random rnd = new SecureRandom();
    public static String randomString( int nByte ){
    	
    	StringBuilder sb = new StringBuilder( nByte );
    	// Each character is drawn independently from the sixteen in AB, so randomString(8) yields
    	// eight hex characters and 0 yields an empty string.
    	for( int i = 0 ; i < nByte ; i++ ){ sb.append( AB.charAt( rnd.nextInt(AB.length()) ) );}
    	return sb.toString();
    }

	
}
