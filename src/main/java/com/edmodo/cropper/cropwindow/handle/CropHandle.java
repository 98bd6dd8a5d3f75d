package com.edmodo.cropper.cropwindow.handle;

/**
 * The parts of the crop window a touch can grab: four corners, four edges, or the whole window.
 */
public enum CropHandle {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    CENTER
}
