/*
 * Converts dp to pixels by the screen density, rounding to the nearest pixel: 11dp at density 1.5
 * gives (int)(16.5 + 0.5) = 17.
 */
package com.prilero.legend.utils.common;

import android.content.Context;

public class DpToPxUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
