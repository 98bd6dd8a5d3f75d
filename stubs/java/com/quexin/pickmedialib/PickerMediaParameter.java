// Stand-in for the quexin media picker's launch parameter (obfuscated as com.quexin.pickmedialib.k): what to list and how many.
package com.quexin.pickmedialib;

public class PickerMediaParameter {

    private boolean video;
    private int max = 1;
    private int requestCode;

    /** Lists videos instead of pictures. */
    public PickerMediaParameter video() {
        video = true;
        return this;
    }

    /** At most this many items can be picked (1 unless set). */
    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    /** Handed back unchanged in the result. */
    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public boolean isVideo() {
        return video;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
