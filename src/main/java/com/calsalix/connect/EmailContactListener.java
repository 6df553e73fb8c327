/*
 * Sends an email to one seeker address when a view is clicked, taking the subject and body from
 * fields that FreelancerDetailsLoader filled on its fragment. An analytics event is recorded
 * before the mail-app chooser opens.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;

class EmailContactListener implements View.OnClickListener {
    final FreelancerDetailsLoader loader;
    final String email;

    EmailContactListener(FreelancerDetailsLoader loader, String email) {
        this.loader = loader;
        this.email = email;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL,
                new String[]{email});
        i.putExtra(Intent.EXTRA_SUBJECT, loader.fragment.mailSubject);
        i.putExtra(Intent.EXTRA_TEXT, loader.fragment.mailBody);
        // The message/rfc822 type narrows the chooser to apps that handle mail.
        i.setType("message/rfc822");
        EventTracker.tagSendReferenceEmail("employer", "first_level");
        loader.fragment.startActivity(Intent.createChooser(i,
                "Choose an Email client :"));
    }
}
