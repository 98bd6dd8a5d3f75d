/*
 * Lists FolderModel entries by name and treats the row at position 0 as an add entry. That row
 * gets the add icon and an orange title, while every other row gets the folder icon and black
 * text.
 */
package com.velvinia.vioce.player.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvinia.vioce.player.entity.FolderModel;

import fyys.com.lqypmmypmm.R;

public class FolderAdapter extends BaseQuickAdapter<FolderModel, BaseViewHolder> {
    public FolderAdapter() {
        super(R.layout.item_folder);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FolderModel model) {
        int resId;
        TextView title = holder.getView(R.id.title);
        // Both branches set the icon and color, so a recycled view never keeps the look of the row
        // it showed before.
        if (getItemPosition(model) == 0) {
            title.setTextColor(Color.parseColor("#F7663A"));
            resId = R.mipmap.album_item_add;
        } else {
            title.setTextColor(Color.parseColor("#000000"));
            resId = R.mipmap.album_item_ic;
        }
        holder.setImageResource(R.id.img, resId);
        holder.setText(R.id.title, model.getName());
    }
}
