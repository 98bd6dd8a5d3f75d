/*
 * Binds each DataModel to an article row. Its img is loaded with Glide into the image view, with
 * the ic_empty placeholder shown while it loads, and its title and des fill the two text views.
 */
package com.velvinia.vioce.player.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvinia.vioce.player.entity.DataModel;

import fyys.com.lqypmmypmm.R;

public class ArticleAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public ArticleAdapter() {
        super(R.layout.item_article);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataModel model) {
        Glide.with(getContext()).load(model.img).placeholder(R.mipmap.ic_empty).into((ImageView) holder.getView(R.id.img));
        holder.setText(R.id.title, model.title);
        holder.setText(R.id.des, model.des);
    }
}
