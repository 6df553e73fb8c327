/*
 * Two-getter contract that lets different row types share one list adapter.
 */
package com.calsalix.model;

/**
 * A label and value row, as KeyValueAdapter shows it.
 */
public interface DisplayItem {
    String getDisplayText();

    String getText();
}
