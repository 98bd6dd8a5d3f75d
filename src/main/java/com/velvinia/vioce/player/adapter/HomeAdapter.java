/*
 * Shows albums as FolderModel rows after an add tile at position 0, and lets the user choose
 * albums in a selection mode. The click handler, convert, selectAll and setSelectionMode share
 * selectionMode and selectedItems. Each change refreshes rows and reports the new count to the
 * listener through onSelectionChanged. getSelectedItems returns the list field itself.
 */
package com.velvinia.vioce.player.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvinia.vioce.player.entity.FolderModel;

import org.jetbrains.annotations.NotNull;

import fyys.com.lqypmmypmm.R;

import java.util.ArrayList;

public final class HomeAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<FolderModel, BaseViewHolder> {
    private boolean selectionMode;
    private final ArrayList<FolderModel> selectedItems = new ArrayList<>();
    private final OnItemActionListener listener;

    public HomeAdapter(OnItemActionListener listener) {
        super(R.layout.item_home);
        this.listener = listener;

        setOnItemClickListener((adapter, view, position) -> {
            // Position 0, or any tap outside selection mode, goes to onItemClicked.
            if (position==0 || !selectionMode){
                this.listener.onItemClicked(position);
            }else {
                FolderModel item=getItem(position);
                // remove returns true when the album was already chosen, so one call unselects it;
                // otherwise the album is added. Albums are matched by FolderModel equality.
                if (!selectedItems.remove(item))selectedItems.add(item);
                notifyItemChanged(position+1);
                this.listener.onSelectionChanged(selectedItems.size());
            }
        });

    }
    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull FolderModel item) {
        // The add tile shows the add views and hides the album card, and other rows do the
        // reverse, so every recycled view has each visibility reset.
        if (getItemPosition(item)==0){
            holder.setGone(R.id.add,false);
            holder.setGone(R.id.add_title,false);
            holder.setGone(R.id.cl_item,true);
        }else {
            holder.setGone(R.id.add,true);
            holder.setGone(R.id.add_title,true);
            holder.setGone(R.id.cl_item,false);
            holder.setText(R.id.title,item.getName());
            holder.setGone(R.id.img,false);
            // The choice icon is set even outside selection mode, where it shows the unselected
            // icon because the selection is empty.
            holder.setImageResource(R.id.choice, selectedItems.contains(item) ? R.mipmap.ic_album_picker_sel : R.mipmap.ic_album_picker_nor);
        }
    }

    public final OnItemActionListener getListener() {
        return listener;
    }

    /**
     * 选中全部子项
     */
    public final void selectAll() {
        selectedItems.clear();
        // Position 0 is the add tile, not an album, so it is left out.
        selectedItems.addAll(getData().subList(1, getData().size()));
        notifyItemRangeChanged(0,getItemCount());
        listener.onSelectionChanged(selectedItems.size());
    }
    public final ArrayList<FolderModel> getSelectedItems(){
        return selectedItems;
    }
    public final int getSelectedCount(){
        return selectedItems.size();
    }
    /**
     * 设置选择模式
     */
    public final void setSelectionMode(boolean isSelectionMode) {
        // Asking for the current mode again is ignored and keeps the selection; a real switch
        // clears it and reports 0.
        if (selectionMode==isSelectionMode)return;
        selectionMode = isSelectionMode;
        selectedItems.clear();
        notifyItemRangeChanged(0,getItemCount());
        listener.onSelectionChanged(selectedItems.size());
    }

}
