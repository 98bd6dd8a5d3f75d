// Stand-in for the nicevideoplayer library's player view: plays a path or URL through android's VideoView and
// reports its play states to the controller laid over it.
package com.filter.nicevideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class NiceVideoPlayer extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 7;
    /** The video's width and height are known. */
    public static final int STATE_VIDEO_SIZE_KNOWN = 8;

    private final VideoView videoView;
    private NoneVideoPlayerController controller;
    private int videoWidth;
    private int videoHeight;
    private boolean bufferingPlaying;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        videoView.setOnPreparedListener(this::onPrepared);
        videoView.setOnCompletionListener(mp -> notifyState(STATE_COMPLETED));
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) bufferingPlaying = videoView.isPlaying();
            else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) bufferingPlaying = false;
            return false;
        });
    }

    private void onPrepared(MediaPlayer mp) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        notifyState(STATE_PREPARED);
        notifyState(STATE_VIDEO_SIZE_KNOWN);
        notifyState(STATE_PLAYING);
    }

    private void notifyState(int state) {
        if (controller != null) controller.onPlayStateChanged(state);
    }

    public void setController(NoneVideoPlayerController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Sets the source and starts playing it. */
    public void setUpStart(String path) {
        videoView.setVideoPath(path);
        videoView.start();
    }

    /** Resumes playing from the current position. */
    public void start() {
        videoView.start();
        notifyState(STATE_PLAYING);
    }

    public void pause() {
        videoView.pause();
        notifyState(STATE_PAUSED);
    }

    /** Plays again from the start. */
    public void restart() {
        videoView.seekTo(0);
        start();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** Playing, but waiting for data. */
    public boolean isBufferingPlaying() {
        return bufferingPlaying;
    }

    /** Milliseconds. */
    public long getDuration() {
        return videoView.getDuration();
    }

    /** Milliseconds. */
    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void seekTo(long position) {
        videoView.seekTo((int) position);
    }

    /** Stops playback and frees the media player. */
    public void releasePlayer() {
        videoView.stopPlayback();
    }

    /** Frees the media player and puts the controller back to idle. */
    public void release() {
        releasePlayer();
        notifyState(STATE_IDLE);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
