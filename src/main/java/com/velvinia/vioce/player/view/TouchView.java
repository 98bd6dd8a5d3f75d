/*
 * Moves, scales and rotates the view by touch. ACTION_DOWN records the finger's screen point and
 * the view's position. A second finger switches to pinch mode by recording the finger spacing,
 * angle, scale and rotation. Each ACTION_MOVE then applies either the drag offset or the pinch
 * change, measured against those start values. Dragging compares the screen point with the limits
 * and reports the result through OnLimitsListener, while the own OnTouchListener hears down, move
 * and up or cancel. A release counts as a click only when the finger never passed the slop and no
 * second finger came down.
 */
package com.velvinia.vioce.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker view: one finger drags it, two fingers scale (half size up to the parent's width) and
 * rotate it. While dragging, the finger's screen point is checked against the limits set with
 * setLimitsX/setLimitsY, and the OnLimitsListener hears whether it is inside or out.
 */
public class TouchView extends View {

    /**
     * Distance in pixels, on either axis, that the finger may move from its down point before the
     * gesture stops counting as a click.
     */
    private static final int CLICK_SLOP = 10;

    /**
     * The defaults span the whole int range, so no point on the screen counts as out of limits
     * until setLimitsX or setLimitsY is called.
     */
    private int minX = Integer.MIN_VALUE;
    private int maxX = Integer.MAX_VALUE;
    private int minY = Integer.MIN_VALUE;
    private int maxY = Integer.MAX_VALUE;
    /**
     * Holds the result of the last drag's limit check. It is reset to false on each ACTION_DOWN,
     * and pinching never changes it.
     */
    private boolean outLimits;

    /**
     * Raw screen coordinates are used because the view moves under the finger, so view-local
     * coordinates would shift while it is dragged.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Each move sets the position to these values plus the raw offset, so rounding doesn't build
     * up from move to move.
     */
    private float downX;
    private float downY;
    /**
     * Both flags block the click on ACTION_UP. Once a second finger lands, twoFingers stays true
     * until the next ACTION_DOWN, so lifting back to one finger does not resume dragging.
     */
    private boolean moved;
    private boolean twoFingers;
    /**
     * Each pinch move scales and rotates relative to these start values, not relative to the
     * previous move.
     */
    private float startSpacing;
    private float startAngle;
    private float startScale;
    private float startRotation;

    private OnLimitsListener onLimitsListener;
    private OnTouchListener onTouchListener;

    public TouchView(Context context) {
        super(context);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bounds are exclusive: a screen x equal to min or max already counts as out, see
     * checkLimits.
     */
    public void setLimitsX(int min, int max) {
        minX = min;
        maxX = max;
    }

    public void setLimitsY(int min, int max) {
        minY = min;
        maxY = max;
    }

    public boolean isOutLimits() {
        return outLimits;
    }

    public void setOnLimitsListener(OnLimitsListener listener) {
        onLimitsListener = listener;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        onTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                moved = false;
                twoFingers = false;
                outLimits = false;
                if (onTouchListener != null) onTouchListener.onDown(this, event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger leaves the start values as
                // they were.
                if (event.getPointerCount() == 2) {
                    twoFingers = true;
                    float[] p = parentPoints(event);
                    startSpacing = spacing(p);
                    startAngle = angle(p);
                    startScale = getScaleX();
                    startRotation = getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers) {
                    // A startSpacing of 0, with both fingers on one point, would divide by zero,
                    // so such a pinch does nothing.
                    if (event.getPointerCount() >= 2 && startSpacing > 0) {
                        float[] p = parentPoints(event);
                        // The scale follows the spacing ratio. Starting at scale 1 with the
                        // fingers 100 px apart, spreading them to 150 px gives 1.5.
                        float scale = startScale * spacing(p) / startSpacing;
                        View parent = (View) getParent();
                        // The upper bound keeps the scaled width within the parent's width: a 200
                        // px view in a 600 px parent can reach scale 3. Without a parent, or
                        // before layout, the scale is its own bound, so only the 0.5 floor
                        // applies.
                        float maxScale = parent != null && getWidth() > 0 ? (float) parent.getWidth() / getWidth() : scale;
                        // The inner max keeps the upper bound at 0.5 or more. A parent 80 px wide
                        // with a 200 px view gives a maxScale of 0.4, which is raised to 0.5, so
                        // the scale is pinned at 0.5.
                        scale = Math.max(0.5f, Math.min(scale, Math.max(0.5f, maxScale)));
                        setScaleX(scale);
                        setScaleY(scale);
                        // Adds the turn of the line between the fingers: if that line goes from 10
                        // to 40 degrees, the view turns 30 degrees past its start rotation.
                        setRotation(startRotation + angle(p) - startAngle);
                    }
                } else {
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    if (Math.abs(dx) > CLICK_SLOP || Math.abs(dy) > CLICK_SLOP) moved = true;
                    setX(downX + dx);
                    setY(downY + dy);
                    // The limits are checked against the finger's screen point, not against the
                    // view's bounds.
                    checkLimits(event.getRawX(), event.getRawY());
                }
                if (onTouchListener != null) onTouchListener.onMove(this, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel also reaches onUp, but it never triggers a click.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !moved && !twoFingers) performClick();
                if (onTouchListener != null) onTouchListener.onUp(this, event);
                break;
        }
        // Returning true for every action keeps this view the target of the whole gesture.
        return true;
    }

    private void checkLimits(float x, float y) {
        outLimits = x <= minX || x >= maxX || y <= minY || y >= maxY;
        if (onLimitsListener == null) return;
        if (outLimits) {
            onLimitsListener.OnOutLimits(x, y);
        } else {
            onLimitsListener.OnInnerLimits(x, y);
        }
    }

    /** the first two pointers in the parent's coordinates, which this view's own scale and rotation don't change */
    private float[] parentPoints(MotionEvent event) {
        float[] p = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        // getMatrix holds this view's translation, scale and rotation, so mapping the view-local
        // points through it gives the parent's coordinates.
        getMatrix().mapPoints(p);
        return p;
    }

    private static float spacing(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    /**
     * Gives the angle in degrees of the line from pointer 0 to pointer 1, between -180 and 180,
     * with y growing downward.
     */
    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }

    /**
     * Called on every drag move with the finger's screen point, not only when that point crosses a
     * limit.
     */
    public interface OnLimitsListener {
        void OnOutLimits(float x, float y);

        void OnInnerLimits(float x, float y);
    }

    /**
     * The setter for this callback overloads View.setOnTouchListener by its parameter type, so the
     * two listeners are separate.
     */
    public interface OnTouchListener {
        void onDown(TouchView view, MotionEvent event);

        void onMove(TouchView view, MotionEvent event);

        void onUp(TouchView view, MotionEvent event);
    }
}
