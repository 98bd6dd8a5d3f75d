/*
 * Shows a video as a row of frames with two handles that pick a section in milliseconds.
 * setVideoUri reads the length and the frames on a worker thread and posts them back to the UI
 * thread. setCropMaxInterval caps the section's length and also serves as the length until the
 * real one is read. Positions convert between ms and x along a track that is inset by one handle
 * width on each side. A touch picks the nearer handle on down and moves it within its limits on
 * each move. Every move reports the section in seconds to the listener.
 */
package com.velvinia.vioce.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range slider over a strip of frames of a video: two handles select a section, read in ms with
 * getLeftSlideMillis/getRightSlideMillis. The section is at most the crop max interval long.
 */
public class VideoCropSeekBar extends View {

    /**
     * Number of frame cells across the track, spaced evenly in time.
     */
    private static final int FRAME_COUNT = 8;
    /**
     * Shortest section a drag can leave; it is cut down to the video's length when the video is
     * shorter.
     */
    private static final long MIN_SECTION_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect src = new Rect();
    private final RectF dst = new RectF();
    /**
     * 12 dp in pixels. This is also the track's inset on each side, so a handle at either end
     * stays inside the view.
     */
    private final float handleWidth;
    /**
     * Slots are written only inside posted runnables, so on the UI thread that draws them. Null
     * slots are skipped when drawing.
     */
    private final Bitmap[] frames = new Bitmap[FRAME_COUNT];

    /**
     * Video length in ms, or the max interval until the length is read. While it is 0, every
     * position maps to the left inset.
     */
    private long duration;
    private long maxInterval = Long.MAX_VALUE;
    /**
     * rightMs starts at 0 and is first set when the max interval or the length arrives.
     */
    private long leftMs;
    private long rightMs;
    private int dragging; // 0 none, 1 left handle, 2 right handle
    private OnSectionChangeListener onSectionChange;

    public VideoCropSeekBar(Context context) {
        this(context, null);
    }

