/*
 * Hosts the login flow in fragments, starting with SocialLoginFragment, and keeps the up button in
 * step with the fragment back stack. onCreate stores the activity in a static context field that
 * the static progress helpers use, so they work only after onCreate, and hideProgress needs a
 * prior showProgress. Activity results go to the fragment tagged "profilefragment" for request
 * code 28 and otherwise to the fragment under the social network tag string. When no user type is
 * stored, onCreate also launches CalsalixWizard.
 */
package com.calsalix.connect;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calsalix.util.AppUtils;

public class LoginActivity extends BaseActivity implements
        android.support.v4.app.FragmentManager.OnBackStackChangedListener {

    static Context context;
    private static ProgressDialog progressDialog;

    /**
     * Each call creates a new dialog and overwrites the static reference, so hideProgress
     * dismisses only the latest one. The dialog cannot be cancelled by back or by touches outside
     * it.
     */
    protected static void showProgress(String body) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(body);
        progressDialog.setCancelable(false);
        // disable dismiss by tapping outside of the dialog
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    protected static void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * The up button shows while at least one back stack entry exists and hides at zero.
     */
    private void updateBackButton() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void onBackStackChanged() {
        updateBackButton();
    }

    public void restart() {
        Intent i = new Intent(context, LoginActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 28 goes to the profile fragment; every other code goes to the fragment
        // under the literal tag "SocialIntegrationMain.SOCIAL_NETWORK_TAG". If the fragment is not
        // found, the result is dropped.
        if (requestCode == 28)
        {

            Fragment fragement = getSupportFragmentManager().findFragmentByTag(
                    "profilefragment");
            if (fragement != null) {
                fragement.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            Fragment fragement = getSupportFragmentManager().findFragmentByTag(
                    "SocialIntegrationMain.SOCIAL_NETWORK_TAG");
            if (fragement != null) {
                fragement.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Must be set before the preference read below and any call to the static progress
        // helpers.
        LoginActivity.context = this;
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        updateBackButton();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
        getSupportActionBar().hide();
        String user_type = AppUtils.getStringPreference(LoginActivity.context,
                "user_type", null);
        // CLEAR_TASK with NEW_TASK clears the task the wizard starts in. onCreate still goes on to
        // add the login fragment.
        if (user_type == null) {
            Intent intent = new Intent(LoginActivity.context,
                    CalsalixWizard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would duplicate it.
        if (savedInstanceState == null) {
            // Add the fragment on initial activity setup
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    new SocialLoginFragment()).commit();
        }

    }

}
