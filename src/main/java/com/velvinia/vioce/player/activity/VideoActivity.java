/*
 * Shows a "more" grid of videos with banner ads and opens the player when an item is tapped. init
 * sets up the top bar, a three-column spaced grid backed by a MoreAdapter, and two banner
 * containers. A tap looks up the item at that position and starts VideoPlayer with its title and
 * url.
 */
package com.velvinia.vioce.player.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvinia.vioce.player.ad.AdActivity;
import com.velvinia.vioce.player.adapter.MoreAdapter;
import com.velvinia.vioce.player.decoration.GridSpaceItemDecoration;
import com.velvinia.vioce.player.entity.VideoModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import fyys.com.lqypmmypmm.R;

public class VideoActivity extends AdActivity {

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.list1)
    RecyclerView list1;

    private MoreAdapter adapter;
    private VideoModel selectedVideo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void init() {
        topBar.setTitle("更多");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        list1.setLayoutManager(new GridLayoutManager(activity, 3));
        list1.addItemDecoration(new GridSpaceItemDecoration(3,
                QMUIDisplayHelper.dp2px(activity, 19), QMUIDisplayHelper.dp2px(activity, 10)));
        // subList(5, size) skips the first five videos and shares the source list. Example: 12
        // videos show 7. A list with fewer than five entries throws.
        adapter = new MoreAdapter(VideoModel.getVideos().subList(5, VideoModel.getVideos().size()));
        list1.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);

        // The second banner container is not a bound field, so it is looked up here and passed
        // together with the bound one.
        showBannerAd(bannerView, findViewById(R.id.bannerView2));

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped item is kept in a field, and its title and url are passed to the player.
        selectedVideo = this.adapter.getItem(position);
        VideoPlayer.Companion.start(activity, selectedVideo.title, selectedVideo.url);
    }

    private void onBackClick(View view) {
        finish();
    }

}
