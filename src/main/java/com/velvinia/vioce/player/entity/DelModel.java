/*
 * Record with an id, a name and a path that LitePal can persist and Android can pass as a
 * Parcelable. writeToParcel writes id, name and path in that order, and the Parcel constructor
 * reads them back in the same order. Changing one side without the other would scramble the
 * values.
 */
package com.velvinia.vioce.player.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public final class DelModel extends LitePalSupport implements Parcelable {
    /**
     * Parcelable requires this creator; it rebuilds each instance through the Parcel constructor.
     */
    public static final Creator<DelModel> CREATOR = new Creator<DelModel>() {
        @Override
        public DelModel createFromParcel(Parcel parcel) {
            return new DelModel(parcel);
        }

        @Override
        public DelModel[] newArray(int size) {
            return new DelModel[size];
        }
    };

    private long id;

    /**
     * Starts as an empty string rather than null, as does path.
     */
    private String name = "";

    private String path = "";

    public final String getName() {
        return this.name;
    }

    public final String getPath() {
        return this.path;
    }

    public final long getId() {
        return this.id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setId(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.path);
    }

    public DelModel(Parcel parcel) {
        this.id = parcel.readLong();
        String readName = parcel.readString();
        // A null string read from the parcel becomes an empty string, so unparceled records never
        // hold null here, although setName still accepts null.
        if (readName == null) {
            readName = "";
        }
        this.name = readName;
        String readPath = parcel.readString();
        if (readPath == null) {
            readPath = "";
        }
        this.path = readPath;
    }

    /**
     * Leaves id at 0 and both strings empty.
     */
    public DelModel() {
    }
}
