/*
 * Shows a horizontal strip of five sample videos and a three-column grid of the videos kept in the
 * app's movies temp folder, and plays or adds videos only after an interstitial ad closes. Every
 * tap only records intent, in selectedVideo, selectedMedia or pendingAction, and then calls
 * showAd; onAdClosed posts performPendingAction, which acts on what was recorded and clears it.
 * Picked videos are copied into the temp folder, and a delayed RefreshEvent then travels through
 * EventBus back to refresh, which reloads the grid.
 */
package com.velvinia.vioce.player.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.XXPermissions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvinia.vioce.player.App;
import com.velvinia.vioce.player.support.FileUtils;
import com.velvinia.vioce.player.support.MediaFileHelper;
import com.velvinia.vioce.player.activity.VideoActivity;
import com.velvinia.vioce.player.activity.VideoPlayer;
import com.velvinia.vioce.player.ad.AdFragment;
import com.velvinia.vioce.player.adapter.PlayerAdapter;
import com.velvinia.vioce.player.adapter.VideoAdapter;
import com.velvinia.vioce.player.decoration.GridSpaceItemDecoration;
import com.velvinia.vioce.player.entity.VideoModel;
import com.velvinia.vioce.player.entity.event.RefreshEvent;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.MediaModel2;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.quexin.pickmedialib.PickerMediaResult;

import fyys.com.lqypmmypmm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerVideoFragment extends AdFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.qib_add)
    QMUIAlphaImageButton qibAdd;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    private PlayerAdapter playerAdapter;
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;
    private VideoAdapter videoAdapter;
    /**
     * Set by a tap in the strip; played only when no pending action or grid item is waiting.
     */
    private VideoModel selectedVideo;
    /**
     * Set by a tap in the grid; it wins over selectedVideo when both are set.
     */
    private MediaModel2 selectedMedia;
    private int pendingAction = -1; // -1: play selected item, 0: pick media, 1: open more videos

    private void onPlayerItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedMedia = playerAdapter.getItem(position);
        showAd();
    }

    private void showMediaList(ArrayList list) {
        dismissLoadingDialog();
        // Replaces the grid's items with the loaded list and closes any loading dialog still open.
        playerAdapter.setNewInstance(list);
    }

    private void onMediaPicked(PickerMediaResult result) {
        // Nothing happens unless result.isPicker() holds. The loading shown here is hidden by
        // showMediaList once the list reloads, or by requestMediaList without storage access.
        if (result.isPicker()) {
            showLoading("");

            List<MediaModel2> list = result.getData();
            for (MediaModel2 item : list) {
                // Each picked item is copied into the movies temp folder under item.getName() and
                // scanned there. Items with the same name land on the same path.
                FileUtils.copyFile(item.getPath(), App.getInstance().getMoviesTempPath() + "/" + item.getName());
                MediaFileHelper.scanToAlbum(mActivity, App.getInstance().getMoviesTempPath() + "/" + item.getName());
            }
            // The reload is posted 500 ms later as a RefreshEvent, which refresh below receives on
            // the main thread and answers by reloading the list.
            flFeed.postDelayed(() -> EventBus.getDefault().post(new RefreshEvent()), 500);
        }
    }

    private void requestMediaList() {
        // The list loads only when either storage permission check passes. Otherwise the grid
        // keeps the empty view, and a loading shown for picked media is hidden here.
        if (XXPermissions.isGranted(requireActivity(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    || XXPermissions.isGranted(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            MediaFileHelper.loadMediaList(mActivity, App.getInstance().getMoviesTempPath(), this::showMediaList);
        } else {
            dismissLoadingDialog();
        }
    }

    private void performPendingAction() {
        // Precedence runs pendingAction first, then selectedMedia, then selectedVideo, and only
        // one of them acts per ad close.
        if (pendingAction != -1) {
            switch (pendingAction) {
                case 0:
                    // Opens the picker for videos only, at most 9 at a time; the result comes back
                    // to onMediaPicked through the launcher registered in onAttach.
                    PickerMediaParameter parameter = new PickerMediaParameter();
                    parameter.video();
                    parameter.max(9);
                    parameter.requestCode(1);
                    pickerLauncher.launch(parameter);
                    break;
                case 1:
                    startActivity(new Intent(mContext, VideoActivity.class));
                    break;
            }
        } else if (selectedMedia != null) {
            VideoPlayer.Companion.start(mActivity, selectedMedia.getName(), selectedMedia.getPath());
        } else if (selectedVideo != null) {
            VideoPlayer.Companion.start(mActivity, selectedVideo.title, selectedVideo.url);
        }
        // All three are cleared after each ad close, so the next ad close does nothing unless
        // another tap records something.
        pendingAction = -1;
        selectedMedia = null;
        selectedVideo = null;
    }

    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedVideo = videoAdapter.getItem(position);
        showAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player;
    }

    @Override
    protected void initView() {
        showFeedAd(flFeed);

        rv1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // subList(0, 5) needs at least five sample videos, or it throws IndexOutOfBoundsException.
        videoAdapter = new VideoAdapter(VideoModel.getVideos().subList(0, 5));
        rv1.setAdapter(videoAdapter);

        videoAdapter.setOnItemClickListener((adapter, view, position) -> onVideoItemClick(adapter, view, position));

        playerAdapter = new PlayerAdapter();
        rv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // Spacing for three columns, with 20 dp and 12 dp converted to pixels for this screen.
        rv.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mContext, 20),
                QMUIDisplayHelper.dp2px(mContext, 12)));
        rv.setAdapter(playerAdapter);

        playerAdapter.setOnItemClickListener((adapter, view, position) -> onPlayerItemClick(adapter, view, position));
        // Shown while the grid has no items, including when storage access is missing and no list
        // is loaded.
        playerAdapter.setEmptyView(R.layout.empty_view);
        requestMediaList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseFragment unregisters in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered in onAttach, before the fragment is created, because the activity result API
        // requires registration before the fragment starts.
        pickerLauncher = registerForActivityResult(
                new PickerMediaContract(), result -> onMediaPicked(result));
    }

    @OnClick({R.id.qtv_more, R.id.qib_add})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qtv_more:
                // Each button only records its action here; the actual navigation waits for
                // onAdClosed.
                pendingAction = 1;
                break;
            case R.id.qib_add:
                pendingAction = 0;
                break;
        }
        showAd();
    }

    @Override
    protected void onAdClosed() {
        // Posting runs the action on the main thread after the ad-close callback has returned.
        flFeed.post(this::performPendingAction);
    }

    /**
     * Also reached from onMediaPicked's delayed event; every RefreshEvent posted on the default
     * bus triggers a reload while this fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        requestMediaList();
    }
}
