package com.sydevel.android.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class AndroidCryptRSA {
	/**
	 * Base64 X.509 SubjectPublicKeyInfo, the form X509EncodedKeySpec parses.
	 */
	public static String PUB = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDT2UYvBvB9AWE5SZshTvQvplK0A3/lPC8qmwW3VvY9ket4wdm8rF84SJl5mFF/ikCEItjBlHUPgRqYaWacu0iE6DpKvgfpm7hyZiy89hdfOYYVoZdB4yGOLhpyI/+1LcefCzEuiSJ81+E8u4gSKZEvKEMNvXKKkeYMkmV4B25t2wIDAQAB";
	public static String PVK = "PRIVATE_KEY_BASE64_ENCODED";
	
	
	/*
	 *  @param plainStr : data string that needs to be encrypted.
	 *  @return Base64-encoded string of encrypted data. null if any exception occurs.
	 */
	public static String encrypt(String plainStr) {
		String encryptedStr = null;
        try {
        	// The key is parsed on every call from PUB.
        	PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic
        			(new X509EncodedKeySpec(Base64.decode(PUB, Base64.DEFAULT)));

        	// RSA with PKCS1Padding
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // With PKCS#1 v1.5 padding the plaintext can be at most the modulus length minus 11
            // bytes. Longer input throws and returns null.
            encryptedStr = Base64.encodeToString(cipher.doFinal(plainStr.getBytes("utf-8")), Base64.DEFAULT);

        } catch (Exception e) {
        	encryptedStr = null;
        }
        
        return encryptedStr;
    }
    
    
	/*
	 *  @param encryptedStr : Base64-encoded data string that needs to be decrypted.
	 *  @return original data string. null if any exception occurs.
	 */
    public static String decrypt(String encryptedStr) {
    	String plainStr = null;
        try {
        	byte[] encryptedCipher = encryptedStr.getBytes("utf-8");
        	
        	PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic
        			(new X509EncodedKeySpec(Base64.decode(PUB, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // The input is Base64 text, and the result is decoded as UTF-8.
            plainStr = new String(cipher.doFinal(Base64.decode(encryptedCipher, Base64.DEFAULT)), "utf-8");

        } catch (Exception e) {
        	// Any failure, including malformed Base64, returns null.
        	plainStr = null;
        }
        
        return plainStr;
    }

    
}
