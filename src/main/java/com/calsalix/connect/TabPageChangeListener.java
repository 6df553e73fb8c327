package com.calsalix.connect;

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
    public void onPageSelected(int i) {
        if (scrollState == 0) {
            tabLayout.tabStrip.setScrollPosition(i, 0.0f);
            tabLayout.scrollToTab(i, 0);
        }
        for (int i2 = 0; i2 < tabLayout.tabStrip.getChildCount(); i2++) {
            tabLayout.tabStrip.getChildAt(i2).setSelected(i == i2);
        }
        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageSelected(i);
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        int childCount = tabLayout.tabStrip.getChildCount();
        if (childCount != 0 && i >= 0 && i < childCount) {
            tabLayout.tabStrip.setScrollPosition(i, f);
            View childAt = tabLayout.tabStrip.getChildAt(i);
            tabLayout.scrollToTab(i, childAt != null ? (int) (((float) childAt.getWidth()) * f) : 0);
            if (tabLayout.pageChangeListener != null) {
                tabLayout.pageChangeListener.onPageScrolled(i, f, i2);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        scrollState = i;
        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageScrollStateChanged(i);
        }
    }
}
