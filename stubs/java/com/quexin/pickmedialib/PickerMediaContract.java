// Stand-in for the quexin media picker's launcher contract (com.quexin.pickmedialib.PickerMediaContract): opens the doris stand-in's picking screen.
package com.quexin.pickmedialib;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.doris.media.picker.ui.MediaPickerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Same screen and result Intent as the doris stand-in: RESULT_OK with the picked paths as the
 * String ArrayList extra "paths" ({@link MediaPickerActivity#EXTRA_PATHS}); anything else is an
 * empty result.
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {

    private int requestCode;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, PickerMediaParameter input) {
        requestCode = input.getRequestCode();
        return new Intent(context, MediaPickerActivity.class)
                .putExtra(MediaPickerActivity.EXTRA_VIDEO, input.isVideo())
                .putExtra(MediaPickerActivity.EXTRA_MAX, input.getMax());
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, @Nullable Intent intent) {
        List<MediaModel2> data = new ArrayList<>();
        for (String path : MediaPickerActivity.pathsOf(resultCode, intent)) {
            data.add(new MediaModel2(path));
        }
        return new PickerMediaResult(requestCode, data);
    }
}
