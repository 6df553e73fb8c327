package com.calsalix.connect;

class SimpleTabColorizer implements IndicatorColorizer {
    private int[] indicatorColors;

    SimpleTabColorizer() {
    }

    @Override
    public final int getIndicatorColor(int i) {
        return indicatorColors[i % indicatorColors.length];
    }

    void setIndicatorColors(int... iArr) {
        indicatorColors = iArr;
    }
}