    public VideoCropSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = 12 * getResources().getDisplayMetrics().density;
    }

    /**
     * Reads the video's length and a strip of frames in the background.
     */
    public void setVideoUri(final Uri uri) {
        final Context context = getContext();
        // Reading metadata and frames blocks, so the work runs on a new thread.
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A missing duration counts as 0, which skips both the length update and the frame
                // loop.
                final long length = d == null ? 0 : Long.parseLong(d);
                if (length > 0) post(() -> setDuration(length));
                for (int i = 0; i < FRAME_COUNT && length > 0; i++) {
                    // getFrameAtTime takes microseconds, hence the factor of 1000. For a 16000 ms
                    // video, frame 3 is read at 16000*1000*3/8 = 6,000,000 us, the 6 s mark.
                    // OPTION_CLOSEST_SYNC takes the sync frame nearest that time.
                    Bitmap frame = retriever.getFrameAtTime(length * 1000 * i / FRAME_COUNT, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    final int index = i;
                    // Each frame is posted as soon as it is read, so the strip fills in one cell
                    // at a time.
                    post(() -> {
                        frames[index] = frame;
                        invalidate();
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    /**
     * The longest section that can be selected, in ms; it also stands for the video's length
     * until that has been read.
     */
    public void setCropMaxInterval(long interval) {
        maxInterval = interval;
        // The interval replaces only a length that is still unknown; a length read by setDuration
        // is kept.
        if (duration == 0) {
            duration = interval;
        }
        // With duration 60000, leftMs 0 and an interval of 15000, rightMs becomes 15000; a shorter
        // video cuts it to its own length.
        rightMs = Math.min(duration, leftMs + maxInterval);
        invalidate();
    }

    private void setDuration(long length) {
        duration = length;
        // The real length can be shorter than the interval that served as the length, so rightMs
        // is clamped again.
        rightMs = Math.min(duration, leftMs + maxInterval);
        invalidate();
    }

    public void setOnSectionChange(OnSectionChangeListener listener) {
        onSectionChange = listener;
    }

    public long getLeftSlideMillis() {
        return leftMs;
    }

    public long getRightSlideMillis() {
        return rightMs;
    }

    private float trackWidth() {
        return getWidth() - 2 * handleWidth;
    }

    private float msToX(long ms) {
        // Maps 0..duration onto handleWidth..width-handleWidth. With a view 1024 px wide and 12 px
        // handles, 30000 of 60000 ms lands at 12 + 1000*0.5 = 512.
        return duration <= 0 ? handleWidth : handleWidth + trackWidth() * ms / duration;
    }

    private long xToMs(float x) {
        // Before the length or the layout is known, every x maps to 0. Otherwise x is clamped to
        // the ends of the track.
        if (duration <= 0 || trackWidth() <= 0) return 0;
        float f = (x - handleWidth) / trackWidth();
        return (long) (Math.max(0f, Math.min(1f, f)) * duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        // The cells span only the track, not the handle insets.
        float frameWidth = trackWidth() / FRAME_COUNT;
        for (int i = 0; i < FRAME_COUNT; i++) {
            Bitmap frame = frames[i];
            if (frame == null) continue;
            // centre-crop each frame into its cell
            float scale = Math.max(frameWidth / frame.getWidth(), (float) h / frame.getHeight());
            // The larger ratio makes the frame cover its cell. A 640x360 frame in a 100x100 cell
            // scales by 100/360, so a 360x360 square is cut from its middle, from x 140 to 500.
            int sw = (int) (frameWidth / scale);
            int sh = (int) (h / scale);
            src.set((frame.getWidth() - sw) / 2, (frame.getHeight() - sh) / 2, (frame.getWidth() + sw) / 2, (frame.getHeight() + sh) / 2);
            dst.set(handleWidth + i * frameWidth, 0, handleWidth + (i + 1) * frameWidth, h);
            canvas.drawBitmap(frame, src, dst, null);
        }
        float left = msToX(leftMs);
        float right = msToX(rightMs);
        paint.setStyle(Paint.Style.FILL);
        // Translucent black darkens the track outside the section.
        paint.setColor(0x99000000);
        canvas.drawRect(handleWidth, 0, left, h, paint);
        canvas.drawRect(right, 0, getWidth() - handleWidth, h, paint);
        paint.setColor(Color.WHITE);
        // The left handle is drawn just left of its edge and the right handle just right of its
        // edge, so neither covers the selected frames.
        canvas.drawRect(left - handleWidth, 0, left, h, paint);
        canvas.drawRect(right, 0, right + handleWidth, h, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(handleWidth / 3);
        canvas.drawLine(left, 0, right, 0, paint);
        canvas.drawLine(left, h, right, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // These are the handle centres. The nearer centre wins, and a tie goes to the left
                // handle.
                float left = msToX(leftMs) - handleWidth / 2;
                float right = msToX(rightMs) + handleWidth / 2;
                dragging = Math.abs(x - left) <= Math.abs(x - right) ? 1 : 2;
                // Keeps a parent from intercepting the rest of this drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // For a 600 ms video the minimum section becomes 600 ms, which is the whole video.
                long minSection = Math.min(MIN_SECTION_MS, duration);
                if (dragging == 1) {
                    // The finger is on the handle's centre, so adding half a handle width turns
                    // its position back into the section's edge.
                    long ms = xToMs(x + handleWidth / 2);
                    // The left edge stays between rightMs - maxInterval (never below 0) and
                    // rightMs - minSection. With rightMs 20000, an interval of 15000 and a minimum
                    // of 1000, it stays within 5000..19000. Because the max is taken last, the
                    // interval bound wins if the two bounds cross.
                    leftMs = Math.max(Math.max(0, rightMs - maxInterval), Math.min(ms, rightMs - minSection));
                } else if (dragging == 2) {
                    long ms = xToMs(x - handleWidth / 2);
                    // The right edge stays between leftMs + minSection and the smaller of duration
                    // and leftMs + maxInterval. Because the min is taken last, the length and the
                    // interval win if the bounds cross.
                    rightMs = Math.min(Math.min(duration, leftMs + maxInterval), Math.max(ms, leftMs + minSection));
                }
                invalidate();
                // Reported on every move, even when the clamping left the values unchanged.
                if (onSectionChange != null) onSectionChange.onSectionChange(leftMs / 1000f, rightMs / 1000f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
        }
        // Other actions, such as a second finger coming down, go to the default handling.
        return super.onTouchEvent(event);
    }

    public interface OnSectionChangeListener {
        /** the section's start and end, in seconds */
        void onSectionChange(float left, float right);
    }
}
