/*
 * Film record that LitePal can persist and Java can serialize; its adapter view type comes from
 * the pos field.
 */
package com.velvinia.vioce.player.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class DataModel extends LitePalSupport implements Serializable, MultiItemEntity {

    public long id;
    public String des;
    public String img;
    public String title;
    public String rating;//评分
    public String movieType;//类型
    public String movieContentType;//大类型
    public String content;

    public String directors;//导演
    public String actors;//主演
    public String locationName;//上映地

    /**
     * getItemType returns this value unchanged, so each record's view type is whatever pos holds,
     * 0 by default.
     */
    public int pos;

    @Override
    public int getItemType() {
        return pos;
    }
}
