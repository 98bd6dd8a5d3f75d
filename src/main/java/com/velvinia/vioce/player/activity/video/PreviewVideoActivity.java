/*
 * Plays the video named by the paramsPath extra in a loop and keeps a seek bar and two time labels
 * in step with it. Once the player is prepared, the bar range becomes the duration in
 * milliseconds, playback starts and ProgressHandler begins a main-thread tick loop that copies the
 * position into the bar. isSeeking, set while the thumb is dragged, suspends those updates, and
 * releasing the thumb seeks the video. A null, empty or missing path shows a toast and closes the
 * activity.
 */
package com.velvinia.vioce.player.activity.video;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.velvinia.vioce.player.support.MediaFileHelper;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import fyys.com.lqypmmypmm.R;

import java.io.File;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

public final class PreviewVideoActivity extends Activity {
    /**
     * True while the user drags the thumb; the tick handler checks it so its updates don't fight
     * the drag.
     */
    private boolean isSeeking;
    private final ProgressHandler progressHandler;
    public static final Companion Companion = new Companion();

    public PreviewVideoActivity() {
        progressHandler = new ProgressHandler();
    }

    /**
     * Refreshes the seek bar and elapsed time every 50 ms while the video is playing.
     */
    private final class ProgressHandler extends Handler {
        /**
         * Posted after each tick to schedule the next one; it calls sendTick, which queues message
         * 0 back to this handler.
         */
        private final Runnable progressRunnable =
                new Runnable() {
                    @Override
                    public final void run() {
                        sendTick();
                    }
                }
                ;

        ProgressHandler() {
            // The main looper lets handleMessage touch views directly.
            super(Looper.getMainLooper());
        }

        public final void sendTick() {
            sendEmptyMessage(0);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoView videoView = (VideoView) PreviewVideoActivity.this.findCachedView(R.id.video_view);
            // A tick that finds the video stopped posts no follow-up, ending the loop until
            // sendTick is called again, which only onPrepared does.
            if (videoView.isPlaying()) {
                if (!isSeeking) {
                    SeekBar sb_video_progress = (SeekBar) PreviewVideoActivity.this.findCachedView(R.id.sb_video_progress);
                    // The bar max and this position are both in milliseconds, so progress maps one
                    // to one onto the timeline.
                    sb_video_progress.setProgress(videoView.getCurrentPosition());
                    TextView tv_time_start = (TextView) PreviewVideoActivity.this.findCachedView(R.id.tv_time_start);
                    tv_time_start.setText(MediaFileHelper.formatTime(sb_video_progress.getProgress()));
                }
                postDelayed(progressRunnable, 50L);
            }
        }
    }
    public static final class Companion {

        private Companion() {
        }

        public static void start(Context context, String path) {
            // The path travels as the paramsPath extra that initPlayer reads back.
            AnkoInternals.internalStartActivity(context, PreviewVideoActivity.class,
                    new Pair[]{TuplesKt.to("paramsPath", path)});
        }
    }
    private final void initPlayer() {
        ((QMUIAlphaImageButton)findCachedView(R.id.ib_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }

        });
        // A null, empty or nonexistent path skips the setup and falls through to the toast and
        // finish.
        String previewPath = getIntent().getStringExtra("paramsPath");
        if (previewPath != null && previewPath.length() != 0) {
            File file = new File(previewPath);
            if (file.exists()) {
                VideoView videoView = (VideoView) findCachedView(R.id.video_view);
                videoView.setVideoPath(previewPath);
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public final void onPrepared(MediaPlayer player) {
                        SeekBar sb_video_progress = (SeekBar) PreviewVideoActivity.this.findCachedView(R.id.sb_video_progress);
                        // The range equals the duration in ms; for example, a 65000 ms clip gives
                        // 0..65000, and the end label is formatted from 65000.
                        sb_video_progress.setMax(player.getDuration());
                        TextView tv_time_end = (TextView) PreviewVideoActivity.this.findCachedView(R.id.tv_time_end);
                        tv_time_end.setText(MediaFileHelper.formatTime(player.getDuration()));
                        videoView.start();
                        // The first tick is handled after this callback returns, by which time
                        // start() has been called.
                        progressHandler.sendTick();
                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer player) {
                        // Rewinding and restarting on completion makes the preview loop.
                        videoView.seekTo(0);
                        videoView.start();
                    }
                });
                ((SeekBar)findCachedView(R.id.sb_video_progress)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // fromUser is not checked, so the start label follows both drags and the
                        // handler's updates.
                        TextView tv_time_start = (TextView) PreviewVideoActivity.this.findCachedView(R.id.tv_time_start);
                        tv_time_start.setText(MediaFileHelper.formatTime(progress));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        isSeeking = true;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        isSeeking = false;
                        // Seeking happens once on release, not per drag step; the bar value is
                        // already in ms.
                        videoView.seekTo(seekBar.getProgress());
                    }

                });


                // Only a valid, existing file gets here; returning skips the error path.
                return;
            }
        }
        Toast.makeText(this, "视频错误或不存在！", Toast.LENGTH_SHORT).show();
        finish();
    }
    private HashMap viewCache;

    /**
     * Lazy id-to-view cache; a stored null counts as a miss and is looked up again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        view = findViewById(id);
        this.viewCache.put(id, view);
        return view;
    }

    @Override
    protected    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        // The layout must be set before initPlayer, which finds views by id.
        initPlayer();
    }

    @Override
    protected   void onPause() {
        // Pausing makes isPlaying false, so the next tick ends the progress loop.
        super.onPause();
        ((VideoView) findCachedView(R.id.video_view)).pause();
    }

    @Override
    protected   void onResume() {
        super.onResume();
        VideoView videoView = (VideoView) findCachedView(R.id.video_view);
        // When not playing, this seeks to the bar's stored position so the shown frame matches the
        // bar; playback is not restarted here.
        if (!videoView.isPlaying()) {
            SeekBar sb_video_progress = (SeekBar) findCachedView(R.id.sb_video_progress);
            videoView.seekTo(sb_video_progress.getProgress());
        }
    }
}
