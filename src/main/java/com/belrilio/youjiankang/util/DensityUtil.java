package com.belrilio.youjiankang.util;

import android.content.Context;

/**
 * dp to px conversion; the same rule as {@link ScreenUtils#dip2px(Context, float)}.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return ScreenUtils.dip2px(context, dpValue);
    }
}
