/*
 * Decrypts a Base64 AES ciphertext using the raw bytes of a string as the key. It returns the
 * plaintext as a string, or null after logging any failure.
 */
package com.calsalix.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    private static final String className =
            AesDecryptor.class.getName();

    public static String decrypt(String  base64Message, String key) {
        try {
            byte[] message = Base64.decode(base64Message.getBytes(), Base64.NO_WRAP);
            // Create key and cipher
            SecretKeySpec aesKey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            // decrypt the text
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            return new String(cipher.doFinal(message));
        } catch (Exception e) {
            Logger.log(className,e.toString(),e);
            // Null stands for every failure: bad Base64, a key length AES rejects, or a wrong key
            // or padding.
            return null;
        }
    }

}
