/* Stand-in for the Pangle (CSJ) ad SDK: load or preload. */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    UNKNOWN, PRELOAD, LOAD
}
