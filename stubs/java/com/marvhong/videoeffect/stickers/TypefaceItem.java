// Stand-in for the video-effect library's typeface choice (com.marvhong.videoeffect.stickers.TypefaceItem): a shown name and its Typeface.
package com.marvhong.videoeffect.stickers;

import android.graphics.Typeface;

public class TypefaceItem {

    private final String name;
    private final Typeface typeface;

    public TypefaceItem(String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
