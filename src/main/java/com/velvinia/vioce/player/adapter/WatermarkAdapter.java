/*
 * Shows the ids from GuessUtils.getStickers() as images in item_watermark rows, and the list is
 * fixed at construction.
 */
package com.velvinia.vioce.player.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvinia.vioce.player.support.GuessUtils;

import fyys.com.lqypmmypmm.R;

public class WatermarkAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public WatermarkAdapter() {
        super(R.layout.item_watermark, GuessUtils.getStickers());
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer id) {
        // id is used as a drawable resource id.
        holder.setImageResource(R.id.iv_item, id);
    }

}
