/*
 * Built per row with one Contact. A click fills an ACTION_SEND intent from string resources that
 * take the contact's first name and the job's headline and tiny URL. It then tags analytics, marks
 * the contact referred and refreshes the list before the chooser starts.
 */
package com.calsalix.adapter;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.connect.R;
import com.calsalix.model.Contact;

/**
 * Refers a person for the adapter's job: an email with the job's title and link, sent through the
 * chooser; the row then shows the person as referred.
 */
class ReferClickListener implements View.OnClickListener {

    final RecommendAdapter adapter;
    final Contact contact;

    ReferClickListener(RecommendAdapter adapter, Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{contact.getEmail()});
        email.putExtra(Intent.EXTRA_SUBJECT, adapter.context.getString(R.string.refer_mail_subject, adapter.job.getHeadline()));
        email.putExtra(Intent.EXTRA_TEXT, adapter.context.getString(R.string.refer_mail_body, contact.getFirstName(),
                adapter.job.getHeadline(), adapter.job.getTinyUrl()));
        // The message/rfc822 type limits the chooser to apps that handle email.
        email.setType("message/rfc822");
        EventTracker.tagSeekerRecommendationAction("refer");
        // The contact is marked referred when the chooser opens, whether or not a mail is actually
        // sent.
        contact.setReferred(true);
        // Rebinding the rows turns this contact's button to the referred text and disables it.
        adapter.notifyDataSetChanged();
        // Started through the fragment, so the fragment must still be attached to an activity.
        adapter.fragment.startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }
}
