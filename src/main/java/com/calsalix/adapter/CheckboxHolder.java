/*
 * Caches a row's checkbox so CheckboxListAdapter can skip the lookup when a row is recycled.
 */
package com.calsalix.adapter;

import android.widget.CheckBox;

class CheckboxHolder {
    final CheckboxListAdapter owner;
    CheckBox checkBox;

    CheckboxHolder(CheckboxListAdapter owner) {
        this.owner = owner;
    }
}
