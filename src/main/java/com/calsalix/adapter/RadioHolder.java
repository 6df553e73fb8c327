/*
 * Caches a radio row's button and value label so RadioListAdapter can reuse them across recycled
 * views.
 */
package com.calsalix.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

class RadioHolder {
    final RadioListAdapter owner;
    RadioButton radioButton;
    TextView textView;

    RadioHolder(RadioListAdapter owner) {
        this.owner = owner;
    }
}
