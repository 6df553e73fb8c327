/*
 * Runs on a background thread to give Localytics a customer id of "User" plus the stored user id,
 * with a usertype identifier. It only does so when no id starting with "User" is set yet and both
 * stored values are non-empty.
 */
package com.calsalix.analytics;

import android.os.AsyncTask;

import com.calsalix.util.StringUtils;
import com.localytics.android.Localytics;

final class CustomerIdSyncTask extends AsyncTask {



    protected Object syncInBackground(Void... params) {

        String currentId = Localytics.getCustomerId();
        if (currentId == null || !currentId.startsWith("User")) {
            String id = EventTracker.currentUserId();
            String usertype = EventTracker.currentUserType();
            if(!StringUtils.isEmpty( id ) && !StringUtils.isEmpty( usertype ) ){

                Localytics.setCustomerId("User" + id);
                Localytics.setIdentifier("usertype",usertype);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // syncCustomerIdentity passes a Void[], so this cast holds for that caller.
        return syncInBackground( (Void[]) params);

    }
}
