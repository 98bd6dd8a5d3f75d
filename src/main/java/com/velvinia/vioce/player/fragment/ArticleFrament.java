/*
 * Shows a list of high-rated movies and opens a tapped one in DetailActivity only after an
 * interstitial ad closes. initView sets up the list and the feed ad, then startLoading,
 * loadArticles and showArticles run in turn, each posted to the list's UI queue. A tap stores the
 * item in selectedArticle and shows the ad; onAdClosed then opens that item and clears it.
 */
package com.velvinia.vioce.player.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvinia.vioce.player.support.MovieDao;
import com.velvinia.vioce.player.activity.DetailActivity;
import com.velvinia.vioce.player.ad.AdFragment;
import com.velvinia.vioce.player.adapter.ArticleAdapter;
import com.velvinia.vioce.player.entity.DataModel;

import fyys.com.lqypmmypmm.R;

import java.util.List;

public class ArticleFrament extends AdFragment {
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    private ArticleAdapter articleAdapter;
    private List<DataModel> articles;
    /**
     * Holds the tapped item between the tap and the ad closing; null means nothing is waiting.
     */
    private DataModel selectedArticle;

    private void showArticles() {
        dismissLoadingDialog();
        articleAdapter.setNewInstance(articles);
    }

    private void loadArticles() {
        articles = MovieDao.getHighRatedMovies();
        list1.post(this::showArticles);
    }

    private void startLoading() {
        showLoading("正在加载资源...");
        // Posting defers the query until after initView returns, so the loading dialog is shown
        // first.
        list1.post(this::loadArticles);
    }

    private void openSelectedArticle() {
        if (selectedArticle != null) DetailActivity.start(mContext, selectedArticle);
        // Cleared even when it is already null, so a later ad close opens nothing stale.
        selectedArticle = null;
    }

    private void onArticleClick(BaseQuickAdapter adapter, View view, int position) {
        selectedArticle = articleAdapter.getItem(position);
        showAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    protected void initView() {
        list1.setLayoutManager(new LinearLayoutManager(mContext));
        articleAdapter = new ArticleAdapter();
        list1.setAdapter(articleAdapter);
        articleAdapter.setOnItemClickListener((adapter, view, position) -> onArticleClick(adapter, view, position));
        showFeedAd(flFeed);
        startLoading();
    }

    @Override
    protected void onAdClosed() {
        list1.post(this::openSelectedArticle);
    }
}
