/*
 * Lists the videos picked for compression, each showing its cover, loaded by Glide from the path,
 * and its name. Progress text appears on one row at a time. updateProgress records which row is
 * working and its value, then rebinds that row, and convert turns the value into status text.
 * Every other row hides the text.
 */
package com.velvinia.vioce.player.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.quexin.pickmedialib.MediaModel2;

import org.jetbrains.annotations.NotNull;

import fyys.com.lqypmmypmm.R;

import java.util.List;

public class CompressVidAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<MediaModel2, BaseViewHolder> {
    /**
     * -1 matches no row, so no progress text shows until updateProgress is first called.
     */
    private int currentPosition = -1;
    private int progress;

    public CompressVidAdapter(List<MediaModel2> data) {
        super(R.layout.item_compress_vid, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull MediaModel2 item) {
        QMUIRadiusImageView2 coverView = holder.getView(R.id.qiv2_item);
        Glide.with(getContext()).load(item.getPath()).into(coverView);
        holder.setText(R.id.tv_item1, item.getName());
        int position = getItemPosition(item);
        TextView tvProgress = holder.getView(R.id.tv_item2);
        if (position == currentPosition) {
            tvProgress.setVisibility(View.VISIBLE);
            String progressText;
            // 100 and -100 mark done and failed; any other value is printed as a percentage, so 42
            // shows the in-progress text with 42%.
            if (progress == 100) {
                progressText = "压缩完成~";
            } else if (progress == -100) {
                progressText = "压缩失败！";
            } else {
                progressText = "压缩中 " + progress + "%";
            }
            tvProgress.setText(progressText);
        } else {
            tvProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 更新进度
     *
     * @param position 正在压缩的条目位置
     * @param progress 进度，100 为完成，-100 为失败
     */
    public void updateProgress(int position, int progress) {
        this.currentPosition = position;
        this.progress = progress;
        // Only this row is rebound. Other rows take their state from convert when they are next
        // bound, and there the text is hidden.
        notifyItemChanged(currentPosition);
    }
}
