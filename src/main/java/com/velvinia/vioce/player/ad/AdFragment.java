package com.velvinia.vioce.player.ad;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.velvinia.vioce.player.base.BaseFragment;

/**
 * Base of tab pages with ads: a feed ad container, and actions gated behind an interstitial
 * (showAd() then onAdClosed(), which runs whether or not an ad was shown).
 */
public abstract class AdFragment extends BaseFragment {

    /** Feed ad into the container; it is hidden when there is none. */
    protected void showFeedAd(FrameLayout container) {
        AdSdkManager.showExpressAd(mActivity, container);
    }

    protected void showAd() {
        AdManager.getInstance().bindActivity(mActivity);
        AdManager.getInstance().showAd(this::onAdClosed);
    }

    /** The after-ad hook: pages that gate an action behind showAd() run it here. */
    protected void onAdClosed() {
    }

    /** Runs before initView, once the context fields are set. */
    protected void initData() {
    }

    @Override
    protected void onViewCreated(@NonNull View rootView) {
        initData();
        super.onViewCreated(rootView);
    }
}
