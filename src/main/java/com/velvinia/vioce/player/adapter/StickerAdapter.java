/*
 * Shows a caller-supplied list of drawable resource ids, each as the image in item_sticker's
 * iv_item.
 */
package com.velvinia.vioce.player.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import fyys.com.lqypmmypmm.R;

import java.util.List;

public class StickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public StickerAdapter(List<Integer> data) {
        super(R.layout.item_sticker, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        // item must be a valid drawable resource id.
        holder.setImageResource(R.id.iv_item, item);
    }
}
