/*
 * Main screen: four fragments in a non-swipeable ViewPager driven by a bottom QMUITabSegment, a
 * banner container, and a delete-album bar that slides in and out. init runs in this order: fade
 * transition, tab building, fragment and pager set-up, then ads. Tab i is paired with fragment i
 * only by the order of insertion in initTabs and initFragments. Other screens control the delete
 * bar through showDeleteAlbum, hideDeleteAlbum and setDeleteAlbumClickListener.
 */
package com.velvinia.vioce.player;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.velvinia.vioce.player.ad.AdActivity;
import com.velvinia.vioce.player.ad.AdConfig;
import com.velvinia.vioce.player.ad.AdManager;
import com.velvinia.vioce.player.base.BaseFragment;
import com.velvinia.vioce.player.fragment.AlbumFragment;
import com.velvinia.vioce.player.fragment.MineFragment;
import com.velvinia.vioce.player.fragment.PlayerVideoFragment;
import com.velvinia.vioce.player.fragment.VideoEditFragment;
import com.qmuiteam.qmui.util.QMUIDirection;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import fyys.com.lqypmmypmm.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AdActivity {

    /*
     * 首页内容
     */
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    /**
     * The bound fields are not private because MainActivity_ViewBinding assigns them directly
     * after inflation.
     */
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    //删除相册
    @BindView(R.id.fl_delete_album)
    FrameLayout flDeleteAlbum;
    @BindView(R.id.iv_delete_album)
    ImageView ivDeleteAlbum;


    /**
     * The order must match the tabs built in initTabs: play, edit, album, profile.
     */
    private ArrayList<BaseFragment> fragments;

    public void showDeleteAlbum() {
        // If the bar is already shown, it returns without running the 200 ms slide-in again.
        if(flDeleteAlbum.getVisibility() == View.VISIBLE){
            return;
        }
        QMUIViewHelper.slideIn(flDeleteAlbum, 200, null, true, QMUIDirection.BOTTOM_TO_TOP);
    }

    public void hideDeleteAlbum() {
        // It slides out only when visible, so calling it on a hidden bar does nothing.
        if(flDeleteAlbum.getVisibility() == View.VISIBLE){
            QMUIViewHelper.slideOut(flDeleteAlbum, 200, null, true, QMUIDirection.TOP_TO_BOTTOM);
        }
    }

    public void setDeleteAlbumClickListener(View.OnClickListener onClickListener) {
        // Each call replaces the previous listener, so the latest caller decides what the delete
        // button does.
        ivDeleteAlbum.setOnClickListener(onClickListener);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Tabs are built before the pager is linked, so they already exist when setupWithViewPager
        // runs.
        initTabs();
        initFragments();
        initAds();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new PlayerVideoFragment());
        fragments.add(new VideoEditFragment());
        fragments.add(new AlbumFragment());
        fragments.add(new MineFragment());
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With swiping off, pages change only by tapping tabs.
        viewPager.setSwipeable(false);
        // Passing false keeps the hand-built tabs instead of taking titles from the adapter, which
        // supplies none.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    private void initTabs() {

        //以下为底部导航栏的真实内容
        QMUITabBuilder defaultBuilder = tabSegment.tabBuilder();//这里可以修改导航esTab标签的内容
        defaultBuilder.setTypeface(null, Typeface.DEFAULT_BOLD);//设置字体
        defaultBuilder.setSelectedIconScale(1f);
        // The same 12sp size is used for normal and selected text, so the label does not resize on
        // selection.
        defaultBuilder.setTextSize(QMUIDisplayHelper.sp2px(this, 12), QMUIDisplayHelper.sp2px(this, 12));
        defaultBuilder.setDynamicChangeIconColor(false);

        defaultBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        defaultBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        defaultBuilder.setText("视频播放");
        defaultBuilder.setDynamicChangeIconColor(false);
        defaultBuilder.skinChangeWithTintColor(false);
        QMUITab tab1 = defaultBuilder.build(this);

        defaultBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        defaultBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        defaultBuilder.setText("视频剪辑");
        defaultBuilder.setDynamicChangeIconColor(false);
        defaultBuilder.skinChangeWithTintColor(false);
        QMUITab tab2 = defaultBuilder.build(this);

        defaultBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        defaultBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        defaultBuilder.setText("加密相册");
        defaultBuilder.setDynamicChangeIconColor(false);
        defaultBuilder.skinChangeWithTintColor(false);
        QMUITab tab3 = defaultBuilder.build(this);

        defaultBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_nor));
        defaultBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_sel));
        defaultBuilder.setText("个人中心");
        defaultBuilder.setDynamicChangeIconColor(false);
        defaultBuilder.skinChangeWithTintColor(false);
        QMUITab tab4 = defaultBuilder.build(this);

        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.addTab(tab4);
        // Needed after adding tabs so the segment redraws with them.
        tabSegment.notifyDataChanged();
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * This holds the activity's list, so getCount is 4 and getItem indexes it directly.
         */
        private List<BaseFragment> fragments;

        public TabPagerAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void initAds() {
        // When ads are closed, nothing runs, including the banner.
        if (AdConfig.adClosed) {
            return;
        }
        // Only mode 2 binds the AdManager to this activity and loads an ad. The banner is shown in
        // every mode while ads are open.
        if (AdConfig.adMode == 2) {
            AdManager manager = AdManager.getInstance();
            manager.bindActivity(this);
            manager.loadAd(false);
        }
        showBannerAd(bannerView);
    }
}
