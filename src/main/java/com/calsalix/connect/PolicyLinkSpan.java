/*
 * Clickable span inside the terms text. A click opens the fragment's web dialog with the terms
 * page when the span's name is "Terms and Conditions" (any letter case), and with the privacy page
 * for any other name, including null.
 */
package com.calsalix.connect;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class PolicyLinkSpan extends ClickableSpan {
    final SocialLoginFragment fragment;
    String linkName;

    public PolicyLinkSpan(SocialLoginFragment fragment, String linkName) {
        this.fragment = fragment;
        this.linkName = linkName;
    }

    @Override
    public void onClick(View widget) {

        if (linkName != null && linkName.equalsIgnoreCase("Terms and Conditions")) {
            fragment.showTermsDialog(fragment.context, "http://assets.example/live/assets/connect/1.5/tnc.html");
        } else {
            fragment.showTermsDialog(fragment.context, "http://assets.example/live/assets/connect/1.5/policy.html");
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the underline is set. ClickableSpan's own updateDrawState is not called, so the
        // link color it would apply is not set here.
        ds.setUnderlineText(true);
    }
}
