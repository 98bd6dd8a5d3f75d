/*
 * Binds the fragment's list and feed container fields from its inflated view, failing if either id
 * is missing or has another type, and nulls them again on unbind.
 */
package com.velvinia.vioce.player.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fyys.com.lqypmmypmm.R;

public class ArticleFrament_ViewBinding implements Unbinder {
    private ArticleFrament target;

    @UiThread
    public ArticleFrament_ViewBinding(ArticleFrament target, View view) {
        this.target = target;
        target.list1 = Utils.findRequiredViewAsType(view, R.id.list1, "field 'list1'", RecyclerView.class);
        target.flFeed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.list1 = null;
        target.flFeed = null;
        target = null;
    }
}
