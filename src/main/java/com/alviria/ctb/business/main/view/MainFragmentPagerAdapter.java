/*
 * Serves ViewPager pages from a list of fragments handed in at construction. The count and the
 * item lookups both read that same list.
 */
package com.alviria.ctb.business.main.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // Keeps the caller's list by reference, not a copy, so later changes to it affect the
        // count and the items.
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list, or a position at or past the end, returns null instead of throwing.
        if (mFragmentList == null || position >= mFragmentList.size()) {
            return null;
        }
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

}
