/*
 * Handles taps on the three social login buttons by view id. It records the chosen provider on the
 * fragment and then starts that provider's path.
 */
package com.calsalix.connect;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
    final SocialLoginFragment fragment;

    LoginButtonClickListener (SocialLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gp:
                // Google skips loginWithNetwork and goes straight to the profile screen with
                // request code 0.
                fragment.loginProvider = "google";
                fragment.showProfileFragment(0);
                break;
            case R.id.fb:
                fragment.loginProvider = "facebook";
                // The provider is set before the login call because showProfileFragment later
                // passes loginProvider to the profile screen.
                fragment.loginWithNetwork(4);
                break;
            case R.id.ln:
                fragment.loginProvider = "linkedin";
                fragment.loginWithNetwork(2);
                break;
        }
    }
}
