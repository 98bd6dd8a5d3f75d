/*
 * Private album screen: it builds a view pager holding one picture fragment, titles the top bar
 * from the "Type" intent extra and selects that page. Views are looked up through a lazily created
 * id-to-view map, so repeated lookups skip findViewById.
 */
package com.velvinia.vioce.player.activity;

import android.view.View;

import com.velvinia.vioce.player.ad.AdActivity;
import com.velvinia.vioce.player.adapter.FragmentAdapter;
import com.velvinia.vioce.player.base.BaseFragment;
import com.velvinia.vioce.player.fragment.PicFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import fyys.com.lqypmmypmm.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class AlbumPrivateActivity extends AdActivity {

    private PicFragment pictureFragment;

    /**
     * Raw map from boxed view id to View, created on first use in findCachedView.
     */
    private HashMap viewCache;

    /**
     * pictureFragment must be set before this runs, as init does. Swiping is disabled, and every
     * page stays in memory because the offscreen limit equals the page count.
     */
    private final void setupViewPager() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(pictureFragment);
        QMUIViewPager pager = (QMUIViewPager) this.findCachedView(R.id.pager);
        pager.setAdapter(new FragmentAdapter(this.getSupportFragmentManager(), fragments));
        pager.setOffscreenPageLimit(fragments.size());
        pager.setSwipeable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_private;
    }

    /**
     * A null result from findViewById is cached too, but a cached null still reads as a miss, so
     * the lookup repeats for that id.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void init() {
        pictureFragment = new PicFragment();
        setupViewPager();
        // A missing extra gives -1. Only 0 chooses 私密相册, and every other value, including -1,
        // gives 私密视频.
        int type = this.getIntent().getIntExtra("Type", -1);
        ((QMUITopBarLayout) this.findCachedView(R.id.topBar)).setTitle(type == 0 ? "私密相册" : "私密视频");
        QMUIViewPager pager = (QMUIViewPager) this.findCachedView(R.id.pager);
        pager.setCurrentItem(type);
    }
}
