/*
 * Shows frame color swatches and remembers the chosen color itself rather than its position.
 * selectColor finds where the old color sits, stores the new one and rebinds both rows, and
 * convert then enlarges whichever swatch equals selectedColor.
 */
package com.velvinia.vioce.player.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import fyys.com.lqypmmypmm.R;

import java.util.List;

/**
 * Frame color choices. The swatch of the selected color is sized with 28 and the others with 24,
 * both passed through QMUIDisplayHelper.dp2px.
 */
public class FrameColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Black counts as chosen until selectColor is called; if black is not in the list, no swatch
     * is enlarged.
     */
    private int selectedColor = Color.BLACK;

    public FrameColorAdapter(List<Integer> data) {
        super(R.layout.item_frame_color, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer model) {
        View view = holder.getView(R.id.v_item);
        view.setBackgroundColor(model);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The int is compared with the Integer by unboxing, so colors match by value and not by
        // object identity.
        lp.width = lp.height = QMUIDisplayHelper.dp2px(getContext(), selectedColor == model ? 28 : 24);
        view.setLayoutParams(lp);
    }

    @ColorInt
    public int getSelectedColor() {
        return selectedColor;
    }

    public void selectColor(int position) {
        // The old color's position must be looked up before selectedColor is overwritten, or the
        // previously enlarged row would not be rebound.
        int oldPosition = getItemPosition(selectedColor);
        selectedColor = getItem(position);
        notifyItemChanged(oldPosition);
        notifyItemChanged(position);
    }
}
