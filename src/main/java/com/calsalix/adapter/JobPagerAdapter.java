/*
 * Supplies the pages of a job pager. Page 1 is a ReferralContactsFragment and every other position
 * is a ReferralDetailsFragment, and each page receives the job id under "jobRef". The page count
 * and titles come from the constructor, so titles needs at least count entries for getPageTitle.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calsalix.connect.BaseFragment;
import com.calsalix.connect.ReferralContactsFragment;
import com.calsalix.connect.ReferralDetailsFragment;

public class JobPagerAdapter
        extends android.support.v4.app.FragmentStatePagerAdapter {

    CharSequence[] titles;
    int count;
    private Context context;
    private Long jobId;

    public JobPagerAdapter(android.support.v4.app.FragmentManager fm,
                           CharSequence[] titles, int count, Context context, Long jobId) {
        super(fm);
        this.titles = titles;
        this.count = count;
        this.context = context;
        this.jobId = jobId;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // putLong takes a primitive, so a null jobId throws when it is unboxed here.
        args.putLong("jobRef", jobId);
        BaseFragment fragment;
        // Only position 1 differs. For example, with count 3, positions 0 and 2 both get details
        // pages.
        if(position == 1){
            fragment = new ReferralContactsFragment();
            fragment.setArguments(args);
        }else{
            fragment = new ReferralDetailsFragment();
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
