/*
 * Lets the user pick address-book contacts that have an e-mail address to refer for a job, with
 * paging on scroll and a name search. loadContacts queries the contacts provider for one page of
 * e-mail rows, filters and de-duplicates them, and appends them to the adapter. offset and hasMore
 * carry the paging state between calls. ReferralScrollListener calls it with no filter when the
 * list end is reached and hasMore is set, while onQueryTextChange restarts it from offset 0 with
 * the typed text. Queries, photo decoding and adapter updates all run on the calling thread.
 */
package com.calsalix.connect;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import com.calsalix.adapter.RecommendAdapter;
import com.calsalix.model.Contact;
import com.calsalix.model.Job;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;
import com.calsalix.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReferralContactsFragment extends BaseFragment implements SearchView.OnQueryTextListener {

    View rootView;
    SearchView searchView;
    private static String TAG = FeelancerReferralActivity.class.getName();
    private ListView listView;
    private Context context;
    RecommendAdapter adapter = null;
    private Job job;
    /**
     * Set by loadContacts only when a row is accepted; the scroll listener clears it before each
     * load, so a page with no accepted rows stops paging.
     */
    boolean hasMore = true;
    int offset = 0;
    /**
     * Rows per page, written into the query's LIMIT; offset grows by this after every load.
     */
    int pageSize = 15;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.freelancer_mail_referral, container, false);
        context = getActivity();
        try {
            // getLong gives 0 for a missing key, so without a job reference the lookup is skipped
            // and job stays null for the adapter.
            if (getArguments() != null && getArguments().getLong("jobRef") > 0) {
                Long jobRef = getArguments().getLong("jobRef");
                job = (Job) ApplicationContext.getInstance().getObjectStore().fetch(jobRef, Job.class);
                Map<String, String> attrs = new HashMap<String, String>();
                attrs.put("userId", AppUtils.getStringPreference(context, "id", null));
                attrs.put("jobId", job.getJobId());
            }
        } catch (Exception e) {
            Logger.logMessage(TAG, e.getMessage());
        }
        searchView = (SearchView) rootView.findViewById(R.id.myFilter);
        searchView.setOnQueryTextListener(this);
        listView = (ListView) rootView.findViewById(R.id.list);
        // The adapter starts empty. An empty list meets the scroll listener's end-of-list test (0
        // + 0 == 0), so its first callback loads page one.
        adapter = new RecommendAdapter(context, R.layout.referral_list, new ArrayList<Contact>(), this, job);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setTextFilterEnabled(true);
        listView.setOnScrollListener(new ReferralScrollListener(this));
        return rootView;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; results already
        // follow each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Every keystroke runs a full provider query synchronously on the calling thread, from
        // the first page, so a cleared box lists the first page again.
        offset = 0;
        adapter.clear();
        loadContacts(query);
        return false;
    }

    public void loadContacts(String filterText) {
        // Duplicates are caught only within this call, compared in lower case, so the same address
        // can appear on two different pages.
        Set<String> emailSet = new HashSet<String>();
        ContentResolver cr = context.getContentResolver();


        final String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.PHOTO_ID,
                ContactsContract.CommonDataKinds.Email.PHOTO_URI,
                ContactsContract.CommonDataKinds.Email.DATA1,
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.ACCOUNT_TYPE_AND_DATA_SET,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID};

        // Without a filter, rows whose e-mail data is empty are left out by the query.
        String clause = ContactsContract.CommonDataKinds.Email.DATA1 + " NOT LIKE ''";
        String[] selectionArgs = null;
        if (!StringUtils.isEmpty(filterText)) {
            // A filter replaces that clause and matches the name anywhere: "ann" becomes "%ann%"
            // and matches "Joanna". Rows with empty e-mail data are then no longer excluded by the
            // query.
            clause = ContactsContract.Data.DISPLAY_NAME + " LIKE ?";
            selectionArgs = new String[]{"%" + filterText + "%"};
            // A search always starts at row 0 and replaces the list already shown.
            offset = 0;
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        // Names that are not e-mail addresses first; paging is appended to the sort order
        String sortClause = "CASE WHEN "
                + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
                + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                + ", "
                +ContactsContract.CommonDataKinds.Email.DATA1
                + " COLLATE NOCASE"+
                " LIMIT "
                + pageSize
                + " OFFSET  "
                + offset;

        // This query overload takes no paging arguments, so paging travels in the sort order: with
        // pageSize 15, offset 15 returns sorted rows 16 to 30.
        Cursor cursor = cr.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                projection, clause, selectionArgs, sortClause
        );

        List<Contact> contactList = new ArrayList<Contact>();
        // An empty page adds nothing, but offset still advances and hasMore is left unchanged.
        if (cursor.moveToFirst()) {
            do {
                try {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME));
                    String photo = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.PHOTO_URI));
                    String accountType = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.ACCOUNT_TYPE_AND_DATA_SET));
                    String emailData = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA1));
                    String emailAddress = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA1));
                    // A row is kept only if its lower-cased address is new in this call and
                    // AppUtils accepts its account type, address and name.
                    if (emailSet.add(emailAddress.toLowerCase()) && AppUtils.isValidContactEmail(accountType, emailAddress, name)) {
                        // While filtering, hasMore is cleared so scrolling does not append
                        // unfiltered pages; without a filter, each accepted row sets it again.
                        if (!StringUtils.isEmpty(filterText)) {
                            hasMore = false;

                        } else {
                            hasMore = true;

                        }
                        Contact contact = new Contact();
                        contact.setFirstName(name);
                        contact.setEmail(emailAddress);
                        Bitmap bmp = null;
                        if (!StringUtils.isEmpty(photo)) {
                            // The photo is decoded to a Bitmap row by row on the calling thread; a
                            // failure here skips the whole contact through the catch below.
                            bmp = MediaStore.Images.Media.getBitmap(cr,
                                    Uri.parse(photo));

                            contact.setPhoto(bmp);
                        }
                        if (!StringUtils.isEmpty(emailData)) {
                            contact.setEmailData(emailData);
                        }
                        contact.setReferred(false);
                        contactList.add(contact);
                    }

                } catch (Exception e) {
                    // A bad row is logged and skipped; the rest of the page still loads.
                    Logger.logError(TAG, e.getMessage(), e);
                }


            } while (cursor.moveToNext());

        }
        cursor.close();
        // offset moves by pageSize whether or not the page was full, so it goes 0, 15, 30.
        offset=offset+pageSize;
        // New rows are appended; only onQueryTextChange and a filtered call clear the adapter.
        adapter.addAll(contactList);

    }


}
