package com.velvinia.vioce.player.activity.video;

import android.view.View;

import com.filter.nicevideoplayer.NiceVideoPlayer;
import com.filter.nicevideoplayer.NoneVideoPlayerController;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.velvinia.vioce.player.ad.AdActivity;
import com.velvinia.vioce.player.support.FfmpegCallbackSubscriber;

import fyys.com.lqypmmypmm.R;

/**
 * Base of the one-video tool screens (split, trim, compress, GIF). It reads the path from extra
 * "Video", plays it in video_player with the qib_play toggle (selected = playing), and runs
 * exportMedia() from the top bar's done button.
 */
public abstract class BaseFunctionActivity extends AdActivity {

    private String videoPath;
    private NiceVideoPlayer videoPlayer;
    private View playButton;

    /** Builds and runs the screen's ffmpeg command, with createExportSubscriber as its subscriber. */
    public abstract void exportMedia();

    /** Failure UI; message is ffmpeg's, possibly null or empty. */
    protected abstract void showExportError(String message);

    /** Success UI for the written file. */
    protected abstract void showExportSuccess(String savePath);

    public String getVideoPath() {
        return videoPath;
    }

    @Override
    protected void init() {
        videoPath = getIntent().getStringExtra("Video");
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightImageButton(R.mipmap.ic_complete, R.id.top_bar_right_image).setOnClickListener(v -> exportMedia());
        playButton = findViewById(R.id.qib_play);
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setController(new NoneVideoPlayerController(this) {
            @Override
            protected void onPlayStateChanged(int playState) {
                if (playState == NiceVideoPlayer.STATE_PREPARED) {
                    initPlayer();
                } else if (playState == NiceVideoPlayer.STATE_COMPLETED && playButton.isSelected()) {
                    playButton.setSelected(false);
                    onPlayerPause();
                }
            }
        });
        playButton.setOnClickListener(v -> {
            if (v.isSelected()) {
                videoPlayer.pause();
                v.setSelected(false);
                onPlayerPause();
            } else {
                videoPlayer.start();
                v.setSelected(true);
                onPlayerStart();
            }
        });
        videoPlayer.setUpStart(videoPath);
        playButton.setSelected(true);
        onPlayerStart();
    }

    /** Called once the player has the video ready (its duration is known). */
    protected void initPlayer() {
    }

    /** Called when qib_play starts playback. */
    protected void onPlayerStart() {
    }

    /** Called when playback pauses or reaches the end. */
    protected void onPlayerPause() {
    }

    /** Subscriber for an export to savePath: closes the loading, then reports success or the error. */
    protected FfmpegCallbackSubscriber createExportSubscriber(String savePath) {
        return new FfmpegCallbackSubscriber(this).setOutputPath(savePath).setListener(new FfmpegCallbackSubscriber.Listener() {
            @Override
            public void onSuccess(String outputPath) {
                dismissLoadingDialog();
                showExportSuccess(outputPath);
            }

            @Override
            public void onError(String message, String outputPath) {
                dismissLoadingDialog();
                showExportError(message);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playButton != null && playButton.isSelected()) playButton.performClick();
    }

    @Override
    protected void onDestroy() {
        if (videoPlayer != null) videoPlayer.release();
        super.onDestroy();
    }
}
