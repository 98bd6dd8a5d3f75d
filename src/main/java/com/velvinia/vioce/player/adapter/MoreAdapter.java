/*
 * Binds each VideoModel to a video row. Its img is loaded with Glide into the img view, with the
 * ic_empty placeholder shown while it loads, and its title is set as the row's text.
 */
package com.velvinia.vioce.player.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvinia.vioce.player.entity.VideoModel;

import fyys.com.lqypmmypmm.R;

import java.util.List;

public class MoreAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {
    public MoreAdapter(List<VideoModel> data) {
        super(R.layout.item_video, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VideoModel model) {
        Glide.with(getContext()).load(model.img).placeholder(R.mipmap.ic_empty).into((ImageView) holder.findView(R.id.img));
        holder.setText(R.id.title, model.title);
    }
}
