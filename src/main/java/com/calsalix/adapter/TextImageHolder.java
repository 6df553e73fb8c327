/*
 * Holds an ImageView and a TextView together with a reference to its owning IconListAdapter.
 */
package com.calsalix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TextImageHolder {
    final IconListAdapter owner;
    ImageView imageView;
    TextView textView;

    TextImageHolder(IconListAdapter owner) {
        this.owner = owner;
    }
}
