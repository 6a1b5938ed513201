package com.ss.mybeans.util;

import android.util.Base64;

/**
 * Wraps Android's Base64 so callers get standard Base64 text on a single line.
 */
public class Base64Util {

    /**
     * Standard Base64 on one line, without line breaks.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
