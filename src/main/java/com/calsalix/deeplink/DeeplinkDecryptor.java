/*
 * Decrypts a deeplink string through AesDecryptor with a fixed key, logging any failure and
 * returning null instead of throwing.
 */
package com.calsalix.deeplink;

import com.calsalix.util.AesDecryptor;
import com.calsalix.util.Logger;

public class DeeplinkDecryptor {

	private static final String TAG = DeeplinkDecryptor.class.getName();

	public static String decrypt(String encryptedString) {
        String decryptedString=null;
		try {
			decryptedString = AesDecryptor.decrypt(encryptedString,
					"KEY_PLACEHOLDER_");

		} catch (Exception e) {
            Logger.error(TAG, e.toString(), e);
		}
        // Null when decryption threw.
        return decryptedString;
	}
}
