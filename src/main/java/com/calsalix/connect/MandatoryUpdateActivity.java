/*
 * Shows an update screen that has no action bar and whose getstarted button is handled by
 * MandatoryUpdateClickListener. It extends AppCompatActivity directly rather than BaseActivity,
 * and it records the MandatoryUpdate screen view on each resume.
 */
package com.calsalix.connect;

import android.os.Bundle;

import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.util.Logger;

public class MandatoryUpdateActivity extends android.support.v7.app.AppCompatActivity {

    private static final String TAG = MandatoryUpdateActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A setup failure is only logged, leaving the screen without a button handler.
        try {
            setContentView(R.layout.mandatory_update);
            getSupportActionBar().hide();
            findViewById(R.id.getstarted).setOnClickListener(new MandatoryUpdateClickListener(this));
        } catch (Exception e) {
            Logger.error(TAG, e.toString(), e);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.trackScreen(ScreenName.MandatoryUpdate.name());
    }

}
