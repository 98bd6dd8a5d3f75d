package com.velvinia.vioce.player.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel2;

import fyys.com.lqypmmypmm.R;

/**
 * Binds media items to an image, a play badge and a title.
 */
public class PlayerAdapter extends BaseQuickAdapter<MediaModel2, BaseViewHolder> {

    public PlayerAdapter() {
        super(R.layout.item_player);
    }

    private void toggleMore(BaseViewHolder helper, View v) {
        helper.setGone(R.id.cl_more, helper.getView(R.id.cl_more).getVisibility() == View.VISIBLE);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MediaModel2 item) {
        // Type 1 shows the fixed audio_icon resource. Every other type loads its path through
        // Glide.
        if (item.getType() != 1) {
            Glide.with(getContext()).load(item.getPath()).placeholder(R.mipmap.ic_empty)
                    .into((ImageView) helper.findView(R.id.iv));
        } else {
            helper.setImageResource(R.id.iv,R.mipmap.audio_icon);
        }
        // The play badge is visible only for type 2.
        if (item.getType() != 2) {
            helper.setGone(R.id.ivPlay, true);
        } else {
            helper.setGone(R.id.ivPlay, false);
        }

        // A recycled holder starts with its panel closed.
        helper.setGone(R.id.cl_more, true);
        // Set on every bind, so a recycled holder always carries the handler for its current row.
        helper.getView(R.id.qib_more).setOnClickListener(v -> toggleMore(helper, v));
        helper.setText(R.id.title, item.getName());
    }
}
