/*
 * Video helpers. Two frame-sampling routines each run on a new background thread via
 * withRetriever: they read the duration in milliseconds, fetch frames at computed times, pass each
 * non-null bitmap to the caller and then release the retriever. The class also finds the first
 * audio track of a MediaExtractor and formats times as mm:ss or prefixed hh:mm:ss. Callbacks run
 * on the worker thread, not the main thread.
 */
package com.velvinia.vioce.player.support;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function1;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class VideoUtils {

    public static final VideoUtils INSTANCE = new VideoUtils();

    private VideoUtils() {
    }

    /**
     * 捕获视频帧
     */
    public static void captureFrames(String videoPath, int num, FrameCallback callback) {
        // Spaces num frames evenly and skips both ends, with step = length/(num+1). For example,
        // 10000 ms with num 4 gives a step of 2000 and frames at 2000, 4000, 6000 and 8000 ms. num
        // 0 gives no frames, only loadOver.
        INSTANCE.withRetriever(videoPath, new Function1<MediaMetadataRetriever, Unit>() {
            @Override
            public Unit invoke(MediaMetadataRetriever retriever) {
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (duration != null) {
                    long videoLength = Long.parseLong(duration);
                    long step = videoLength / (num + 1);
                    for (int i = 1; i <= num; i++) {
                        long seek = i * step;
                        // Stops early if a seek reaches the end of the video.
                        if (seek >= videoLength) break;
                        // getFrameAtTime takes microseconds, hence the ×1000. OPTION_PREVIOUS_SYNC
                        // returns the key frame at or before that time.
                        Bitmap bitmap = retriever.getFrameAtTime(seek * 1000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
                        if (bitmap != null) callback.loadItemFrame(bitmap);
                    }
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // loadOver runs even when the duration is missing and no frames were read.
                callback.loadOver();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * 捕获视频帧
     */
    public static void captureFramesAtInterval(String videoPath, long second, Function1<? super Bitmap, Unit> event) {
        // second is compared with the millisecond duration and multiplied by 1000 like a
        // millisecond value. For example, length 5000 with second 2000 gives frames at 2000 and
        // 4000, and 6000 ends the loop. There is no completion callback.
        INSTANCE.withRetriever(videoPath, new Function1<MediaMetadataRetriever, Unit>() {
            @Override
            public Unit invoke(MediaMetadataRetriever retriever) {
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (duration != null) {
                    long videoLength = Long.parseLong(duration);
                    int index = 1;

                    while (index * second < videoLength) {
                        long seek = index * second;
                        index++;
                        Bitmap bitmap = retriever.getFrameAtTime(seek * 1000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
                        if (bitmap != null)
                            event.invoke(bitmap);
                    }
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return Unit.INSTANCE;
            }
        });
    }

    // 设置提取器
    private void withRetriever(String videoPath, Function1<? super MediaMetadataRetriever, Unit> block) {
        // The arguments are start, isDaemon, classLoader, name and priority. The -1 priority keeps
        // the default, and a fresh non-daemon thread starts on every call.
        ThreadsKt.thread(true, false, null, null,
                -1, new RetrieverSetupTask(videoPath, block));
    }

    /**
     * 找到音轨
     */
    public static int findAudioTrack(MediaExtractor extractor) {
        // Returns the first track whose MIME type begins with audio/, or -1 when there is none or
        // the track count is zero.
        int count = extractor.getTrackCount();
        for (int i = 0; i < count; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/"))
                return i;
        }
        return -1;
    }

    /**
     * 时间格式化：
     * 毫秒转换成 mm:ss
     */
    @SuppressLint("DefaultLocale")
    public String formatDuration(long duration) {
        String time = "";
        try {
            // Minutes are not wrapped at 60: 125000 ms gives 02:05, and 3700000 ms gives 61:40.
            time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 将两者相差的秒数转换成带前缀的 hh:mm:ss
     */
    @SuppressLint("DefaultLocale")
    public String formatTimeWithPrefix(String prefix, int total, int current) {
        String time = "";
        try {
            // Works on the difference in seconds. For example, total 3725 with current 0 is 1 h, 2
            // min and 5 s, giving prefix + 01:02:05.
            time = String.format("%s%02d:%02d:%02d", prefix, (total - current) / 3600, (total - current) % 3600 / 60, (total - current) % 60);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * loadItemFrame fires once per non-null frame, and loadOver fires once after sampling ends.
     */
    public interface FrameCallback {
        void loadItemFrame(Bitmap bmp);

        void loadOver();
    }
}
