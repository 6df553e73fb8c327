/*
 * Flips the login screen between its two modes on each tap. It inverts the fragment's isSignUpMode
 * flag and relabels the three provider buttons and the toggle prompt to match.
 */
package com.calsalix.connect;

import android.view.View;
import android.widget.Button;

class SignUpToggleListener implements View.OnClickListener {
    final SocialLoginFragment fragment;

    SignUpToggleListener (SocialLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // The flag lives on the fragment and starts false there, so the first tap always takes
        // this branch.
        if (!fragment.isSignUpMode) {
            fragment.isSignUpMode = true;
            ((Button) fragment.rootView.findViewById(R.id.gp)).setText("Sign In With Google");
            ((Button) fragment.rootView.findViewById(R.id.fb)).setText("Sign In With Facebook");
            ((Button) fragment.rootView.findViewById(R.id.ln)).setText("Sign In With Linkedin");
            // The buttons are looked up by id from rootView on every tap, so the fragment's view
            // must already exist when the toggle is clicked.
            fragment.signToggleText.setText("New to Workvista? Sign Up here");
        } else {
            fragment.isSignUpMode = false;
            ((Button) fragment.rootView.findViewById(R.id.gp)).setText("Sign Up With Google");
            ((Button) fragment.rootView.findViewById(R.id.fb)).setText("Sign Up With Facebook");
            ((Button) fragment.rootView.findViewById(R.id.ln)).setText("Sign Up With Linkedin");
            fragment.signToggleText.setText("Already have account? Sign In here");
        }
    }
}
