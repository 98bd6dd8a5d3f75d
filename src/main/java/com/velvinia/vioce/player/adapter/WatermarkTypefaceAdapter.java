/*
 * Lists TypefaceItem entries in item_watermark_typeface rows, each name drawn in its own typeface,
 * with the row at checkedPosition shown selected and the first row selected at start.
 */
package com.velvinia.vioce.player.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.marvhong.videoeffect.stickers.TypefaceItem;

import fyys.com.lqypmmypmm.R;

public final class WatermarkTypefaceAdapter
        extends BaseCheckPositionAdapter<TypefaceItem, BaseViewHolder> {
    public WatermarkTypefaceAdapter() {
        super(R.layout.item_watermark_typeface);

        this.checkedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, TypefaceItem typefaceItem) {
        TextView typefaceView = holder.getView(R.id.tv_item);
        // Selection is set on every bind, so a recycled view drops the mark of its earlier item.
        typefaceView.setSelected(this.checkedPosition == getItemPosition(typefaceItem));
        typefaceView.setTypeface(typefaceItem.getTypeface());
        typefaceView.setText(typefaceItem.getName());
    }
}
