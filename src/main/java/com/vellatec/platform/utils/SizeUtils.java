/*
 * Converts dp to rounded pixels: 16 dp at density 2.75 gives 44.
 */
package com.vellatec.platform.utils;

import android.content.Context;

public class SizeUtils {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
