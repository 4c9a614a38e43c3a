/*
 * Converts density-independent pixels to device pixels for list spacing and the share screen's
 * top strip.
 */
package com.dorvenor.betrip.helper;

import android.content.Context;

public class DimensionUtil {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
