/*
 * Gives the colour of the selection indicator for a tab position.
 */
package com.calsalix.connect;

public interface IndicatorColorizer {
    int getIndicatorColor(int i);
}
