/*
 * Pages the caller's fragment list by position, without copying it.
 */
package com.belrilio.youjiankang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the given list, in list order.
 */
public class MemberPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public MemberPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own fragment instance for the position rather than creating a new
        // one.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
