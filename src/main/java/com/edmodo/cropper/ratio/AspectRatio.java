/*
 * Immutable description of one crop option: its icon, whether the shape is locked, and the x and y
 * parts of the ratio. Both constructors are private, so getDefaultRatios is the only source of
 * instances. It builds a new list on each call, with the free option first and nine fixed ratios
 * after it.
 */
package com.edmodo.cropper.ratio;

import com.edmodo.cropper.R;

import java.util.ArrayList;
import java.util.List;

public class AspectRatio {
    private final int iconRes;
    private final boolean fixed;//是否固定比例
    private final int ratioX;//输出比例的x轴
    private final int ratioY;//输出比例的y轴

    private AspectRatio(int iconRes, boolean fixed) {
        // The free option leaves both parts at 0, so ratioX and ratioY mean something only when
        // fixed is true. Dividing them for the free entry would give 0/0.
        this(iconRes, fixed, 0, 0);
    }

    private AspectRatio(int iconRes, boolean fixed, int ratioX, int ratioY) {
        this.iconRes = iconRes;
        this.fixed = fixed;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    /**
     * Order matters, because CropAdapter selects index 0 by default and that index is the free
     * entry.
     */
    public static List<AspectRatio> getDefaultRatios() {
        List<AspectRatio> ratios = new ArrayList<>();
        ratios.add(new AspectRatio(R.drawable.ic_ratio_free, false));//自由
        ratios.add(new AspectRatio(R.drawable.ic_ratio_1_1, true, 1, 1));//1:1
        ratios.add(new AspectRatio(R.drawable.ic_ratio_2_1, true, 2, 1));
        ratios.add(new AspectRatio(R.drawable.ic_ratio_1_2, true, 1, 2));
        ratios.add(new AspectRatio(R.drawable.ic_ratio_2_3, true, 2, 3));
        ratios.add(new AspectRatio(R.drawable.ic_ratio_3_2, true, 3, 2));
        ratios.add(new AspectRatio(R.drawable.ic_ratio_3_4, true, 3, 4));
        ratios.add(new AspectRatio(R.drawable.ic_ratio_4_3, true, 4, 3));
        ratios.add(new AspectRatio(R.drawable.ic_ratio_4_5, true, 4, 5));
        ratios.add(new AspectRatio(R.drawable.ic_ratio_5_4, true, 5, 4));
        return ratios;
    }

    public int getRatioX() {
        return ratioX;
    }

    public int getRatioY() {
        return ratioY;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isFixed() {
        return fixed;
    }

}
