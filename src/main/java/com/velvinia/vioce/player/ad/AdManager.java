package com.velvinia.vioce.player.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.lang.ref.WeakReference;

/**
 * Interstitial (full-screen) ads for the bound screen: preloads one, shows it, then runs the
 * after-ad action. The action also runs when there is no ad to show.
 */
public class AdManager {

    private static final String TAG = "广告TAG";
    private static AdManager instance;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private TTFullScreenVideoAd loadedAd;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void bindActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /** Loads an interstitial: shows it at once when show is true, else keeps it for showAd. */
    public void loadAd(boolean show) {
        loadAd(show, null);
    }

    /**
     * Shows an interstitial unless ads are closed or the last one was shown less than
     * AdActivity.adInterval ago (counted from launch for the first), then runs afterAd.
     */
    public void showAd(Runnable afterAd) {
        long now = System.currentTimeMillis();
        if (AdActivity.firstLaunch) {
            AdActivity.firstLaunch = false;
            AdActivity.lastAdTime = now;
        }
        if (AdConfig.adClosed || !AdSdkManager.isInitSuccess() || now - AdActivity.lastAdTime < AdActivity.adInterval) {
            afterAd.run();
        } else if (loadedAd != null) {
            show(loadedAd, afterAd);
        } else {
            loadAd(true, afterAd);
        }
    }

    private void loadAd(boolean show, Runnable afterAd) {
        Activity activity = activityRef.get();
        if (activity == null || AdConfig.adClosed || !AdSdkManager.isInitSuccess()) {
            if (afterAd != null) afterAd.run();
            return;
        }
        AdActivity.lastAdLoadTime = System.currentTimeMillis();
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(AdConfig.getInterstitialCodeId())
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        AdSdkManager.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "插屏广告加载失败--" + code + "--" + message);
                loadedAd = null;
                if (afterAd != null) afterAd.run();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                loadedAd = ad;
                if (show) show(ad, afterAd);
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    private void show(TTFullScreenVideoAd ad, Runnable afterAd) {
        loadedAd = null;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdActivity.lastAdTime = System.currentTimeMillis();
            }

            @Override
            public void onAdClose() {
                if (afterAd != null) afterAd.run();
            }
        });
        ad.showFullScreenVideoAd(activityRef.get());
    }
}
