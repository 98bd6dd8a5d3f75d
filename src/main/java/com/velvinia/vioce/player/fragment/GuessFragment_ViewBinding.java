/*
 * Binds the feed container field and wires qib_start clicks to onClick through a debouncing
 * listener; unbind clears the field and detaches that listener.
 */
package com.velvinia.vioce.player.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fyys.com.lqypmmypmm.R;

public class GuessFragment_ViewBinding implements Unbinder {
    private GuessFragment target;
    /**
     * Kept only so unbind can remove the click listener set below.
     */
    private View viewStart;

    @UiThread
    public GuessFragment_ViewBinding(final GuessFragment target, View view) {
        this.target = target;
        target.flFeed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);

        final View qibStart = Utils.findRequiredView(view, R.id.qib_start, "method 'onClick'");
        viewStart = qibStart;
        // The debouncing listener drops repeated taps that arrive before the first one is handled,
        // so a burst of taps calls onClick once.
        qibStart.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Throws on a second call because target is nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.flFeed = null;
        target = null;
        viewStart.setOnClickListener(null);
        viewStart = null;
    }
}
