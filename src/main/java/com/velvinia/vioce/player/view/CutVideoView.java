package com.velvinia.vioce.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvinia.vioce.player.support.VideoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnail strip of a video with two handles that pick the section to keep. The handles' x
 * positions across the width map to 0..duration ms, reported through Listener.onUpdateTime.
 */
public class CutVideoView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect src = new Rect();
    private final RectF dst = new RectF();
    private final List<Bitmap> frames = new ArrayList<>();
    private final float handleWidth;
    private int frameCount;
    private int duration;
    private float startX;
    private float endX = -1;
    private int dragging; // 0 none, 1 start handle, 2 end handle
    private Listener listener;

    public CutVideoView(Context context) {
        this(context, null);
    }

    public CutVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = 12 * getResources().getDisplayMetrics().density;
    }

    /** Loads as many frames as fit the width at the view's height; call it once laid out. */
    public void refreshView(String videoPath) {
        frames.clear();
        frameCount = Math.max(1, getHeight() > 0 ? getWidth() / getHeight() : 1);
        VideoUtils.captureFrames(videoPath, frameCount, new VideoUtils.FrameCallback() {
            @Override
            public void loadItemFrame(Bitmap bmp) {
                post(() -> {
                    frames.add(bmp);
                    invalidate();
                });
            }

            @Override
            public void loadOver() {
            }
        });
    }

    /** Selects the whole video and reports that range at once. */
    public void setListener(int duration, Listener listener) {
        this.duration = duration;
        this.listener = listener;
        startX = 0;
        endX = getWidth();
        invalidate();
        notifyRange();
    }

    private void notifyRange() {
        if (listener == null || getWidth() == 0) return;
        listener.onUpdateTime(Math.round(startX * duration / getWidth()), Math.round(endX * duration / getWidth()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the handles at the same share of the strip when the width changes.
        if (oldw > 0) {
            startX = startX * w / oldw;
            endX = endX * w / oldw;
        } else {
            endX = w;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (duration <= 0) return false;
        float x = Math.max(0, Math.min(getWidth(), event.getX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toStart = Math.abs(x - startX), toEnd = Math.abs(x - endX);
                if (Math.min(toStart, toEnd) > handleWidth * 2) return false;
                dragging = toStart < toEnd || (toStart == toEnd && x < startX) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The handles never cross: a handle stops one handle width short of the other.
                if (dragging == 1) startX = Math.min(x, endX - handleWidth);
                else if (dragging == 2) endX = Math.max(x, startX + handleWidth);
                if (dragging != 0) {
                    invalidate();
                    notifyRange();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) dragging = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float cell = frameCount > 0 ? (float) w / frameCount : w;
        // Opaque, so the frames are drawn at full alpha.
        paint.setColor(Color.WHITE);
        for (int i = 0; i < frames.size(); i++) {
            Bitmap frame = frames.get(i);
            // Centre-crops each frame to its cell.
            float scale = Math.max(cell / frame.getWidth(), (float) h / frame.getHeight());
            int sw = (int) (cell / scale), sh = (int) (h / scale);
            int sx = (frame.getWidth() - sw) / 2, sy = (frame.getHeight() - sh) / 2;
            src.set(sx, sy, sx + sw, sy + sh);
            dst.set(i * cell, 0, (i + 1) * cell, h);
            canvas.drawBitmap(frame, src, dst, paint);
        }
        float end = endX < 0 ? w : endX;
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, startX, h, paint);
        canvas.drawRect(end, 0, w, h, paint);
        paint.setColor(Color.YELLOW);
        canvas.drawRect(Math.max(0, startX - handleWidth / 2), 0, Math.max(handleWidth, startX + handleWidth / 2), h, paint);
        canvas.drawRect(Math.min(w - handleWidth, end - handleWidth / 2), 0, Math.min(w, end + handleWidth / 2), h, paint);
    }

    public interface Listener {
        void onUpdateTime(int startTime, int endTime);
    }
}
