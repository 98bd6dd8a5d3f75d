/* Stand-in for the Umeng crash SDK: does nothing (no crash logs are sent). */
package com.umeng.umcrash;

public final class UMCrash {
    public static void generateCustomLog(Throwable e, String type) {
    }

    private UMCrash() {
    }
}
