/*
 * Feeds a fixed list of BaseFragment pages to a ViewPager2 through FragmentStateAdapter. It
 * returns the page at each position from that list and uses the list's size as the count.
 */
package com.velvinia.vioce.player.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.velvinia.vioce.player.base.BaseFragment;

import java.util.ArrayList;

public class ViewPager2FragmentAdapter extends FragmentStateAdapter {
    private ArrayList<BaseFragment> fragments;

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * The list is stored as given, with no null check, so callers must pass a non-null list before
     * the pager asks for the count.
     */
    protected ViewPager2FragmentAdapter(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }
}
