/*
 * Loads the next page of address-book contacts when the referral list is scrolled to its last row.
 */
package com.calsalix.connect;

import android.widget.AbsListView;

class ReferralScrollListener implements AbsListView.OnScrollListener {

    final ReferralContactsFragment fragment;

    ReferralScrollListener(ReferralContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int first, int count, int total) {
        if ((first + count) == total && fragment.hasMore) {
            // The flag is cleared first so scroll callbacks trigger only one load; loadContacts
            // sets it again when it accepts a contact. Passing null drops any search filter.
            fragment.hasMore = false;
            fragment.loadContacts(null);


        }
    }
}
