/*
 * Binds MediaModel2 items into item_player rows: type 1 gets a fixed audio icon, every other type
 * loads its path through Glide with a placeholder, and only type 2 shows the play mark. Each row
 * has a more panel that is closed on bind and toggled by the qib_more button.
 */
package com.velvinia.vioce.player.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel2;

import fyys.com.lqypmmypmm.R;

public class PlayerAdapter extends BaseQuickAdapter<MediaModel2, BaseViewHolder> {

    public PlayerAdapter() {
        super(R.layout.item_player);
    }

    /**
     * Flips cl_more: it is hidden when it was visible and shown otherwise.
     */
    private void toggleMore(BaseViewHolder holder) {
        holder.setGone(R.id.cl_more, holder.getView(R.id.cl_more).getVisibility() == View.VISIBLE);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaModel2 item) {
        if (item.getType() != 1) {
            Glide.with(getContext()).load(item.getPath()).placeholder(R.mipmap.ic_empty)
                    .into((ImageView) holder.findView(R.id.iv));
        } else {
            holder.setImageResource(R.id.iv,R.mipmap.audio_icon);
        }
        if (item.getType() != 2) {
            holder.setGone(R.id.ivPlay, true);
        } else {
            holder.setGone(R.id.ivPlay, false);
        }

        // A recycled holder starts with its panel closed.
        holder.setGone(R.id.cl_more, true);
        // The listener is set again on every bind, so it always acts on the holder now showing
        // this item.
        holder.getView(R.id.qib_more).setOnClickListener(v -> toggleMore(holder));
        holder.setText(R.id.title, item.getName());
    }
}
