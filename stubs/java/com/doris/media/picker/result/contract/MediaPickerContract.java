// Stand-in for the doris media picker's launcher contract (com.doris.media.picker.result.contract.MediaPickerContract): opens MediaPickerActivity.
package com.doris.media.picker.result.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.ui.MediaPickerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The result Intent carries the picked paths as a String ArrayList extra
 * {@link MediaPickerActivity#EXTRA_PATHS} ("paths") with RESULT_OK; any other outcome is an empty
 * result. The request code comes from the last launch's parameter.
 */
public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {

    private int requestCode;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, MediaPickerParameter input) {
        requestCode = input.getRequestCode();
        return new Intent(context, MediaPickerActivity.class)
                .putExtra(MediaPickerActivity.EXTRA_VIDEO, input.isVideo())
                .putExtra(MediaPickerActivity.EXTRA_MAX, input.getMax())
                .putExtra(MediaPickerActivity.EXTRA_STATUS_DARK, input.isStatusThemeDark())
                .putExtra(MediaPickerActivity.EXTRA_PAGE_COLOR, input.getPageColor())
                .putExtra(MediaPickerActivity.EXTRA_BTN_COLOR_RES, input.getPermissionBtnColorRes())
                .putExtra(MediaPickerActivity.EXTRA_BTN_BORDER_COLOR_RES, input.getPermissionBtnBorderColorRes());
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, @Nullable Intent intent) {
        List<MediaModel> data = new ArrayList<>();
        for (String path : MediaPickerActivity.pathsOf(resultCode, intent)) {
            data.add(new MediaModel(path));
        }
        return new MediaPickerResult(requestCode, data);
    }
}
