/*
 * Backs a FragmentPagerAdapter with two parallel lists filled together by addFragment, so index i
 * holds one fragment and its title. The page count is the size of the fragment list.
 */
package com.mivatia.utils.pcutils.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the fragments added with addFragment, in the order added; each fragment's
 * title is its page title.
 */
public class InfoAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mFragmentTitles = new ArrayList<>();

    public InfoAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists grow together, which keeps getPageTitle in step with getItem; this method does
     * not call notifyDataSetChanged.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mFragmentTitles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0..size-1 makes the list throw IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitles.get(position);
    }
}
