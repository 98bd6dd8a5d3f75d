package com.velvinia.vioce.player.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picture files for the splice screens, sampled down so large photos fit in memory.
 */
public class BitmapLoader {
    /** Longest side, in pixels, a decoded picture may keep. */
    private static final int MAX_SIDE = 2048;

    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
