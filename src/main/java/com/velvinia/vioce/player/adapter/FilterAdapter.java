/*
 * Shows filter choices, each with its FilterModel icon and title, and the first one checked at
 * start. The iv_item2 marker is visible only on the row at checkedPosition.
 */
package com.velvinia.vioce.player.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvinia.vioce.player.entity.FilterModel;

import fyys.com.lqypmmypmm.R;

import java.util.List;

public class FilterAdapter extends BaseCheckPositionAdapter<FilterModel,BaseViewHolder> {
    public FilterAdapter(List<FilterModel> data) {
        super(R.layout.item_filter, data);
        checkedPosition=0;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FilterModel model) {
        holder.setImageResource(R.id.iv_item1,model.getIcon());
        holder.setText(R.id.tv_item,model.getTitle());
        holder.setVisible(R.id.iv_item2,checkedPosition==getItemPosition(model));
    }
}
