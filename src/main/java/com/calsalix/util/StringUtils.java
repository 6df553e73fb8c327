/*
 * Reports whether a character sequence is null or has zero length.
 */
package com.calsalix.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) return true;
        else return false;
    }
}
