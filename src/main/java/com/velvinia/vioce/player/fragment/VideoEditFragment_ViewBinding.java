/*
 * Sets VideoEditFragment's two bound view fields to the views found by id under the given root,
 * and fails if either view is missing or has the wrong type. unbind clears those fields again.
 */
package com.velvinia.vioce.player.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fyys.com.lqypmmypmm.R;

public class VideoEditFragment_ViewBinding implements Unbinder {
  private VideoEditFragment target;

  @UiThread
  public VideoEditFragment_ViewBinding(VideoEditFragment target, View source) {
    this.target = target;
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.funList = Utils.findRequiredViewAsType(source, R.id.funList, "field 'funList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // A second unbind is rejected because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.flFeed = null;
    target.funList = null;
    target = null;
  }
}
