/*
 * Hashes a string with MD5 and renders the 16 digest bytes as 32 lowercase hex characters; the
 * manager uses the result to name cache files.
 */
package com.lanterel.simples.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码MD5加密
 */
public class ImageMD5 implements Security {
	
	@Override
	public String getPassword(String password) {
		try {
			StringBuilder sb = new StringBuilder();
			MessageDigest digest = MessageDigest.getInstance("MD5"); 
			byte[] result = digest.digest(password.getBytes()); 
			for (byte b : result) { 
				// Masking with 0xFF turns negative bytes into 0–255. A one-digit result such as
				// "a" is padded to "0a", so each byte yields two characters.
				String str = Integer.toHexString(b & 0xFF);
				if(null == str || str.length() == 0){
					str = "00";
				}else if(str.length() == 1){
					str = "0" + str;
				}
				sb.append(str); 
			} 
			return sb.toString(); 
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null; 
	}

}
