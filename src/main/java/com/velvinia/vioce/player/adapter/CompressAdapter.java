/*
 * Shows a row of BtnModel choices, with the first one checked at start. Each row's check image is
 * the model's imgSel when the row is at checkedPosition and imgNor otherwise.
 */
package com.velvinia.vioce.player.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvinia.vioce.player.entity.BtnModel;

import fyys.com.lqypmmypmm.R;

import java.util.List;

public class CompressAdapter extends BaseCheckPositionAdapter<BtnModel, BaseViewHolder> {
    public CompressAdapter(List<BtnModel> data) {
        super(R.layout.item_compress, data);
        checkedPosition = 0;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BtnModel model) {
        ((ImageView) holder.getView(R.id.check)).setImageResource(checkedPosition == getItemPosition(model) ? model.imgSel : model.imgNor);
    }
}
