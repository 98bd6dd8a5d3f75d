/*
 * Shows the colors from GuessUtils.getAltColors as rounded swatches. Each is outlined in its own
 * color with a 1dp stroke and 15dp corners, and only the row at checkedPosition is filled; that is
 * index 0 at start, the field's default.
 */
package com.velvinia.vioce.player.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvinia.vioce.player.support.GuessUtils;

import fyys.com.lqypmmypmm.R;

public class ColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {
    public ColorAdapter() {
        super(R.layout.item_color, GuessUtils.getAltColors());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer model) {
        // The view's background is cast to GradientDrawable, so the item layout must give it one,
        // and it is changed in place on every bind.
        GradientDrawable drawable = (GradientDrawable) holder.getView(R.id.iv_item).getBackground();
        drawable.setStroke(SizeUtils.dp2px(1), model);
        drawable.setCornerRadius(SizeUtils.dp2px(15));
        // Unchecked swatches are filled transparent, so they show only the outline.
        drawable.setColor(getItemPosition(model) == checkedPosition ? model : Color.TRANSPARENT);
    }
}
