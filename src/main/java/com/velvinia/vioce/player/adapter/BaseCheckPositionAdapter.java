/*
 * Base for lists where one row at a time is checked. The shared checkedPosition index is read by
 * subclasses in convert to draw the mark, and setCheckedPosition moves it and rebinds only the two
 * affected rows.
 */
package com.velvinia.vioce.player.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    public int checkedPosition;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * 设置选中的pos;
     *
     * @param pos 选中的Position；
     * @return 是否可以进行选中；
     */
    public boolean setCheckedPosition(int pos) {
        // Returns false and changes nothing for the current position or an index past the last
        // row; for example, with 5 rows, pos 5 is refused.
        if (checkedPosition == pos) return false;
        if (pos > getItemCount() - 1) return false;
        int oldPosition = checkedPosition;
        checkedPosition = pos;
        //刷新旧的选中项
        notifyItemChanged(oldPosition);
        //刷新新的选中项
        notifyItemChanged(checkedPosition);
        return true;
    }

    public T getCheckedItem() {
        // Bounds are checked against getDefItemCount, the data size, so an index out of range,
        // including a negative one, gives null instead of throwing.
        if (checkedPosition >= 0 && checkedPosition < getDefItemCount()) {
            return getItem(checkedPosition);
        }
        return null;
    }
}
