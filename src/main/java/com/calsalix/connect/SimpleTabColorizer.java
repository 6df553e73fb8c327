/*
 * Cycles through a set colour array by taking the position modulo its length; with colours A and
 * B, positions 0, 1, 2 give A, B, A.
 */
package com.calsalix.connect;

class SimpleTabColorizer implements IndicatorColorizer {
    private int[] indicatorColors;

    SimpleTabColorizer() {
    }

    @Override
    public final int getIndicatorColor(int position) {
        // setIndicatorColors must have stored at least one colour before this is called.
        return indicatorColors[position % indicatorColors.length];
    }

    void setIndicatorColors(int... colors) {
        indicatorColors = colors;
    }
}
