/*
 * Converts density-independent pixels to physical pixels, rounding to the nearest whole pixel.
 */
package com.alnevio.online.util;

import android.content.Context;

public class DensityUtils {
    public static int dipToPx(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return toPixels(dip, density);
    }

    public static int toPixels(float dip, float density) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 5 dip at density 1.33
        // gives 6.65 + 0.5 = 7.15, so 7 rather than the truncated 6.
        return (int) ((dip * density) + 0.5f);
    }
}
