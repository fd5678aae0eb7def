/*
 * ViewPager adapter over a replaceable list of fragments. It keys each page by fragment identity,
 * so a new fragment placed at an old position is shown instead of the cached one.
 */
package com.prireren.ztgyclients.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 碎片页面适配器; 换了碎片后重新 setAdapter, 同一位置可换成别的碎片(以碎片本身区分页面)
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * This does not notify the pager; as the class note says, setAdapter is called again after the
     * swap.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags cached fragments by item id. Using the fragment's identity
        // hash gives a different fragment at the same position a new tag, so the old cached
        // fragment is not reused.
        return System.identityHashCode(fragments.get(position));
    }
}
