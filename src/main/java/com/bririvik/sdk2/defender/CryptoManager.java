/*
 * Hashes a text joined with a key into a 32-character lower-case hex MD5 string through one static
 * call.
 */
package com.bririvik.sdk2.defender;

import java.security.MessageDigest;

public class CryptoManager {
	/**
	 * Lower-case hex MD5 of strText followed by strKey.
	 */
	public static String encryptMD5(String strText, String strKey) {
		try
		{
			StringBuilder hex = new StringBuilder();
			// Each of the 16 digest bytes becomes two hex digits; %02x keeps the leading zero, so
			// byte 0x0a gives "0a" and byte -1 gives "ff".
			for(byte b : MessageDigest.getInstance("MD5").digest((strText + strKey).getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
