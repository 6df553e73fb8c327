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
        setWillNotDraw(false);
        float f = getResources().getDisplayMetrics().density;
        TypedValue typedValue = new TypedValue();
        // android.R.attr.colorForeground
        context.getTheme().resolveAttribute(16842800, typedValue, true);
        defaultBottomBorderColor = setColorAlpha(typedValue.data, (byte) 38);
        defaultColorizer = new SimpleTabColorizer();
        defaultColorizer.setIndicatorColors(0xFF33B5E5);
        bottomBorderThickness = (int) (0.0f * f);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);
        selectedIndicatorThickness = (int) (3.0f * f);
        indicatorPaint = new Paint();
    }

    private static int setColorAlpha(int i, byte b) {
        return Color.argb(b, Color.red(i), Color.green(i), Color.blue(i));
    }

    private static int blendColors(int i, int i2, float f) {
        float f2 = 1.0f - f;
        return Color.rgb((int) ((((float) Color.red(i)) * f) + (((float) Color.red(i2)) * f2)), (int) (((float) Color.green(i2)) * f2 + (f * ((float) Color.green(i)))), (int) (((float) Color.blue(i2)) * f2 + (((float) Color.blue(i)) * f)));
    }

    void setScrollPosition(int i, float f) {
        selectedPosition = i;
        selectionOffset = f;
        invalidate();
    }

    void setCustomColorizer(IndicatorColorizer indicatorColorizer) {
        customColorizer = indicatorColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... iArr) {
        customColorizer = null;
        defaultColorizer.setIndicatorColors(iArr);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int childCount = getChildCount();
        IndicatorColorizer indicatorColorizer = customColorizer != null ? customColorizer : defaultColorizer;
        if (childCount > 0) {
            View childAt = getChildAt(selectedPosition);
            int left = childAt.getLeft();
            int right = childAt.getRight();
            int indicatorColor = indicatorColorizer.getIndicatorColor(selectedPosition);
            if (selectionOffset > 0.0f && selectedPosition < getChildCount() - 1) {
                int indicatorColor2 = indicatorColorizer.getIndicatorColor(selectedPosition + 1);
                if (indicatorColor != indicatorColor2) {
                    indicatorColor = blendColors(indicatorColor2, indicatorColor, selectionOffset);
                }
                View childAt2 = getChildAt(selectedPosition + 1);
                left = (int) (((1.0f - selectionOffset) * ((float) left)) + (selectionOffset * ((float) childAt2.getLeft())));
                right = (int) (((1.0f - selectionOffset) * ((float) right)) + (selectionOffset * ((float) childAt2.getRight())));
            }
            indicatorPaint.setColor(indicatorColor);
            canvas.drawRect((float) left, (float) (height - selectedIndicatorThickness), (float) right, (float) height, indicatorPaint);
        }
        canvas.drawRect(0.0f, (float) (height - bottomBorderThickness), (float) getWidth(), (float) height, bottomBorderPaint);
    }
}
