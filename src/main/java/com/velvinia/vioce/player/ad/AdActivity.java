package com.velvinia.vioce.player.ad;

import android.view.ViewGroup;

import com.velvinia.vioce.player.base.BaseActivity;

/**
 * Base of screens with ads: banner containers, and actions gated behind an interstitial
 * (showAd() then onAdClosed(), which runs whether or not an ad was shown).
 */
public abstract class AdActivity extends BaseActivity {

    public static long lastAdTime;
    public static long lastAdLoadTime;
    public static boolean firstLaunch;
    /** Least time between two interstitials, ms. */
    public static long adInterval;

    /** Banner ads into the given containers; those that get none are hidden. */
    protected void showBannerAd(ViewGroup... containers) {
        AdSdkManager.showExpressAd(this, containers);
    }

    protected void showAd() {
        AdManager.getInstance().bindActivity(this);
        AdManager.getInstance().showAd(this::onAdClosed);
    }

    /** The after-ad hook: screens that gate an action behind showAd() run it here. */
    protected void onAdClosed() {
    }
}
