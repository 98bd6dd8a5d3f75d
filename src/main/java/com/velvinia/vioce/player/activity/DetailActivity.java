/*
 * Shows one DataModel passed in the intent: text fields for title, origin, rating, directors,
 * actors and synopsis, plus an image loaded with Glide. The "type" extra picks how the text is
 * laid out: 0 shows raw values, and anything else adds a label before each value. Both variants
 * strip literal "/n" sequences from the synopsis.
 */
package com.velvinia.vioce.player.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velvinia.vioce.player.ad.AdActivity;
import com.velvinia.vioce.player.entity.DataModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import fyys.com.lqypmmypmm.R;

public class DetailActivity extends AdActivity {
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_locationName)
    TextView tv_locationName;
    @BindView(R.id.tv_rating)
    TextView tv_rating;
    @BindView(R.id.tv_directors)
    TextView tv_directors;
    @BindView(R.id.tv_actors)
    TextView tv_actors;
    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_show;
    }

    /**
     * Labelled variant, used for every type except 0. For example, a rating of "8.5" shows as
     * 评分：8.5.
     */
    private void bindDetailView(final DataModel dataModel) {
        tv_title.setText(dataModel.title);
        tv_locationName.setText("产地：" + dataModel.locationName);
        tv_rating.setText("评分：" + dataModel.rating);
        tv_directors.setText("导演：" + dataModel.directors);
        tv_actors.setText("演员：" + dataModel.actors);
        String temp = dataModel.content;
        // Removes the two-character text "/n" (a slash then n), not a newline. For example, "a/nb"
        // becomes "ab".
        if (temp.contains("/n")) {
            temp = temp.replace("/n", "");
        }
        tv_content.setText("简介：" + temp);
        // The launcher icon shows as a placeholder until the image at dataModel.img finishes
        // loading.
        Glide.with(activity)
                .load(dataModel.img)
                .placeholder(R.mipmap.ic_launcher)
                .into(img);
    }

    /**
     * Unlabelled variant for type 0: each field gets its raw value, and only the synopsis keeps
     * its 简介： prefix.
     */
    private void bindShortView(final DataModel dataModel) {
        tv_title.setText(dataModel.title);
        tv_locationName.setText(dataModel.locationName);
        tv_rating.setText(dataModel.rating);
        tv_directors.setText(dataModel.directors);
        tv_actors.setText(dataModel.actors);
        String temp = dataModel.content;
        if (temp.contains("/n")) {
            temp = temp.replace("/n", "");
        }
        tv_content.setText("简介：" + temp);
        Glide.with(activity)
                .load(dataModel.img)
                .placeholder(R.mipmap.ic_launcher)
                .into(img);
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
        // The "model" extra must hold a DataModel, since dataModel is dereferenced a few lines
        // below.
        DataModel dataModel = (DataModel) getIntent().getSerializableExtra("model");
        int type = getIntent().getIntExtra("type", -1);

        topBar.setTitle(dataModel.title);
        if (type == 0) bindShortView(dataModel);
        else bindDetailView(dataModel);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Puts only the "model" extra, so a screen opened here reads type -1 and gets the labelled
     * layout.
     */
    public static void start(Context context, DataModel dataModel) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("model", dataModel);
        context.startActivity(intent);
    }
}
