/*
 * Reads the display size from the context's resources in raw pixels, and converts pixels to dp by
 * dividing by the display density.
 */
package com.velvinia.vioce.player.ad;

import android.content.Context;

/**
 * Screen sizes for ad slots, in px or dp.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dp(context, getScreenWidth(context));
    }

    public static float px2dp(Context context, float px) {
        // The result is a float and is not rounded: 1080 px at density 2.75 gives about 392.7 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
