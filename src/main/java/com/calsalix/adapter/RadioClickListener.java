/*
 * Makes the clicked row the RadioListAdapter's single selection and redraws the list so that only
 * that row shows as checked.
 */
package com.calsalix.adapter;

import android.view.View;

class RadioClickListener implements View.OnClickListener {
    final RadioListAdapter adapter;
    final int position;

    RadioClickListener(RadioListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
