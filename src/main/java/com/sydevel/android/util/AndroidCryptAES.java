/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key given as a hex string. encrypt
 * draws a fresh random IV on each call and returns Base64 of the IV followed by the ciphertext.
 * decrypt expects exactly that layout and splits off the first block as the IV. Both return null
 * on any failure instead of throwing.
 */
package com.sydevel.android.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AndroidCryptAES {
		
	public static String encrypt(String strToEncrypt, String KEY) {
		STLog.v("test", "AndroidCryptAES.encrypt() called");
		
		
        try {
        	// KEY is a hex string, two characters per byte
        	byte[] key = new byte[KEY.length() / 2];
        	// Each pair of hex digits becomes one byte, so "0aff" gives {0x0a, (byte)0xff}; an odd
        	// trailing character is ignored. AES needs 16, 24 or 32 bytes (32, 48 or 64 hex
        	// characters); otherwise init throws and null is returned.
        	for (int i = 0; i < key.length; ++i) {
        		key[i] = (byte)Integer.parseInt(KEY.substring(2 * i, 2 * i + 2), 16);
        	}
        	
        	Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        	SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        	SecureRandom secureRandom = new SecureRandom();
        	// The AES block size is 16, so the IV is 16 random bytes, and two encryptions of the
        	// same text come out different.
        	byte[] iv = new byte[cipher.getBlockSize()];
        	secureRandom.nextBytes(iv);
        	
        	cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        	byte[] encrypted = cipher.doFinal(strToEncrypt.getBytes("UTF-8"));
        	
        	// output is IV followed by the ciphertext
        	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        	byteArrayOutputStream.write(iv);
        	byteArrayOutputStream.write(encrypted);
        	
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
        	STLog.v("test", "Error in AndroidCryptAES.encrypt(): " + e.toString());
        }
        return null;
        
    }
    
    
    public static String decrypt(String strToDecrypt, String KEY) {
    	String decryptedStr = null;
    	try {
        	byte[] key = new byte[KEY.length() / 2];
        	for (int i = 0; i < key.length; ++i) {
        		key[i] = (byte)Integer.parseInt(KEY.substring(2 * i, 2 * i + 2), 16);
        	}
        	
        	Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
        	SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        	
        	// input starts with the IV, the rest is the ciphertext
        	byte[] decodedEncryptedData = Base64.decode(strToDecrypt, Base64.DEFAULT);
        	// If the input decodes to fewer than 16 bytes, copyOfRange throws because its start
        	// passes its end, and decrypt returns null.
        	byte[] iv = Arrays.copyOf(decodedEncryptedData, cipher.getBlockSize());
        	byte[] encrypted = Arrays.copyOfRange(decodedEncryptedData, cipher.getBlockSize(), decodedEncryptedData.length);
        	
        	cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        	byte[] decryptedByte = cipher.doFinal(encrypted);
	        decryptedStr = new String(decryptedByte);
        } catch (Exception e) {
        	// null is returned on failure
        }
        STLog.v("test", "decryptedStr " + (decryptedStr == null ? "= null" : "created"));
        
    	return decryptedStr;
    }	
    
}
