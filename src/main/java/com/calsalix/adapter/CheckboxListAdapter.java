/*
 * Shows DetailItem entries as a list of checkboxes and remembers which items are checked. getView
 * binds each row's text and checked state from checkedItems, tags the checkbox with its position,
 * and then attaches a fresh CheckboxCheckedListener that updates checkedItems on each toggle.
 * getCheckedItems exposes that selection to callers.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.calsalix.connect.R;
import com.calsalix.model.DetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a CheckboxListAdapter with List item holders.
 *
 */
public class CheckboxListAdapter extends ArrayAdapter {
    private Context context;
    private List items;
    private LayoutInflater inflater;
    private int resourceId;
    private CheckboxHolder holder;
    private DetailItem currentItem;

    /**
     * Shared with CheckboxCheckedListener. It holds DetailItem objects matched through equals by
     * contains and remove, so the selection follows item equality rather than row position.
     */
    List checkedItems = new ArrayList();

    public CheckboxListAdapter(Context context, int resource, List<DetailItem> items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
        this.resourceId = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the live list, so callers also see any later toggles.
     */
    public List getCheckedItems(){
        return checkedItems;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentItem = (DetailItem) getItem(position);

        // Only a newly inflated row gets a new holder; a recycled row reuses the holder kept in
        // its tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new CheckboxHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemid);
            convertView.setTag(holder);
        } else {
            holder = (CheckboxHolder) convertView.getTag();
        }

        holder.checkBox.setText(currentItem.getText());
        // CheckboxCheckedListener reads this position tag to find the item to add or remove.
        holder.checkBox.setTag(position);
        // A recycled checkbox shows this item's state; the old listener is dropped first so
        // setting it changes no selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedItems.contains(currentItem));

        holder.checkBox.setOnCheckedChangeListener(new CheckboxCheckedListener(this));
        return convertView;
    }
}
