/*
 * Shows color swatches in item_watermark_color rows and marks the one at checkedPosition, which
 * starts at the first item.
 */
package com.velvinia.vioce.player.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import fyys.com.lqypmmypmm.R;

public final class WatermarkColorAdapter
        extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {
    public WatermarkColorAdapter() {
        super(R.layout.item_watermark_color);

        checkedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer color) {
        bindColorItem(holder, color);
    }

    protected void bindColorItem(BaseViewHolder holder, int colorItem) {
        ImageView bgCheck = holder.getView(R.id.bg);
        ImageView color = holder.getView(R.id.check);
        color.setBackgroundColor(colorItem);
        // The bg view is the mark and the check view carries the color; the mark shows when this
        // color's position equals checkedPosition, else it is INVISIBLE and keeps its space.
        bgCheck.setVisibility(checkedPosition == getItemPosition(colorItem) ? View.VISIBLE : View.INVISIBLE);
    }

}
