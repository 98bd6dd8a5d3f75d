// Stand-in for the quexin media picker's media item (com.quexin.pickmedialib.MediaModel): a file with its name, kind, duration and size, passed as a Parcelable.
package com.quexin.pickmedialib;

import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.Locale;

public class MediaModel implements Parcelable {

    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGE = 3;

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    private final String path;
    private final String name;
    private final int type;
    private final long duration;
    private final long size;
    private int width;
    private int height;

    /** Name and kind from the file name; size, and the duration (ms) and picture size of audio and video, from the file itself. */
    public MediaModel(String path) {
        this.path = path;
        File file = new File(path);
        this.name = file.getName();
        this.size = file.length();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if (ext.matches("mp3|m4a|aac|wav|ogg|flac|amr")) {
            type = TYPE_AUDIO;
        } else if (ext.matches("mp4|3gp|mkv|webm|mov|avi|flv|m4v|ts")) {
            type = TYPE_VIDEO;
        } else {
            type = TYPE_IMAGE;
        }
        long ms = 0;
        if (type != TYPE_IMAGE) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                ms = value == null ? 0 : Long.parseLong(value);
                String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                width = w == null ? 0 : Integer.parseInt(w);
                height = h == null ? 0 : Integer.parseInt(h);
            } catch (RuntimeException e) {
                ms = 0;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing held
                }
            }
        }
        duration = ms;
    }

    protected MediaModel(Parcel in) {
        path = in.readString();
        name = in.readString();
        type = in.readInt();
        duration = in.readLong();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
    }

    public String getPath() {
        return path;
    }

    /** The file name with its extension. */
    public String getName() {
        return name;
    }

    /** TYPE_AUDIO (1), TYPE_VIDEO (2) or TYPE_IMAGE (3). */
    public int getType() {
        return type;
    }

    /** Milliseconds; 0 for pictures. */
    public long getDuration() {
        return duration;
    }

    /** The duration as "mm:ss". */
    public String getDurationText() {
        long seconds = duration / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The file size as "12.34MB" (B, KB, MB, GB). */
    public String getSizeText() {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
