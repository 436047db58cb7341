/*
 * Gives a FragmentPagerAdapter its pages from a list built by the caller: position n shows
 * fragments.get(n), and the page count is the size of the list.
 */
package com.dalvanix.sleep.relax.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the home pager, one fragment each, in the order of the list.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so the caller's list decides the order and number of the pages.
     */
    ArrayList<Fragment> fragments;

    public ViewPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so this index stays inside the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
