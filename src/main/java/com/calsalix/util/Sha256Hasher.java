/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the 32-byte digest as unwrapped Base64,
 * which is always 44 characters. Null input throws NullPointerException before any hashing.
 */
package com.calsalix.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Hasher {

    private static String algorithm = "SHA-256";

    public static String hash(String toBeHashed) throws NoSuchAlgorithmException {
        if (toBeHashed == null) {
            throw new NullPointerException("Cannot hash Null Text");
        }
        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.update(toBeHashed.getBytes(AppConstants.UTF8_CHARSET));
        byte[] signatureData = md.digest();
        return Base64.encodeToString(signatureData, Base64.NO_WRAP);
    }
}
