/*
 * scrollState, which onPageScrollStateChanged updates, decides whether onPageSelected positions
 * the indicator itself. While the pager drags or settles, onPageScrolled moves the strip and
 * scrolls the layout continuously, one fraction at a time.
 */
package com.calsalix.connect;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

// Keeps the tab strip in step with the pager and forwards page events to the layout's own listener.
class TabPageChangeListener implements OnPageChangeListener {
    private int scrollState;
    final SlidingTabLayout tabLayout;

    TabPageChangeListener(SlidingTabLayout slidingTabLayout) {
        tabLayout = slidingTabLayout;
    }

    @Override
    public void onPageSelected(int position) {
        // When the pager is idle, no scroll callbacks will follow, so the indicator snaps to the
        // page here with offset 0. Otherwise onPageScrolled is already moving it.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            tabLayout.tabStrip.setScrollPosition(position, 0.0f);
            tabLayout.scrollToTab(position, 0);
        }
        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
            // Exactly one tab view, the selected page's, ends up in the selected state.
            tabLayout.tabStrip.getChildAt(i).setSelected(position == i);
        }
        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int childCount = tabLayout.tabStrip.getChildCount();
        // Out-of-range positions are dropped entirely, including the forward to the outer
        // listener.
        if (childCount != 0 && position >= 0 && position < childCount) {
            tabLayout.tabStrip.setScrollPosition(position, positionOffset);
            View tab = tabLayout.tabStrip.getChildAt(position);
            // The layout scroll follows the swipe: a tab 120 px wide at offset 0.5 shifts by 60
            // px.
            tabLayout.scrollToTab(position, tab != null ? (int) (tab.getWidth() * positionOffset) : 0);
            if (tabLayout.pageChangeListener != null) {
                tabLayout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
