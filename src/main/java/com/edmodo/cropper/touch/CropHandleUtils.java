/*
 * Touch geometry for a crop rectangle. findHandleAt decides which handle a touch grabs by checking
 * the nearest corner within tolerance first, then the top, bottom, left and right edges, then the
 * inside as CENTER, and returns null otherwise. calculateHandleOffset records the gap between the
 * touch and that handle's anchor point, so later drag positions can be shifted by the same gap and
 * the handle does not jump to the finger.
 */
package com.edmodo.cropper.touch;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.edmodo.cropper.cropwindow.handle.CropHandle;

public class CropHandleUtils {

    public static void calculateHandleOffset(@NonNull CropHandle handle, float x, float y,
                                             float left, float top, float right, float bottom,
                                             @NonNull PointF output) {
        // Axes that a handle does not control keep an offset of 0, so edge handles shift only one
        // axis. Example: LEFT with left=100 and x=110 gives offsetX -10 and offsetY 0.
        float offsetX = 0;
        float offsetY = 0;
        switch (handle) {
            case TOP_LEFT:
                offsetX = left - x;
                offsetY = top - y;
                break;
            case TOP_RIGHT:
                offsetX = right - x;
                offsetY = top - y;
                break;
            case BOTTOM_LEFT:
                offsetX = left - x;
                offsetY = bottom - y;
                break;
            case BOTTOM_RIGHT:
                offsetX = right - x;
                offsetY = bottom - y;
                break;
            case LEFT:
                offsetX = left - x;
                offsetY = 0;
                break;
            case TOP:
                offsetX = 0;
                offsetY = top - y;
                break;
            case RIGHT:
                offsetX = right - x;
                offsetY = 0;
                break;
            case BOTTOM:
                offsetX = 0;
                offsetY = bottom - y;
                break;
            case CENTER:
                // CENTER is anchored to the rectangle's middle. Example: left 0, right 200, top 0,
                // bottom 100, touch at (90,40) gives a centre of (100,50) and an offset of
                // (10,10).
                final float centerX = (left + right) / 2;
                final float centerY = (top + bottom) / 2;
                offsetX = centerX - x;
                offsetY = centerY - y;
                break;
        }
        // The result is written into the caller's PointF rather than returned as a new object. A
        // null handle would already have thrown NullPointerException at the switch.
        output.set(offsetX, offsetY);
    }

    public static CropHandle findHandleAt(
            float touchX, float touchY,
            float left, float top, float right, float bottom,
            float touchTolerance) {
        CropHandle targetHandle = null;
        // Starting at infinity means the top-left corner is always taken first, so targetHandle is
        // never null by the tolerance check.
        float minimumDistance = Float.POSITIVE_INFINITY;

        //四个角点与点击点的距离，距离越小，表示在点击的范围内  选中了某个点
        final float topLeftDist = MathUtil.calculateDistance(touchX, touchY, left, top);
        if (topLeftDist < minimumDistance) {
            targetHandle = CropHandle.TOP_LEFT;
            minimumDistance = topLeftDist;
        }
        final float topRightDist = MathUtil.calculateDistance(touchX, touchY, right, top);
        // Strict less-than means that on a tie the earlier corner wins, in the order top-left,
        // top-right, bottom-left, bottom-right.
        if (topRightDist < minimumDistance) {
            targetHandle = CropHandle.TOP_RIGHT;
            minimumDistance = topRightDist;
        }
        final float bottomLeftDist = MathUtil.calculateDistance(touchX, touchY, left, bottom);
        if (bottomLeftDist < minimumDistance) {
            targetHandle = CropHandle.BOTTOM_LEFT;
            minimumDistance = bottomLeftDist;
        }
        final float bottomRightDist = MathUtil.calculateDistance(touchX, touchY, right, bottom);
        if (bottomRightDist < minimumDistance) {
            targetHandle = CropHandle.BOTTOM_RIGHT;
            minimumDistance = bottomRightDist;
        }
        // Corners are tested before edges, so a touch near a corner picks the corner even though
        // it is also near two edges. Example: with rect (0,0,200,100) and tolerance 20, a touch at
        // (100,10) is near no corner but lies within 20 of the top edge and between left and
        // right, so TOP is returned.
        if (minimumDistance <= touchTolerance) {
            //在误差值内，选中四个角中的某个点
            return targetHandle;
        } else if (isNearHorizontalEdge(touchX, touchY, left, right, top, touchTolerance)) {
            return CropHandle.TOP;
        } else if (isNearHorizontalEdge(touchX, touchY, left, right, bottom, touchTolerance)) {
            return CropHandle.BOTTOM;
        } else if (isNearVerticalEdge(touchX, touchY, left, top, bottom, touchTolerance)) {
            return CropHandle.LEFT;
        } else if (isNearVerticalEdge(touchX, touchY, right, top, bottom, touchTolerance)) {
            return CropHandle.RIGHT;
        } else if (isInsideRect(touchX, touchY, left, top, right, bottom)) {
            //点在框内移动
            return CropHandle.CENTER;
        } else {
            // null means the touch is outside the rectangle and beyond tolerance of every handle.
            return null;
        }
    }

    // Checks if touching one of the edges before other calculations
    //四条边
    private static boolean isNearHorizontalEdge(
            float x, float y,
            float left, float right,
            float yPoint, float touchTolerance) {
        // The x bounds are strict and tolerance applies only in y, so the edge band does not
        // stretch past the corner columns.
        return (x > left && x < right && Math.abs(y - yPoint) <= touchTolerance);
    }

    private static boolean isNearVerticalEdge(
            float x, float y,
            float xPoint, float top, float bottom,
            float touchTolerance) {
        // Same rule turned on its side: tolerance applies in x, and y must lie strictly between
        // top and bottom.
        return Math.abs(x - xPoint) <= touchTolerance && (y > top && y < bottom);
    }

    private static boolean isInsideRect(
            float x, float y,
            float left, float top, float right, float bottom) {
        // The bounds are inclusive, so a point exactly on the border counts as inside.
        return x >= left && x <= right && y >= top && y <= bottom;
    }

}
