/*
 * Wraps the Pangle SDK for the ad classes. init configures it with the app id and name and records
 * in initSuccess whether start succeeded; AdManager and showExpressAd check that flag before
 * loading anything. showExpressAd loads one express ad per container with the banner slot id. The
 * personalised-ads choice lives in its own preferences file.
 */
package com.velvinia.vioce.player.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velvinia.vioce.player.App;

import java.util.List;

/**
 * The Pangle SDK: start-up, its ad manager, express (banner/feed) ads, and the personalised-ads
 * setting, which is kept in SharedPreferences.
 */
public class AdSdkManager {

    private static final String PREFS = "ad_settings";
    private static final String KEY_PERSONALIZED = "personalized_ad";
    /**
     * False until start reports success; fail resets it, so a later failed start turns ads off
     * again.
     */
    private static boolean initSuccess;

    /** Starts the SDK; the success flag is set before the callback runs, which may load an ad at once. */
    public static void init(TTAdSdk.Callback callback) {
        // init must come before start; the config carries the ad app id and the server's or the
        // built-in app name.
        TTAdSdk.init(App.getInstance(), new TTAdConfig.Builder()
                .appId(AdConfig.getAppId())
                .appName(AdConfig.getAppName())
                .build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String msg) {
                initSuccess = false;
                callback.fail(code, msg);
            }

            @Override
            public void success() {
                initSuccess = true;
                callback.success();
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Defaults to true when the setting was never written.
     */
    public static boolean isPersonalizedAd() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PERSONALIZED, true);
    }

    public static void setPersonalizedAd(boolean personalized) {
        // apply writes to disk in the background, while the new value reads back at once from
        // memory.
        App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PERSONALIZED, personalized).apply();
    }

    /** Loads an express ad into each container; a container that gets no ad is hidden. */
    static void showExpressAd(Activity activity, ViewGroup... containers) {
        for (ViewGroup container : containers) {
            // Checked per container, so with ads off every container is hidden and nothing is
            // requested.
            if (AdConfig.adClosed || !initSuccess || activity == null) {
                container.setVisibility(View.GONE);
                continue;
            }
            // Asks for an ad as wide as the screen in dp, using the banner slot for every
            // container.
            AdSlot slot = new AdSlot.Builder()
                    .setCodeId(AdConfig.getBannerCodeId())
                    .setExpressViewAcceptedSize(ScreenUtil.getScreenWidthDp(activity), 0)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();
            getAdManager().createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Clears any earlier ad so a failed load leaves no stale view behind.
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty result is treated as an error, so the container is hidden.
                    if (ads == null || ads.isEmpty()) {
                        onError(0, "empty");
                        return;
                    }
                    // Only the first returned ad is used.
                    TTNativeExpressAd ad = ads.get(0);
                    container.removeAllViews();
                    container.addView(ad.getExpressAdView());
                    container.setVisibility(View.VISIBLE);
                    // Rendered after its view is in the container.
                    ad.render();
                }
            });
        }
    }
}
