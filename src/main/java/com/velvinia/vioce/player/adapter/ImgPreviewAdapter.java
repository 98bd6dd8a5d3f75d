package com.velvinia.vioce.player.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import fyys.com.lqypmmypmm.R;

/**
 * Preview list. Each string is handed to Glide as is and loaded into photo_view.
 */
public final class ImgPreviewAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<String,BaseViewHolder> {
    public ImgPreviewAdapter() {
        super(R.layout.item_img_preview);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull String item) {
        ImageView photoView=holder.getView(R.id.photo_view);
        Glide.with(getContext()).load(item).into(photoView);
    }
}
