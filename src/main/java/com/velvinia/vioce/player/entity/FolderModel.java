/*
 * Carries an album name and its folder path between screens as a Parcelable. writeToParcel writes
 * the two strings, and CREATOR reads them back in the same order to rebuild an instance.
 */
package com.velvinia.vioce.player.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album: its folder name and the folder's absolute path (img). Parcelable only, so Anko
 * passes it as a Parcelable extra.
 */
public final class FolderModel implements Parcelable {
    public static final Creator<FolderModel> CREATOR = new Creator<FolderModel>() {
        @Override
        public FolderModel createFromParcel(Parcel parcel) {
            // Starts from the no-arg constructor and then overwrites both fields. The reads must
            // match writeToParcel: name first, then img.
            FolderModel model = new FolderModel();
            model.name = parcel.readString();
            model.img = parcel.readString();
            return model;
        }

        @Override
        public FolderModel[] newArray(int size) {
            return new FolderModel[size];
        }
    };

    /**
     * Both fields default to empty rather than null, so a model built without setters still writes
     * two strings.
     */
    private String name = "";

    private String img = "";

    public FolderModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new field must be written here and read at the same position in createFromParcel, or
        // the later fields shift.
        parcel.writeString(name);
        parcel.writeString(img);
    }
}
