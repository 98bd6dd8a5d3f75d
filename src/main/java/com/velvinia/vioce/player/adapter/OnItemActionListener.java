package com.velvinia.vioce.player.adapter;

/**
 * Adapter-position callbacks: one for selecting an item and one for deleting it.
 */
public interface OnItemActionListener {
    void onPositionSelected(int position);

    void onPositionDeleted(int position);
}
