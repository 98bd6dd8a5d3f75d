package com.velvinia.vioce.player.entity;

/**
 * One filter in a filter list: its preview icon and its title.
 */
public class FilterModel {
    private final int icon;
    private final String title;

    public FilterModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
