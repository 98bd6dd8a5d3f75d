/*
 * Binds the two lists, the add button and the feed container on PlayerVideoFragment, and routes
 * add and more taps to its onClick through debouncing listeners.
 */
package com.velvinia.vioce.player.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import fyys.com.lqypmmypmm.R;

public class PlayerVideoFragment_ViewBinding implements Unbinder {
    @UiThread
    public PlayerVideoFragment_ViewBinding(final PlayerVideoFragment target, View view) {
        target.rv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'rv'", RecyclerView.class);
        target.rv1 = Utils.findRequiredViewAsType(view, R.id.rv1, "field 'rv1'", RecyclerView.class);
        View qibAdd;
        // qib_add is looked up once as a View, so the same instance serves both the field and the
        // click listener.
        qibAdd = Utils.findRequiredView(view, R.id.qib_add, "field 'qibAdd' and method 'onClick'");
        target.qibAdd = Utils.castView(qibAdd, R.id.qib_add, "field 'qibAdd'", QMUIAlphaImageButton.class);
        qibAdd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.flFeed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);

        // qtv_more has no field; it is bound here only as a click source.
        final View qtvMore = Utils.findRequiredView(view, R.id.qtv_more, "method 'onClick'");
        qtvMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Has no body, so the fields and listeners set above stay as they are.
     */
    @Override
    public void unbind() {
    }
}
