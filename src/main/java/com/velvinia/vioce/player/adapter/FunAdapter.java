/*
 * Shows a grid of images where each item is itself a drawable resource id, set straight onto the
 * row's image view; no click or selection state is kept.
 */
package com.velvinia.vioce.player.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import fyys.com.lqypmmypmm.R;

import java.util.List;

public class FunAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public FunAdapter(List<Integer> data) {
        super(R.layout.item_fun, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer model) {
        holder.setImageResource(R.id.img, model);
    }
}
