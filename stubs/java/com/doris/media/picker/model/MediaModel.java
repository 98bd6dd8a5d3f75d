// Stand-in for the doris media picker's picked item (com.doris.media.picker.model.MediaModel): a file path and its name.
package com.doris.media.picker.model;

import java.io.File;

public class MediaModel {

    private final String path;
    private final String name;

    public MediaModel(String path) {
        this.path = path;
        this.name = new File(path).getName();
    }

    public String getPath() {
        return path;
    }

    /** The file name with its extension. */
    public String getName() {
        return name;
    }
}
