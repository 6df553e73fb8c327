/*
 * End-to-end Robolectric tests of the category wizard screens, run against the server started by
 * StandInServer, which records the jobs and portfolios posted. Each test logs a user in by writing
 * the id, token and user_type preferences. It then walks the screens by taking the last started
 * intent with next, building that activity, and driving its list, buttons and fields through small
 * helpers. Background loads are waited for with Await.until. Assertions cover both the server
 * records and the wizard config in ApplicationContext, from which later screens read the category
 * and chosen levels.
 */
package com.calsalix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calsalix.util.AppUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryWizardTest {
	/**
	 * Longer than 50 characters, while its first 49 characters fall one short of the minimum the
	 * too-short rules use.
	 */
	private static final String SUMMARY = "Ten years of building apps for shops, banks and schools, from idea to store.";
	/**
	 * A new server for each test, started and stopped around every one.
	 */
	private StandInServer server;

	@Before
	public void startServer() {
		server = StandInServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Creates the user on the server and stores its id, token and type where the app reads them,
	 * so later requests carry valid auth.
	 */
	private StandInServer.Rec login(String type) {
		StandInServer.Rec user = server.createUser(type, "Ann", "Lee", "ann@example.com");
		AppUtils.setStringPreference(RuntimeEnvironment.getApplication(), "id", user.s("id"));
		AppUtils.setStringPreference(RuntimeEnvironment.getApplication(), "token", user.s("token"));
		AppUtils.setStringPreference(RuntimeEnvironment.getApplication(), "user_type", type);
		return user;
	}

	/** The screen that the given one started last, checked and brought up. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// A null intent fails with a NullPointerException, so callers first wait whenever the
		// screen starts the next one only after a background reply.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The screen is built with the same intent, so the extras the previous screen set reach
		// it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ListView listOf(Activity activity) throws InterruptedException {
		ListView list = activity.findViewById(R.id.list);
		// Lists are filled after an asynchronous load; waiting for an adapter avoids tapping an
		// empty list.
		Await.until(() -> list.getAdapter() != null);
		return list;
	}

	private static void tap(ListView list, int position) {
		// The position is also passed as the row id, so item-click handlers see matching values.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * The row view is made fresh, so the check only counts if the adapter keeps the checked state
	 * outside the view.
	 */
	private static void check(ListView list, int position) {
		((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.itemid)).setChecked(true);
	}

	/**
	 * The TextView cast covers plain, EditText and AutoCompleteTextView fields alike.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * Returns the field's error text, which is where the validation rules put their messages.
	 */
	private static CharSequence error(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getError();
	}

	@Test
	public void anEmployerPostsAJobThroughEveryScreen() throws Exception {
		StandInServer.Rec employer = login("employer");
		JobCategoryActivity categories = Robolectric.buildActivity(JobCategoryActivity.class).setup().get();
		// Row 0 is the category whose job record later reads Programming and Tech.
		tap(listOf(categories), 0);

		NewJobSingleSelctionActivity kind = next(categories, NewJobSingleSelctionActivity.class);
		ListView options = listOf(kind);
		// Opens the FAQ dialog. Its title text is the first child of the cancel button's parent.
		kind.findViewById(R.id.faq_layout).performClick();
		View cancel = kind.findViewById(R.id.cancel);
		assertEquals(kind.getString(R.string.employer_faq), ((TextView) ((ViewGroup) cancel.getParent()).getChildAt(0)).getText().toString());
		cancel.performClick();
		// Picking option 1 on the first level gives the entry with id 102 that is checked at the
		// end.
		options.getAdapter().getView(1, null, options).findViewById(R.id.itemid).performClick();
		kind.findViewById(R.id.btnSave).performClick();
		NewJobMultipleSelctionActivity skills = next(kind, NewJobMultipleSelctionActivity.class);
		// Going back from the skills screen must remove that screen's level, leaving one entry in
		// the shared config.
		skills.onBackPressed();
		assertEquals(1, ApplicationContext.getInstance().getConfig().getJSONArray("level").length());
		kind.findViewById(R.id.btnSave).performClick();
		skills = next(kind, NewJobMultipleSelctionActivity.class);
		// Saving with nothing checked shows a toast and does not move on.
		skills.findViewById(R.id.btnSave).performClick();
		assertEquals("Which skills does it need?", ShadowToast.getTextOfLatestToast());
		// Rows 0 and 2 become ids 1101 and 1103 in the stored level.
		check(listOf(skills), 0);
		check(listOf(skills), 2);
		// A row reused for another option shows that option's own state.
		ListView skillList = listOf(skills);
		View row = skillList.getAdapter().getView(2, null, skillList);
		assertTrue(((CheckBox) row.findViewById(R.id.itemid)).isChecked());
		// Reusing row 2's checked view for row 1 must clear the box, since that option was never
		// checked.
		skillList.getAdapter().getView(1, row, skillList);
		assertFalse(((CheckBox) row.findViewById(R.id.itemid)).isChecked());
		skills.findViewById(R.id.btnSave).performClick();

		NewJobDetailsActivity details = next(skills, NewJobDetailsActivity.class);
		type(details, R.id.headline, "Shop app");
		type(details, R.id.description, SUMMARY);
		details.findViewById(R.id.btnSave).performClick();

		NewJobAdditionalDetailsActivity last = next(details, NewJobAdditionalDetailsActivity.class);
		// The places client must be connected before the location suggestions below can load.
		Await.until(() -> last.apiClient.isConnected());
		AutoCompleteTextView location = last.findViewById(R.id.location);
		location.setText("Koramangala");
		// Typing fills the places adapter asynchronously; its first suggestion is then chosen, as
		// a user would pick it.
		Await.until(() -> last.placesAdapter.getCount() > 0);
		location.setText(last.placesAdapter.getItem(0).toString());
		location.getOnItemClickListener().onItemClick(null, null, 0, 0);
		// A location counts only once its coordinates are fetched, which gives the latlng checked
		// below.
		Await.until(() -> last.selectedLatLng != null);
		type(last, R.id.budget, "50000");
		type(last, R.id.phonenumber, "9876543210");
		((SeekBar) last.findViewById(R.id.distance)).setProgress(120);
		// The seek bar's progress of 120 is stored as distancerange "120".
		last.findViewById(R.id.btnSave).performClick();
		// Saving posts in the background, so the success screen starts only after the reply.
		Await.until(() -> shadowOf(last).peekNextStartedActivity() != null);
		NewJobSuccessMsgActivity done = next(last, NewJobSuccessMsgActivity.class);
		done.findViewById(R.id.btnJobDetails).performClick();
		ListView myJobs = next(done, EmployerMainActivity.class).findViewById(R.id.list);
		// Waits for more than one row; the new job must be shown first.
		Await.until(() -> myJobs.getAdapter() != null && myJobs.getAdapter().getCount() > 1);
		assertEquals("Shop app", ((TextView) myJobs.getAdapter().getView(0, null, myJobs).findViewById(R.id.headline)).getText().toString());

		StandInServer.Rec job = server.jobs().get(0);
		assertEquals(employer.s("id"), job.s("companyId"));
		assertEquals("Programming and Tech", job.s("category"));
		// The level holds one array per wizard level. Each entry pairs a chosen id with the next
		// level's id, and the last level's childId is empty.
		assertEquals(new JSONArray("[[{id:'1',childId:'10'}],[{id:'102',childId:'11'}],"
				+ "[{id:'1101',childId:''},{id:'1103',childId:''}]]").toString(), new JSONArray(job.s("level")).toString());
		assertEquals("Koramangala, Bengaluru, Karnataka, India", job.s("location"));
		assertEquals("12.9352,77.6245", job.s("latlng"));
		assertEquals("50000", job.s("budget"));
		assertEquals("9876543210", job.s("employerphone"));
		assertEquals("120", job.s("distancerange"));
		// The isJobCreated preference is set once the post succeeds.
		assertTrue(AppUtils.getBooleanPreference(last, "isJobCreated", false));
	}

	@Test
	public void aSeekerCreatesAPortfolioAndEditsIt() throws Exception {
		StandInServer.Rec seeker = login("seeker");
		SeekerCategoryActivity categories = Robolectric.buildActivity(SeekerCategoryActivity.class).setup().get();
		// Row 1 is the category stored as Design and Creative.
		tap(listOf(categories), 1);
		NewJobSingleSelctionActivity kind = next(categories, NewJobSingleSelctionActivity.class);
		listOf(kind);
		// Saving with no tap moves on; the first option is the one saved, stored as id 201.
		kind.findViewById(R.id.btnSave).performClick();
		NewJobMultipleSelctionActivity skills = next(kind, NewJobMultipleSelctionActivity.class);
		// Row 1 becomes id 2102 in the stored level.
		check(listOf(skills), 1);
		skills.findViewById(R.id.btnSave).performClick();

		SeekerProfileDetailsActivity form = next(skills, SeekerProfileDetailsActivity.class);
		type(form, R.id.headline, "Brand designer");
		type(form, R.id.summary, SUMMARY);
		// Three plus taps from 0+ give the 3+ that is stored.
		for (int i = 0; i < 3; i++) form.findViewById(R.id.plusExp).performClick();
		type(form, R.id.work_url, "http://ann.example");
		form.findViewById(R.id.btnSave).performClick();
		Await.until(() -> shadowOf(form).peekNextStartedActivity() != null);
		next(form, NewPortfolioSuccessMsgActivity.class);
		StandInServer.Rec portfolio = server.portfolios(seeker.s("id")).get(0);
		assertEquals("Design and Creative", portfolio.s("category"));
		assertEquals("3+", portfolio.s("experience"));
		assertEquals("http://ann.example", portfolio.s("workhistory"));

		// The profile screen's edit button on the portfolio's row opens the form again, filled in.
		seeker.put("locationtext", "Pune");
		// The seeker's server record is given a location text before the profile screen loads it.
		ShowSeekerProfileActivity profile = Robolectric.buildActivity(ShowSeekerProfileActivity.class).setup().get();
		ListView rows = profile.findViewById(R.id.list);
		Await.until(() -> rows.getAdapter().getCount() > 0);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.edit).performClick();
		SeekerProfileDetailsActivity edit = next(profile, SeekerProfileDetailsActivity.class);
		assertEquals("Brand designer", ((EditText) edit.findViewById(R.id.headline)).getText().toString());
		// One minus tap takes 3+ down to 2+.
		edit.findViewById(R.id.minusExp).performClick();
		type(edit, R.id.headline, "Brand and logo designer");
		edit.findViewById(R.id.btnSave).performClick();
		Await.until(() -> shadowOf(edit).peekNextStartedActivity() != null);

		// The edit updates the existing portfolio instead of adding a second one.
		assertEquals(1, server.portfolios(seeker.s("id")).size());
		portfolio = server.portfolios(seeker.s("id")).get(0);
		assertEquals("Brand and logo designer", portfolio.s("headline"));
		assertEquals("2+", portfolio.s("experience"));
		// Fields the edit did not touch keep their values.
		assertEquals("http://ann.example", portfolio.s("workhistory"));
		assertEquals("[[{\"id\":\"2\",\"childId\":\"20\"}],[{\"id\":\"201\",\"childId\":\"21\"}],[{\"id\":\"2102\",\"childId\":\"\"}]]",
				new JSONArray(portfolio.s("level")).toString());
	}

	@Test
	public void aCategoryWithoutAnIconKeepsEachScreenAndNoCategoryClosesTheWizard() throws Exception {
		login("employer");
		// A category name with no matching icon must still give each screen its title from the
		// config.
		ApplicationContext.getInstance().setConfig(new JSONObject("{category:'Gardening',level:[]}"));
		for (Class<? extends BaseActivity> type : List.of(NewJobDetailsActivity.class, NewJobAdditionalDetailsActivity.class,
				NewJobSuccessMsgActivity.class, NewPortfolioSuccessMsgActivity.class, SeekerProfileDetailsActivity.class)) {
			// Each screen takes its action bar title from the category in the shared config.
			assertEquals("Gardening", Robolectric.buildActivity(type).setup().get().getSupportActionBar().getTitle());
		}
		// Without a category, the selection screen finishes as soon as it is set up.
		ApplicationContext.getInstance().setConfig(new JSONObject("{level:[]}"));
		assertTrue(Robolectric.buildActivity(NewJobSingleSelctionActivity.class).setup().get().isFinishing());
	}

	@Test
	public void eachRuleStopsTheFlowWithItsMessage() throws Exception {
		login("employer");
		ApplicationContext.getInstance().setConfig(new JSONObject("{category:'Analytics',level:[]}"));
		NewJobDetailsActivity details = Robolectric.buildActivity(NewJobDetailsActivity.class).setup().get();
		// An empty headline is reported first; the description rule is not reached.
		details.findViewById(R.id.btnSave).performClick();
		assertEquals("Job Title is mandatory information", error(details, R.id.headline));
		type(details, R.id.headline, "Survey");
		// 49 characters, one short of the minimum.
		type(details, R.id.description, SUMMARY.substring(0, 49));
		details.findViewById(R.id.btnSave).performClick();
		assertEquals("Description is too short", error(details, R.id.description));
		// A failed rule starts no next screen.
		assertNull(shadowOf(details).getNextStartedActivity());

		NewJobAdditionalDetailsActivity last = Robolectric.buildActivity(NewJobAdditionalDetailsActivity.class).setup().get();
		// Rules run in order: location, budget, phone, then coordinates. Each fix reveals the next
		// error.
		last.findViewById(R.id.btnSave).performClick();
		assertEquals(last.getString(R.string.text_nolocation_validation), error(last, R.id.location));
		type(last, R.id.location, "Pune");
		last.findViewById(R.id.btnSave).performClick();
		assertEquals("Estimated budget is mandatory information", error(last, R.id.budget));
		type(last, R.id.budget, "900");
		// Five digits is too short and fourteen too long; six digits passes the phone rule.
		type(last, R.id.phonenumber, "12345");
		last.findViewById(R.id.btnSave).performClick();
		assertEquals("Phone number is not valid", error(last, R.id.phonenumber));
		type(last, R.id.phonenumber, "12345678901234");
		last.findViewById(R.id.btnSave).performClick();
		assertEquals("Phone number is not valid", error(last, R.id.phonenumber));
		type(last, R.id.phonenumber, "123456");
		last.findViewById(R.id.btnSave).performClick();
		// Typed location text without picked coordinates still fails.
		assertEquals(last.getString(R.string.text_nolatlong_location_validation), error(last, R.id.location));
		assertNull(shadowOf(last).getNextStartedActivity());

		SeekerProfileDetailsActivity form = Robolectric.buildActivity(SeekerProfileDetailsActivity.class).setup().get();
		form.findViewById(R.id.btnSave).performClick();
		assertEquals("Headline is mandatory information", error(form, R.id.headline));
		type(form, R.id.headline, "Analyst");
		type(form, R.id.summary, SUMMARY.substring(0, 49));
		form.findViewById(R.id.btnSave).performClick();
		assertEquals("Summary is too short. Minimum length is 50 char.", error(form, R.id.summary));
		// Minus at 0+ stays at 0+, so experience never goes below zero.
		form.findViewById(R.id.minusExp).performClick();
		assertEquals("0+", ((TextView) form.findViewById(R.id.yrExp)).getText().toString());
		type(form, R.id.yrExp, "50+");
		// Plus at 50+ stays at 50+, the upper limit.
		form.findViewById(R.id.plusExp).performClick();
		assertEquals("50+", ((TextView) form.findViewById(R.id.yrExp)).getText().toString());
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
