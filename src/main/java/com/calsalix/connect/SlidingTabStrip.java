/*
 * Horizontal row of tab views that draws its own underline beneath the selected tab, plus a
 * full-width bottom border. The owner reports pager progress through setScrollPosition as a tab
 * index and a 0–1 fraction toward the next tab. onDraw uses that to slide the underline between
 * the two tabs and blend their colours. Colours come from a custom colorizer when one is set, or
 * else from the built-in SimpleTabColorizer.
 */
package com.calsalix.connect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {
    private IndicatorColorizer customColorizer;
    private final int defaultBottomBorderColor;
    private final SimpleTabColorizer defaultColorizer;
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;
    private final int selectedIndicatorThickness;
    private final Paint indicatorPaint;
    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // LinearLayout normally skips onDraw; without this line neither the indicator nor the
        // border would be painted.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, typedValue, true);
        // Uses the theme's foreground colour with alpha 38 out of 255, which is about 15% opacity.
        defaultBottomBorderColor = setColorAlpha(typedValue.data, (byte) 38);
        defaultColorizer = new SimpleTabColorizer();
        // Starts with a single colour, so every tab gets the same indicator until other colours
        // are set.
        defaultColorizer.setIndicatorColors(0xFF33B5E5);
        // 0 dp gives a border of zero height, so the border rectangle in onDraw covers no pixels.
        bottomBorderThickness = (int) (0.0f * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);
        // Converts 3 dp to pixels; at density 2.0 the underline is 6 px tall.
        selectedIndicatorThickness = (int) (3.0f * density);
        indicatorPaint = new Paint();
    }

    private static int setColorAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * ratio is the weight of color1. With ratio 0.25, reds of 200 and 100 give 200×0.25 + 100×0.75
     * = 125. Color.rgb makes the result fully opaque.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1.0f - ratio;
        return Color.rgb((int) ((Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio)), (int) (Color.green(color2) * inverseRatio + (ratio * Color.green(color1))), (int) (Color.blue(color2) * inverseRatio + (Color.blue(color1) * ratio)));
    }

    /**
     * position is the tab on the left, and positionOffset runs from 0 on that tab toward 1 on the
     * next.
     */
    void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    void setCustomColorizer(IndicatorColorizer indicatorColorizer) {
        customColorizer = indicatorColorizer;
        invalidate();
    }

    /**
     * Clearing the custom colorizer makes onDraw fall back to the default one that holds these
     * colours.
     */
    void setSelectedIndicatorColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int childCount = getChildCount();
        IndicatorColorizer indicatorColorizer = customColorizer != null ? customColorizer : defaultColorizer;
        if (childCount > 0) {
            // selectedPosition has to be a valid child index here, because the tab's bounds are
            // read directly.
            View selectedTab = getChildAt(selectedPosition);
            int left = selectedTab.getLeft();
            int right = selectedTab.getRight();
            int indicatorColor = indicatorColorizer.getIndicatorColor(selectedPosition);
            // Interpolation happens only mid-scroll and only when a next tab exists; the last tab
            // draws at its own bounds.
            if (selectionOffset > 0.0f && selectedPosition < getChildCount() - 1) {
                int nextColor = indicatorColorizer.getIndicatorColor(selectedPosition + 1);
                if (indicatorColor != nextColor) {
                    // nextColor is weighted by the offset, so offset 0 gives the current tab's
                    // colour and offset 1 gives the next tab's.
                    indicatorColor = blendColors(nextColor, indicatorColor, selectionOffset);
                }
                View nextTab = getChildAt(selectedPosition + 1);
                // Linear interpolation of the edges: a left edge at 0 and a next left edge at 200
                // give 100 at offset 0.5.
                left = (int) (((1.0f - selectionOffset) * left) + (selectionOffset * nextTab.getLeft()));
                right = (int) (((1.0f - selectionOffset) * right) + (selectionOffset * nextTab.getRight()));
            }
            indicatorPaint.setColor(indicatorColor);
            canvas.drawRect(left, height - selectedIndicatorThickness, right, height, indicatorPaint);
        }
        // The border is drawn after the indicator, so where they overlap it paints on top.
        canvas.drawRect(0.0f, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }
}
