/*
 * Keeps CheckboxListAdapter's checkedItems in step with its checkboxes. Each toggle adds or
 * removes the item at the position stored in the checkbox's tag.
 */
package com.calsalix.adapter;

import android.widget.CompoundButton;

class CheckboxCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final CheckboxListAdapter adapter;

    CheckboxCheckedListener(CheckboxListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean
                isChecked) {
        if (isChecked) {
            // The tag is the Integer position that getView sets before it attaches this listener,
            // so the cast relies on that order.
            adapter.checkedItems.add(adapter.getItem((Integer) buttonView.getTag()));
        } else {
            adapter.checkedItems.remove(adapter.getItem((Integer) buttonView.getTag()));
        }
    }
}
