/*
 * Shows the default crop ratios as tinted icons in a RecyclerView and keeps track of one selected
 * position. Each bind tints the icon at selectedIndex with selectedColor and every other icon with
 * defaultColor. A click moves the selection, rebinds the old and new rows so the highlight moves,
 * then passes the chosen ratio to the optional listener.
 */
package com.edmodo.cropper.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.cropper.R;
import com.edmodo.cropper.ratio.AspectRatio;

import java.util.List;

/**
 * 比例、颜色
 * 适配器
 */
public class CropAdapter extends RecyclerView.Adapter<CropAdapter.ViewHolder> {

    /**
     * Starts at 0, so the first entry of getDefaultRatios (the free ratio) is highlighted before
     * any click.
     */
    private int selectedIndex = 0; //默认选中的position
    private int selectedColor = Color.BLACK;
    private int defaultColor = Color.WHITE; //未选中时按钮的颜色
    private final List<AspectRatio> ratios;
    private OnRatioSelectedListener listener; //监听适配器点击
    public CropAdapter() {
        ratios = AspectRatio.getDefaultRatios();
    }

    public CropAdapter setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        // Only the row at selectedIndex uses selectedColor, so only that row needs rebinding.
        // Returning this lets the setters be chained.
        notifyItemChanged(selectedIndex);
        return this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crop_ratio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        AspectRatio ratio = ratios.get(position);
        holder.getImageView().setImageResource(ratio.getIconRes());
        holder.getImageView().setColorFilter(position == selectedIndex ? selectedColor : defaultColor);
        // The click handler captures the position and ratio of this bind, and it is replaced each
        // time the holder is rebound.
        holder.getRootView().setOnClickListener((v) -> selectRatio(position, ratio, v));
    }

    //当item被选择
    private void selectRatio(int position, AspectRatio ratio, View v) {
        int last = selectedIndex;
        selectedIndex = position;
        // Both rows are refreshed: the old one loses the highlight and the new one gains it.
        // Clicking the selected item makes last equal position, so the same row is simply
        // refreshed twice.
        notifyItemChanged(last);
        notifyItemChanged(selectedIndex);
        // The listener is optional, and a selection with none set still updates the highlight.
        if (listener != null) {
            listener.onRatioSelected(ratio);
        } 
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    public CropAdapter setOnRatioSelectedListener(OnRatioSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnRatioSelectedListener {
        void onRatioSelected(AspectRatio ratio);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = itemView.findViewById(R.id.iv_ratio);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public View getRootView() {
            return rootView;
        }
    }
}
