/* Stand-in for the Umeng analytics SDK: does nothing (no page statistics are collected or sent). */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    private MobclickAgent() {
    }
}
