/*
 * Shows a grid of image paths whose first entry is an add tile, and lets the user pick pictures in
 * a selection mode. The click handler, convert, selectAll and setSelectionMode share selectionMode
 * and selectedItems. Each change to them refreshes rows and then reports the new count through the
 * listener's onSelectionChanged. Taps on position 0, or taps made outside selection mode, go to
 * onItemClicked instead.
 */
package com.velvinia.vioce.player.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import fyys.com.lqypmmypmm.R;

import java.util.ArrayList;

public final class AlbumAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<String, BaseViewHolder> {
    private boolean selectionMode;
    /**
     * Holds paths rather than positions, so a tapped picture is found again by string equality.
     */
    private final ArrayList<String> selectedItems = new ArrayList<>();
    private final OnItemActionListener listener;

    public AlbumAdapter(OnItemActionListener listener) {
        super(R.layout.item_album);
        this.listener = listener;

        setOnItemClickListener((adapter, view, position) -> {
            // Position 0, or any tap outside selection mode, goes to onItemClicked. Only real
            // items tapped in selection mode change the selection.
            if (position==0 || !selectionMode){
                this.listener.onItemClicked(position);
            }else {
                String path=getItem(position);
                // remove returns true when the path was already selected, so one call both tests
                // and unselects; otherwise the path is added.
                if (!selectedItems.remove(path))selectedItems.add(path);
                notifyItemChanged(position);
                this.listener.onSelectionChanged(selectedItems.size());
            }
        });
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull String item) {
        // The position comes from looking up the item, so row 0 always gets the add icon and no
        // badge, whatever the mode.
        if (getItemPosition(item)==0){
            holder.setImageResource(R.id.iv_item1, R.mipmap.ic_album_add);
            holder.setVisible(R.id.iv_item2,false);
        }else {
            Glide.with(getContext()).load(item).into((ImageView) holder.getView(R.id.iv_item1));
            // The badge shows only in selection mode, and its icon is chosen by whether the path
            // is in selectedItems.
            holder.setVisible(R.id.iv_item2,selectionMode);
            holder.setImageResource(R.id.iv_item2,selectedItems.contains(item) ? R.mipmap.ic_img_picker_sel : R.mipmap.ic_img_picker_nor);
        }
    }

    public final OnItemActionListener getListener() {
        return listener;
    }

    /**
     * 选中全部子项
     */
    public final void selectAll() {
        // The selection is rebuilt from all the data and then the first entry is dropped; for
        // example, 5 rows give a count of 4.
        selectedItems.clear();
        selectedItems.addAll(getData());
        // Position 0 is the add tile, not a picture, so it is left out of the count and selection.
        if (!selectedItems.isEmpty()) selectedItems.remove(0);
        notifyItemRangeChanged(0,getItemCount());
        listener.onSelectionChanged(selectedItems.size());
    }

    /**
     * 设置选择模式
     */
    public final void setSelectionMode(boolean isSelectionMode) {
        // Asking for the current mode again is ignored and keeps the selection; a real switch in
        // either direction clears it and reports 0.
        if (selectionMode==isSelectionMode)return;
        selectionMode = isSelectionMode;
        selectedItems.clear();
        notifyItemRangeChanged(0,getItemCount());
        listener.onSelectionChanged(selectedItems.size());
    }
}
