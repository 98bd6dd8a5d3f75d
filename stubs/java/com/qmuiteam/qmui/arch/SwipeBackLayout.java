/* Stand-in for QMUI's arch module (not served): wraps a screen's content; a drag from the left edge over a third of
   the width closes the screen. */
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private final int edge;
    private final int touchSlop;
    private boolean enableSwipeBack = true;
    private float downX;

    public SwipeBackLayout(Context context) {
        super(context);
        edge = (int) (24 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static SwipeBackLayout wrap(Context context, int layoutResId) {
        SwipeBackLayout layout = new SwipeBackLayout(context);
        LayoutInflater.from(context).inflate(layoutResId, layout, true);
        return layout;
    }

    public static SwipeBackLayout wrap(View content) {
        SwipeBackLayout layout = new SwipeBackLayout(content.getContext());
        layout.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public void setEnableSwipeBack(boolean enableSwipeBack) {
        this.enableSwipeBack = enableSwipeBack;
    }

    private boolean canSwipe() {
        QMUISwipeBackActivityManager manager = QMUISwipeBackActivityManager.getInstance();
        return enableSwipeBack && getChildCount() > 0 && getContext() instanceof Activity
                && manager != null && manager.canSwipeBack();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX < edge && ev.getX() - downX > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) return super.onTouchEvent(ev);
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return downX < edge;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(Math.max(0, ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Closes the screen at once or snaps the content straight back, with no settling
                // animation, unlike QMUI's SwipeBackLayout, which animates the content to either
                // end.
                if (content.getTranslationX() > getWidth() / 3f) {
                    ((Activity) getContext()).finish();
                } else {
                    content.setTranslationX(0);
                }
                return true;
            default:
                return true;
        }
    }
}
