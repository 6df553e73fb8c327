/*
 * Binds Contact rows for one Job, setting name and email and configuring the invite button from
 * the contact's referred flag. Each bind attaches a new ReferClickListener that uses this
 * adapter's context, fragment and job.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calsalix.connect.BaseFragment;
import com.calsalix.connect.R;
import com.calsalix.model.Contact;
import com.calsalix.model.Job;

import java.util.List;

/**
 * People the seeker can refer for a job: the backend's suggestions (matched to the address book)
 * or the address book itself. Each row shows name and email; "Refer" mails the job to the person.
 */
public class RecommendAdapter extends ArrayAdapter<Contact> {

    /**
     * These fields are package-visible so ReferClickListener can build the email and start the
     * chooser through the fragment.
     */
    final Context context;
    final BaseFragment fragment;
    final Job job;
    private final int layoutId;

    public RecommendAdapter(Context context, int layoutId, List<Contact> contacts, BaseFragment fragment, Job job) {
        super(context, layoutId, contacts);
        this.context = context;
        this.layoutId = layoutId;
        this.fragment = fragment;
        this.job = job;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, but the views are still found by id on every bind.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        Contact contact = getItem(position);
        ((TextView) row.findViewById(R.id.connectionName)).setText(contact.getFirstName());
        ((TextView) row.findViewById(R.id.emailId)).setText(contact.getEmail());
        TextView invite = (TextView) row.findViewById(R.id.invite);
        // A person already referred for this job cannot be referred again.
        invite.setText(contact.isReferred() ? R.string.referred : R.string.refer);
        invite.setEnabled(!contact.isReferred());
        // Replacing the listener on every bind keeps a recycled row from acting on the contact it
        // showed before.
        invite.setOnClickListener(new ReferClickListener(this, contact));
        return row;
    }
}
