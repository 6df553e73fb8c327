/*
 * Click handler for tab views: it finds the clicked view's index among the strip's children by
 * identity and moves the pager to that page. A view that isn't in the strip is ignored.
 */
package com.calsalix.connect;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout tabLayout;

    TabClickListener(SlidingTabLayout slidingTabLayout) {
        tabLayout = slidingTabLayout;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
            if (view == tabLayout.tabStrip.getChildAt(i)) {
                tabLayout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
