// Stand-in for the doris media picker's launch parameter (com.doris.media.picker.model.MediaPickerParameter): what to list, how many, how the screen looks.
package com.doris.media.picker.model;

public class MediaPickerParameter {

    private boolean video;
    private int max = 1;
    private int requestCode;
    private boolean statusThemeDark;
    private int pageColor;
    private int permissionBtnColorRes;
    private int permissionBtnBorderColorRes;

    /** Lists videos instead of pictures. */
    public MediaPickerParameter video() {
        video = true;
        return this;
    }

    /** At most this many items can be picked (1 unless set). */
    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    /** Handed back unchanged in the result. */
    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Dark status-bar icons on the picker screen. */
    public MediaPickerParameter statusThemeDark() {
        statusThemeDark = true;
        return this;
    }

    /** Colour (not a resource id) of the picker's top bar. */
    public MediaPickerParameter pageColor(int color) {
        pageColor = color;
        return this;
    }

    /** Colour resource of the "grant permission" button's text. */
    public MediaPickerParameter permissionBtnColorRes(int colorRes) {
        permissionBtnColorRes = colorRes;
        return this;
    }

    /** Colour resource of the "grant permission" button's border. */
    public MediaPickerParameter permissionBtnBorderColorRes(int colorRes) {
        permissionBtnBorderColorRes = colorRes;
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

    public boolean isStatusThemeDark() {
        return statusThemeDark;
    }

    public int getPageColor() {
        return pageColor;
    }

    public int getPermissionBtnColorRes() {
        return permissionBtnColorRes;
    }

    public int getPermissionBtnBorderColorRes() {
        return permissionBtnBorderColorRes;
    }
}
