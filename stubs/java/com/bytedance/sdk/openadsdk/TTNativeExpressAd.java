/* Stand-in for the Pangle (CSJ) ad SDK: a banner/feed ad (the stand-in never gives one). */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();
}
