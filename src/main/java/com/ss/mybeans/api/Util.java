/*
 * Holds a static date helper for times in seconds.
 */
package com.ss.mybeans.api;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

    /**
     * time is in seconds and is formatted as a date in the default time zone, e.g. "2024-01-31".
     */
    public static String getDateTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Multiplication is done in long, so 86400 gives 86400000 ms, which is 1970-01-02 in UTC.
        return format.format(new Date(time * 1000));
    }
}
