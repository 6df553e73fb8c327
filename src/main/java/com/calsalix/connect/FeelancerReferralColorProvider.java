/*
 * Supplies one indicator color, white from the app's resources, for every position; the position
 * argument is ignored.
 */
package com.calsalix.connect;

class FeelancerReferralColorProvider implements IndicatorColorizer {

    final FeelancerReferralActivity activity;

    FeelancerReferralColorProvider(FeelancerReferralActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getIndicatorColor(int position) {
        return activity.getResources().getColor(R.color.white);
    }
}
