/*
 * Matches app contacts against the device address book in two stages. The email field of each
 * input Contact is used as a hash key for a local database lookup. That lookup returns rows with
 * real emails, and those emails are then queried in the device's Email data. Each device row
 * completes the caller's original Contact with a display name, email and thumbnail, and only
 * contacts found in both stages are returned. The database helper and cursor are closed in finally
 * whatever happens.
 */
package com.calsalix.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.MediaStore;

import com.calsalix.adapter.DatabaseHelper;
import com.calsalix.model.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactMatcher {

  private DatabaseHelper adapter;
  private final static String TAG = ContactMatcher.class.getName();


  /**
   * Looks the given contacts up in the local database and completes the matches
   * with name, email and photo from the device's contacts.
   */
  public List<Contact> matchContacts(Context context, List<Contact> contactList) {
    Cursor c = null;
    List<Contact> matches= new ArrayList<Contact>();
    List<String> emailHashKeys = new ArrayList<String>();
    Map<String, Contact> emailToContactMap = new HashMap<String, Contact>();
    Map<String, Contact> hashKeyToContactMap = new HashMap<String, Contact>();
    Bitmap bitmap = null;
    Uri contactUri = null;
    // A null or empty input is returned as is, not replaced with an empty list.
    if(contactList==null || contactList.size()==0){
      return contactList;
    }else{
      for (int i = 0; i < contactList.size(); i++) {
        // Contacts with an empty value are skipped. If two contacts share a key, the later one
        // replaces the earlier in the map.
        if (!StringUtils.isEmpty(contactList.get(i).getEmail())) {
          emailHashKeys.add(contactList.get(i).getEmail());
          hashKeyToContactMap.put(contactList.get(i).getEmail(),
              contactList.get(i));
        }
      }
    }
    try {
      adapter = new DatabaseHelper(context);

      // From here contactList holds the database rows, not the caller's contacts.
      contactList = adapter.getContactsByHashKeys(emailHashKeys);
      emailHashKeys = new ArrayList<String>();

      // If the database finds nothing, that result (possibly null or empty) is returned instead of
      // the matches list.
      if(contactList==null || contactList.size()==0){
        return contactList;
      }

      for (int i = 0; i < contactList.size(); i++) {
        // Links each database row's real email back to the caller's Contact through the row's hash
        // key, so the caller's object is what gets completed and returned; the entry is null if no
        // input contact had that key.
        emailToContactMap.put(contactList.get(i).getEmail(),
            hashKeyToContactMap.get(contactList.get(i).getHashKey()));
        emailHashKeys.add(contactList.get(i).getEmail());
      }
      // The number of "?" marks equals emailHashKeys.size(), so the placeholders pair one-to-one
      // with the selection arguments passed below.
      String placeholders = AppUtils.buildPlaceholders(emailHashKeys);
      ContentResolver resolver = context.getContentResolver();
      c = resolver.query(
          Email.CONTENT_URI,
          null,
          Email.DATA1 + " IN (" + placeholders + ")",
          emailHashKeys.toArray(new String[emailHashKeys.size()]), null);
      if (c != null) {
        Map<String, String> seenEmails = new HashMap<String, String>();
        while (c.moveToNext()) {
          try {
            String name = c
                .getString(c
                    .getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME));

            String email = c
                .getString(c.getColumnIndexOrThrow(Email.DATA1));

            // The device can hold several rows with the same email. Only the first is used, so
            // each email adds at most one entry to matches.
            if (seenEmails.get(email) == null) {
              seenEmails.put(email, email);
            }else{
              continue;
            }
            String url = c.getString(c
                .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Photo.PHOTO_THUMBNAIL_URI));
            Contact matchingContact = emailToContactMap.get(email);
            if(matchingContact !=null){
              if(matchingContact.getFirstName()==null || !matchingContact.getFirstName().isEmpty()) {
                matchingContact.setFirstName(name);
              }
              matchingContact.setEmail(email);

              // A thumbnail is loaded only when the contact has no photo and the row has a URI; a
              // failed load drops just this row through the inner catch.
              if (matchingContact.getPhoto()==null &&
                  !StringUtils.isEmpty(url)) {
                contactUri = Uri.parse(url);
                bitmap = MediaStore.Images.Media.getBitmap(
                    resolver, contactUri);
                matchingContact.setPhoto(bitmap);
              }
              matches.add(matchingContact);
            }
          } catch (Exception e) {
            // Logs the error and moves on to the next cursor row, so one bad row does not stop the
            // loop.
            Logger.logError(TAG, e.getMessage(), e);
          }
        }
      }

    } catch (Exception e) {
      Logger.logError(TAG, e.getMessage(), e);
    } finally {
      if (c != null && !c.isClosed()) {
        c.close();
      }
      if(adapter!=null) {
        adapter.close();
      }

    }
    return matches;
  }

}
