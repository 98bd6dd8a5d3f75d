/*
 * Injects DetailActivity's title bar, six text views and image view from the layout into its
 * fields, and clears them on unbind. Each lookup is required, so a missing id or wrong view type
 * fails when the binding is built rather than later when init writes to the field. No click
 * listeners are attached here; the back button is wired in init.
 */
package com.velvinia.vioce.player.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import fyys.com.lqypmmypmm.R;

public class DetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind, and unbind uses it to refuse a second call.
     */
    private DetailActivity target;

    @UiThread
    public DetailActivity_ViewBinding(final DetailActivity target, View source) {
        this.target = target;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field \'topBar\'", QMUITopBarLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field \'tv_title\'", TextView.class);
        target.tv_locationName = Utils.findRequiredViewAsType(source, R.id.tv_locationName, "field \'tv_locationName\'", TextView.class);
        target.tv_rating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field \'tv_rating\'", TextView.class);
        target.tv_directors = Utils.findRequiredViewAsType(source, R.id.tv_directors, "field \'tv_directors\'", TextView.class);
        target.tv_actors = Utils.findRequiredViewAsType(source, R.id.tv_actors, "field \'tv_actors\'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field \'tv_content\'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field \'img\'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A repeated unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.topBar = null;
        target.tv_title = null;
        target.tv_locationName = null;
        target.tv_rating = null;
        target.tv_directors = null;
        target.tv_actors = null;
        target.tv_content = null;
        target.img = null;
        // Clearing the target last means unbind can work only once.
        target = null;
    }
}
