/*
 * Runs on the IntentService worker thread and does work only for the upload-contacts action. It
 * reads every email row of the device contacts and keeps each one in a map keyed by its hash. It
 * then posts the list of hashes, with the user's mail id and auth headers, and rebuilds the local
 * contacts table from the hashes the backend returns. The table is only touched after the answer's
 * matches have been read. On success the sync time is recorded; on any failure the error is logged
 * and tagged as a failed sync.
 */
package com.calsalix.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;

import com.calsalix.adapter.DatabaseHelper;
import com.calsalix.analytics.EventTracker;
import com.calsalix.connect.ApplicationContext;
import com.calsalix.util.AppConstants;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;
import com.calsalix.util.Sha256Hasher;
import com.calsalix.util.StringUtils;
import com.calsalix.util.stream.HttpResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads the address book. Each email of the device's contacts is hashed; the hashes go to the
 * backend, which answers the ones that belong to its users ("matches"), and the contacts table is
 * refilled with {hashKey, name, email} of those, so ContactMatcher can turn the hashed mail ids the
 * backend sends back into names.
 */
public class UploadContactService extends IntentService {

    private static final String TAG = UploadContactService.class.getName();

    public UploadContactService() {
        super("UploadContactService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action ends the call without doing any work.
        if (intent == null || !AppConstants.ACTION_UPLOAD_CONTACTS.equals(intent.getAction())) {
            return;
        }
        Cursor cursor = null;
        try {
            // The map is keyed by hash, so two contacts with the same email keep only the last row
            // read, while hashKeys still receives that hash twice.
            Map<String, JSONObject> contacts = new HashMap<>();
            JSONArray hashKeys = new JSONArray();
            // Email.CONTENT_URI gives one row per address, so a contact with two addresses is read
            // twice. Column 0 is the display name and column 1 the address.
            cursor = getContentResolver().query(Email.CONTENT_URI,
                    new String[]{ContactsContract.Data.DISPLAY_NAME, Email.DATA1}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String email = cursor.getString(1);
                // Rows without an address are skipped, because there is nothing to hash.
                if (StringUtils.isEmpty(email)) {
                    continue;
                }
                // The hash is both the map key and the value sent, so the hashes the backend
                // returns can be looked up in contacts.
                String hashKey = Sha256Hasher.hash(email);
                contacts.put(hashKey, new JSONObject().put("hashKey", hashKey).put("name", cursor.getString(0)).put("email", email));
                hashKeys.put(hashKey);
            }
            JSONObject request = new JSONObject();
            request.put("mailId", intent.getStringExtra(AppConstants.MAILID));
            request.put("contacts", hashKeys);
            // getImageStore supplies the JSON post and the auth headers. The call returns the
            // response directly, so this worker thread waits for it.
            HttpResponse response = ApplicationContext.getInstance().getImageStore().postJson(
                    "https://android.jobboard.example/rest/v3/user/uploadcontacts", request.toString(),
                    ApplicationContext.getInstance().getImageStore().createAuthHeaders(AppUtils.getUserId(this), AppUtils.getToken(this)));
            // An answer without "result" or "matches" throws here and goes to the catch before the
            // table is changed.
            JSONArray matches = response.getJson().getJSONObject("result").getJSONArray("matches");
            JSONArray matched = new JSONArray();
            for (int i = 0; i < matches.length(); i++) {
                // Each returned hash is turned back into the full {hashKey, name, email} object
                // held in contacts. A hash that was not sent in this call finds no entry.
                matched.put(contacts.get(matches.getString(i)));
            }
            DatabaseHelper db = new DatabaseHelper(this);
            // Deleting before saving replaces the whole table, so contacts the backend no longer
            // matches disappear.
            db.deleteContacts();
            db.saveContacts(matched);
            db.close();
            // This is reached only after the save, so the stored time marks the last complete
            // sync.
            AppUtils.setLongPreference(this, "pref_last_contact_sync_time", System.currentTimeMillis());
            EventTracker.tagContactsSync("success");
        } catch (Exception e) {
            // Every failure, from the contacts query through the save, ends up here and is tagged
            // "failure".
            Logger.logError(TAG, e.getMessage(), e);
            EventTracker.tagContactsSync("failure");
        } finally {
            // The cursor is closed in finally, so it is released even when the upload fails.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
