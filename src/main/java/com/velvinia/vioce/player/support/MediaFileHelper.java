package com.velvinia.vioce.player.support;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.quexin.pickmedialib.MediaModel2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Media-store and media-list helpers shared by the screens.
 */
public class MediaFileHelper {

    public interface Callback {
        void onLoaded(ArrayList<MediaModel2> list);
    }

    /** Milliseconds as "mm:ss". */
    public static String formatTime(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Has the media store read the file, so that the gallery shows it. */
    public static void scanToAlbum(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /** Drops the file's media-store row, so that the gallery no longer shows it. */
    public static void removeFromAlbum(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + " = ?", new String[]{path});
    }

    /**
     * Reads the files of the folder, newest first, off the main thread, and hands them to the
     * callback on the main thread.
     */
    public static void loadMediaList(Activity activity, String dir, Callback callback) {
        new Thread(() -> {
            ArrayList<MediaModel2> list = new ArrayList<>();
            File[] files = new File(dir).listFiles(File::isFile);
            if (files != null) {
                Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File file : files) {
                    list.add(new MediaModel2(file.getAbsolutePath()));
                }
            }
            activity.runOnUiThread(() -> callback.onLoaded(list));
        }).start();
    }
}
