package com.velvinia.vioce.player.adapter;

/**
 * Adapter callbacks: the number of selected items after a selection change, and a tap on an item
 * outside selection mode (or on the add cell at position 0).
 */
public interface OnItemActionListener {
    void onSelectionChanged(int selectedCount);

    void onItemClicked(int position);
}
