/*
 * Supplies three seeker tab pages to a ViewPager. Each page comes from its fragment's newInstance
 * factory with the stored Context, and the page count comes from a static field shared by all
 * instances.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.calsalix.connect.SeekerPagerOneFragment;
import com.calsalix.connect.SeekerPagerThreeFragment;
import com.calsalix.connect.SeekerPagerTwoFragment;

/**
 * This is a Fragment Pager Adapter for Tabs.
 * The tabs are SeekerPagerOneFragment,SeekerPagerTwoFragment
 * and SeekerPagerThreeFragment.
 *
 */

public class SeekerPagerAdapter
        extends android.support.v4.app.FragmentPagerAdapter {
    /**
     * Public, mutable and static; getCount() returns it, so by default positions 0 to 2 each get a
     * fragment.
     */
    public static int pageCount = 3;
    /**
     * Passed unchanged to each page factory.
     */
    private Context context;

    public SeekerPagerAdapter(Context context, android.support.v4.app.FragmentManager fm) {
        // The FragmentManager keeps the pages it has created, so getItem runs for a position only
        // when none is held for it.
        super(fm);
        this.context = context;
    }

    /**
     * An index outside 0 to 2 returns a plain empty Fragment instead of throwing.
     */
    @Override
    public Fragment getItem(int position) {
        // Created up front so the default case has something to return; for example, position 3
        // with pageCount 4 shows a blank page.
        Fragment fragment = new Fragment();
        switch (position) {
            case 0:
                fragment = SeekerPagerOneFragment.newInstance(context);
                break;
            case 1:
                fragment = SeekerPagerTwoFragment.newInstance(context);
                break;
            case 2:
                fragment = SeekerPagerThreeFragment.newInstance(context);
                break;

            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Read live, so a change to the static field alters every instance once the pager is
        // notified.
        return pageCount;
    }
}
