/*
 * Tab row for a ViewPager. setViewPager builds one bold white TextView per page title inside
 * tabStrip, puts a TabClickListener on each tab and a TabPageChangeListener on the pager.
 * scrollToTab moves the row. distributeEvenly is read only while tabs are built, so set it before
 * calling setViewPager.
 */
package com.calsalix.connect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of a ViewPager, over a SlidingTabStrip that draws the
 * indicator under the selected tab. A tap on a tab selects its page; TabPageChangeListener keeps
 * the strip in step with the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    final SlidingTabStrip tabStrip;
    ViewPager viewPager;
    ViewPager.OnPageChangeListener pageChangeListener;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the strip to the full width when the tabs are narrower than the
        // view, which even distribution needs.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(IndicatorColorizer colorizer) {
        tabStrip.setCustomColorizer(colorizer);
    }

    public void setViewPager(ViewPager pager) {
        // Old tabs are removed, so a second call does not add a second row of tabs.
        tabStrip.removeAllViews();
        viewPager = pager;
        pager.addOnPageChangeListener(new TabPageChangeListener(this));
        PagerAdapter adapter = pager.getAdapter();
        // 12 dp in pixels; at density 2.0 this is 24 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setTextColor(Color.WHITE);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new TabClickListener(this));
            // Only the pager's current page starts selected.
            tab.setSelected(i == pager.getCurrentItem());
            // When even, width 0 and weight 1 share the width equally; otherwise each tab wraps
            // its text with weight 0.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(distributeEvenly ? 0 : LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, distributeEvenly ? 1 : 0));
        }
    }

    /** Scrolls the row so that the tab, moved on by offset pixels, starts at the left edge. */
    void scrollToTab(int position, int offset) {
        View tab = tabStrip.getChildAt(position);
        // A position with no tab gives null, and nothing scrolls.
        if (tab != null) {
            // Example: a tab whose left edge is at 300 px, with offset 50, scrolls the row to 350
            // px.
            scrollTo(tab.getLeft() + offset, 0);
        }
    }
}
