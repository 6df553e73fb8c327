/*
 * Robolectric tests for FeelancerReferralActivity, which takes its job as a reference into the
 * app's object store and shows candidates in two fragments: the first lists contacts the server
 * suggests for the job, the second the device address book that FakeAddressBook fills with two
 * contacts. Both tests end the same way: referring the first row starts a wrapped mail intent to
 * that contact, records an analytics event and relabels the row.
 */
package com.calsalix.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.calsalix.adapter.DatabaseHelper;
import com.calsalix.model.Job;
import com.calsalix.util.AppUtils;
import com.calsalix.util.FakeAddressBook;
import com.calsalix.util.Sha256Hasher;
import com.localytics.android.Localytics;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {
	/**
	 * JUnit builds a new instance for each test, so every test gets its own server, stopped in
	 * stop().
	 */
	private final StandInServer server = StandInServer.start();
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * The Job is stored in the object store and only the returned Long reaches the activity, as
	 * the jobRef extra.
	 */
	private FeelancerReferralActivity openReferral(String jobId) {
		Job job = new Job();
		job.setJobId(jobId);
		job.setHeadline("Logo design");
		job.setTinyUrl("http://jobboard.example/job/" + jobId);
		Long ref = ApplicationContext.getInstance().getObjectStore().store(job);
		FakeAddressBook.install("Ann Lee", "ann@example.com", "Bob Roy", "bob@example.com");
		return Robolectric.buildActivity(FeelancerReferralActivity.class, new Intent().putExtra("jobRef", ref)).setup().get();
	}

	/** Clicks "Refer" on the list's first row; the mail goes to Ann and the row then shows her as referred. */
	private void referFirstRow(FeelancerReferralActivity activity, ListView list) {
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.invite).performClick();

		// The started intent carries the mail intent in EXTRA_INTENT, as a chooser does; recipient
		// and subject are read from that inner intent.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("ann@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(activity.getString(R.string.refer_mail_subject, "Logo design"), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("refer", Localytics.getEventAttributes("Seeker - Recommendation Action").get("action"));
		// Binding position 0 again into the same row view reads the label as it is after the
		// click, through the adapter's reuse path.
		assertEquals(activity.getString(R.string.referred),
				((TextView) list.getAdapter().getView(0, row, list).findViewById(R.id.invite)).getText().toString());
	}

	/**
	 * keyValues alternate keys and values, so an odd count throws on the missing value; the
	 * response's result object is returned.
	 */
	private JSONObject post(StandInServer.Rec user, String path, String... keyValues) throws Exception {
		JSONObject json = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			json.put(keyValues[i], keyValues[i + 1]);
		}
		return ApplicationContext.getInstance().getImageStore().postJson("http://android.jobboard.example/rest/" + path,
				json.toString(), ApplicationContext.getInstance().getImageStore().createAuthHeaders(user.s("id"),
						user.s("token"))).getJson().getJSONObject("result");
	}

	@Test
	public void aContactOfTheAddressBookIsReferredForTheJob() {
		FeelancerReferralActivity activity = openReferral("7");
		View contacts = activity.getSupportFragmentManager().getFragments().get(1).getView();
		ListView list = (ListView) contacts.findViewById(R.id.list);
		SearchView search = (SearchView) contacts.findViewById(R.id.myFilter);
		search.setQuery("Bob", false);
		// The search narrows the two contacts to the one match.
		assertEquals(1, list.getAdapter().getCount());
		// A cleared search lists the first page again, without the rows of the search.
		search.setQuery("", false);
		assertEquals(2, list.getAdapter().getCount());

		referFirstRow(activity, list);
	}

	@Test
	public void aContactTheBackendSuggestsForTheJobIsReferred() throws Exception {
		StandInServer.Rec me = server.createUser("seeker", "Sam", "Hill", "sam@example.com");
		StandInServer.Rec ann = server.createUser("seeker", "Ann", "Lee", "ann@example.com");
		StandInServer.Rec eve = server.createUser("employer", "Eve", "Stone", "eve@example.com");
		post(ann, "v3/seeker/createportfolio", "category", "Design and Creative", "headline", "Logos");
		String jobId = post(eve, "v3/job/company/create", "category", "Design and Creative", "headline", "Logo design",
				"description", "A logo").getString("jobid");
		// Ann is in Sam's address book and was matched by the contact upload.
		String hash = Sha256Hasher.hash("ann@example.com");
		// The same hash sits on both sides: in the server's contact list for the logged-in user
		// and, with name and email, in the local database.
		server.user(me.s("id")).put("contacts", List.of(hash));
		new DatabaseHelper(context).saveContacts(new JSONArray().put(new JSONObject().put("hashKey", hash)
				.put("name", "Ann Lee").put("email", "ann@example.com")));
		AppUtils.setStringPreference(context, "id", me.s("id"));
		AppUtils.setStringPreference(context, "token", me.s("token"));

		FeelancerReferralActivity activity = openReferral(jobId);
		ReferralDetailsFragment suggestions = (ReferralDetailsFragment) activity.getSupportFragmentManager().getFragments().get(0);
		// Waits for the suggestion fragment to create its adapter before its list is read.
		Await.until(() -> suggestions.adapter != null);

		referFirstRow(activity, suggestions.listView);
	}
}
