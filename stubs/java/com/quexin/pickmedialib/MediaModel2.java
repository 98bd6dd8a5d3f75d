// Stand-in for the quexin media picker's picked item (com.quexin.pickmedialib.MediaModel2): a MediaModel the picker hands back.
package com.quexin.pickmedialib;

import android.os.Parcel;

public class MediaModel2 extends MediaModel {

    public static final Creator<MediaModel2> CREATOR = new Creator<MediaModel2>() {
        @Override
        public MediaModel2 createFromParcel(Parcel in) {
            return new MediaModel2(in);
        }

        @Override
        public MediaModel2[] newArray(int size) {
            return new MediaModel2[size];
        }
    };

    public MediaModel2(String path) {
        super(path);
    }

    protected MediaModel2(Parcel in) {
        super(in);
    }
}
