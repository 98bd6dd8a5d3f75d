/*
 * Butter Knife binding for MainActivity. The constructor finds five views by id in source and
 * assigns each to the matching field. findRequiredViewAsType fails when a view is missing or has
 * the wrong type, and the quoted string names the field in that error.
 */
package com.velvinia.vioce.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import fyys.com.lqypmmypmm.R;

public class MainActivity_ViewBinding implements Unbinder {

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    target.ivDeleteAlbum = Utils.findRequiredViewAsType(source, R.id.iv_delete_album, "field 'ivDeleteAlbum'", ImageView.class);
    target.flDeleteAlbum = Utils.findRequiredViewAsType(source, R.id.fl_delete_album, "field 'flDeleteAlbum'", FrameLayout.class);
  }

  /**
   * Empty, so the activity's view fields are never cleared here.
   */
  @Override
  public void unbind() {
  }
}
