/*
 * Converts a dp size to whole pixels for the current display.
 */
package com.ss.mybeans.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to pixels at the display's density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which the cast turns into 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
