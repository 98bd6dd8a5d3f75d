/*
 * Shows the brush colors from GuessUtils.getColors, tinting each swatch through a color filter.
 * The riv_item1 ring shows only on the checked row, which starts as the second entry, index 1.
 */
package com.velvinia.vioce.player.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvinia.vioce.player.support.GuessUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import fyys.com.lqypmmypmm.R;

public class GraffitiColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {

    public GraffitiColorAdapter() {
        super(R.layout.item_graffiti_color, GuessUtils.getColors());
        checkedPosition = 1;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer model) {
        holder.setVisible(R.id.riv_item1, getItemPosition(model) == checkedPosition);
        QMUIRadiusImageView swatchView = holder.getView(R.id.riv_item2);
        swatchView.setColorFilter(model);
    }
}
