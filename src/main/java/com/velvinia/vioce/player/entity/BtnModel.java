/*
 * Button item model that takes one of two shapes. One constructor fills an icon resource, two
 * titles and an image string; the other fills a normal and a selected drawable id. getCheck builds
 * six normal/selected pairs from the video_type1 to video_type6 mipmaps, in that order. getData
 * and getData2 each return a new empty list.
 */
package com.velvinia.vioce.player.entity;

import fyys.com.lqypmmypmm.R;

import java.util.ArrayList;
import java.util.List;

public class BtnModel {
    public int img;
    public String title;
    public String title2;
    public String image;
    public int imgNor;
    public int imgSel;

    public BtnModel(int img, String title, String title2, String image) {
        this.img = img;
        this.title = title;
        this.title2 = title2;
        this.image = image;
    }

    /**
     * Fields set only by the other constructor keep their defaults here: 0 for img and null for
     * the strings.
     */
    public BtnModel(int imgNor, int imgSel) {
        this.imgNor = imgNor;
        this.imgSel = imgSel;
    }

    public static List<BtnModel> getData() {
        List<BtnModel> data = new ArrayList<>();
        return data;
    }

    /**
     * Index 0 pairs video_type1_nor with video_type1_sel, and index 5 pairs video_type6_nor with
     * video_type6_sel.
     */
    public static List<BtnModel> getCheck() {
        List<BtnModel> data = new ArrayList<>();
        data.add(new BtnModel(R.mipmap.video_type1_nor, R.mipmap.video_type1_sel));
        data.add(new BtnModel(R.mipmap.video_type2_nor, R.mipmap.video_type2_sel));
        data.add(new BtnModel(R.mipmap.video_type3_nor, R.mipmap.video_type3_sel));
        data.add(new BtnModel(R.mipmap.video_type4_nor, R.mipmap.video_type4_sel));
        data.add(new BtnModel(R.mipmap.video_type5_nor, R.mipmap.video_type5_sel));
        data.add(new BtnModel(R.mipmap.video_type6_nor, R.mipmap.video_type6_sel));
        return data;
    }

    public static List<BtnModel> getData2() {
        List<BtnModel> data = new ArrayList<>();
        return data;
    }
}
