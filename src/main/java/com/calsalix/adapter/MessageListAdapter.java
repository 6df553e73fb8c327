/*
 * Lists HistoryEntry messages as rows of an image and a "title--relative time" text. The adapter
 * keeps its own items list, and getCount, getItem and getView all read from it rather than from
 * ArrayAdapter's storage. addAll feeds both stores.
 */
package com.calsalix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalix.connect.R;
import com.calsalix.model.HistoryEntry;
import com.calsalix.util.AppConstants;
import com.calsalix.util.DateHelper;
import com.calsalix.util.Logger;

import java.util.Collection;
import java.util.List;

public class MessageListAdapter extends ArrayAdapter {
    private static final String TAG = MessageListAdapter.class.getCanonicalName();
    private final Activity activity;
    private List items;
    private LayoutInflater inflater;

    public MessageListAdapter(Activity context, List items) {
        // No list is passed to super, so ArrayAdapter starts with its own empty storage, separate
        // from items.
        super(context,R.layout.single_message);
        this.activity = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public HistoryEntry getMessageAt(int position){
        return (HistoryEntry)items.get(position);
    }

    /**
     * Adds to items, which drives getCount, and also forwards to ArrayAdapter.addAll, which by
     * default notifies observers of the change.
     */
    @Override
    public void addAll(Collection col){
        items.addAll(col);
        super.addAll(col);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is ignored, so each row is
        // built from scratch.
        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.single_message, null, true);

            TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);

            ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
            HistoryEntry message = getMessageAt(position);
            // The row text is the job title, two dashes, and the creation date shown as relative
            // time, parsed with the app's simple date pattern.
            txtTitle.setText(message.getJobTitle()+"--"+DateHelper.getRelativeTime(message.getCreatedDate(),AppConstants.SIMPLE_DATE_FORMAT_PATTERN));

            imageView.setImageResource(message.getImageResource());
            view = rowView;
        }catch(Exception ex){
            Logger.error(TAG,"Exception while getting view for Message Listener",ex);
        }
        return view;
    }
}
