// Stand-in for the doris media picker's media-store helpers (com.doris.media.picker.utils.MediaUtils): scans, deletes, formats durations.
package com.doris.media.picker.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

public class MediaUtils {

    /** Has the media store read the path again: a new or changed file is added, a gone one dropped. */
    public static void scanMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /** Deletes the file and its media-store row. */
    public static void deleteMedia(Context context, String path) {
        new File(path).delete();
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + " = ?", new String[]{path});
        } catch (SecurityException e) {
            // a row the app may not delete (another app's, Android 10+), or none: the file is gone anyway
        }
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String durationToStr(int ms) {
        int seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
