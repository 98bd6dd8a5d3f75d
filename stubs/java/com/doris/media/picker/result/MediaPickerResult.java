// Stand-in for the doris media picker's result (com.doris.media.picker.result.MediaPickerResult): the picked files and the launch's request code.
package com.doris.media.picker.result;

import com.doris.media.picker.model.MediaModel;

import java.util.List;

public class MediaPickerResult {

    private final int requestCode;
    private final List<MediaModel> data;

    public MediaPickerResult(int requestCode, List<MediaModel> data) {
        this.requestCode = requestCode;
        this.data = data;
    }

    /** True when something was picked. */
    public boolean isPicker() {
        return !data.isEmpty();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<MediaModel> getData() {
        return data;
    }

    /** Path of the first picked file, or "" when none. */
    public String getFirstPath() {
        return data.isEmpty() ? "" : data.get(0).getPath();
    }
}
