/*
 * Lists large files, each with its name, size and a check button, and keeps the chosen files in
 * selectedItems. Tapping a row opens a bottom sheet with that file's name and path. Tapping its
 * check button toggles the file and tells the optional listener whether every row is now chosen.
 * selectAll fills or empties the selection in one step and redraws all rows without calling the
 * listener.
 */
package com.velvinia.vioce.player.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvinia.vioce.player.entity.LargeFileModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import fyys.com.lqypmmypmm.R;

import java.util.ArrayList;
import java.util.List;

public class LargeFileAdapter
        extends BaseQuickAdapter<LargeFileModel, BaseViewHolder>
        implements OnItemClickListener {

    public interface OnAllSelectedChangeListener {
        /**
         * 全选按钮状态改变
         */
        void onAllSelectedChanged(boolean isAllSelected);
    }

    /**
     * Optional and set through setListener, which returns the adapter for chaining; when it is
     * null, toggles still update the selection and the icon.
     */
    private OnAllSelectedChangeListener listener;
    private final ArrayList<LargeFileModel> selectedItems = new ArrayList<>();

    public LargeFileAdapter(List<LargeFileModel> data) {
        super(R.layout.item_large_file, data);
        setOnItemClickListener(this);
    }

    /**
     * 切换单个item选中状态
     */
    private void toggleSelection(LargeFileModel model, QMUIAlphaImageButton checkButton) {
        // Unselecting always reports false, since at least one row is now unchosen.
        if (selectedItems.contains(model)) {
            selectedItems.remove(model);
            checkButton.setImageResource(R.mipmap.budagou);
            if (listener == null)return;
            listener.onAllSelectedChanged(false);
        } else {
            selectedItems.add(model);
            checkButton.setImageResource(R.mipmap.dagou);
            if (listener == null)return;
            // 检查是否全选
            boolean allSelected = selectedItems.size() == getItemCount();
            listener.onAllSelectedChanged(allSelected);
        }

    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        LargeFileModel model= getItem(position);
        // A new sheet is built on each tap, styled by CustomDialog. Each view is looked up in it
        // and null-checked, so a layout without one of them just skips that field.
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext(),R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_large_file);
        TextView name=dialog.findViewById(R.id.tv_name);
        if (name!=null)name.setText(model.getName());
        TextView path=dialog.findViewById(R.id.tv_path);
        if (path!=null){
            // The label and the path are put on separate lines by the newline.
            path.setText("路径：\n");
            path.append(model.getPath());
        }
        TextView know=dialog.findViewById(R.id.tv_know);
        if (know!=null)know.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 全选或全不选
     */
    public void selectAll(boolean selectAll) {
        selectedItems.clear();
        // The listener is not called here, so the caller must update its own select-all state.
        if (selectAll) selectedItems.addAll(getData());
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LargeFileModel model) {
        holder.setText(R.id.tv_item1,model.getName());
        holder.setText(R.id.tv_item2,model.getSize());
        QMUIAlphaImageButton checkButton = holder.getView(R.id.qib_item);
        checkButton.setImageResource(selectedItems.contains(model) ? R.mipmap.dagou : R.mipmap.budagou);
        // The listener is set again on each bind, so a recycled button toggles the model now bound
        // to it and updates that row's icon.
        checkButton.setOnClickListener(v ->toggleSelection(model,checkButton));
    }



    public ArrayList<LargeFileModel> getSelectedItems() {
        return selectedItems;
    }

    public LargeFileAdapter setListener(OnAllSelectedChangeListener listener) {
        this.listener = listener;
        return this;
    }
}
