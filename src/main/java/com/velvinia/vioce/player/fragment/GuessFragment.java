/*
 * Starts the movie-name guessing game after an interstitial ad: a tap on qib_start sets
 * pendingCode and shows the ad, and onAdClosed posts launchGuess to open GuessActivity.
 */
package com.velvinia.vioce.player.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvinia.vioce.player.activity.GuessActivity;
import com.velvinia.vioce.player.ad.AdFragment;

import fyys.com.lqypmmypmm.R;

public class GuessFragment extends AdFragment {
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    /**
     * -1 means no launch is waiting; launchGuess resets it after each ad.
     */
    private int pendingCode = -1;
    private String gameTitle = "猜电影名字";

    private void launchGuess() {
        if (pendingCode != -1) {
            GuessActivity.Companion.start(mContext, gameTitle, pendingCode);
        }
        // Reset even when nothing was launched, so an unrelated ad close does nothing.
        pendingCode = -1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guess;
    }

    @Override
    protected void initView() {
        showFeedAd(flFeed);
    }

    @OnClick({R.id.qib_start})
    public void onClick(View v) {
        if (v.getId() == R.id.qib_start) {
            pendingCode = 2;
        }
        showAd();
    }

    @Override
    protected void onAdClosed() {
        flFeed.post(this::launchGuess);
    }
}
