// Stand-in for the quexin media picker's result (obfuscated as com.quexin.pickmedialib.l): the picked items and the launch's request code.
package com.quexin.pickmedialib;

import java.util.List;

public class PickerMediaResult {

    private final int requestCode;
    private final List<MediaModel2> data;

    public PickerMediaResult(int requestCode, List<MediaModel2> data) {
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

    public List<MediaModel2> getData() {
        return data;
    }
}
