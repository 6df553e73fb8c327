/*
 * Robolectric tests that drive the seeker and employer profile screens end to end against a
 * StandInServer started before and stopped after each test, then check both the widgets and the
 * server's records. Each test logs a user in by writing preferences, opens a screen, clicks, and
 * follows the chain of screens by building the next activity from the intent the previous one
 * started. AsyncTask work runs inline and the main looper is idled after each click, so requests
 * and their callbacks finish before the next assertion.
 */
package com.calsalix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.util.AppUtils;
import com.calsalix.util.HttpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServer;
import server.StandInServer.Rec;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		// Running AsyncTask bodies on the calling thread makes a click's request complete inside
		// performClick; only work posted back to the main looper is left, which idle() then
		// drains.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Creates the user on the server and copies its id, token and type into the app's preferences
	 * under the keys id, token and user_type; the returned record lets a test look the user up
	 * again by id.
	 */
	private Rec logIn(String type) {
		Rec u = server.createUser(type, "Ann", "Lee", type + "@example.com");
		AppUtils.setStringPreference(app, "id", u.s("id"));
		AppUtils.setStringPreference(app, "token", u.s("token"));
		AppUtils.setStringPreference(app, "user_type", type);
		return u;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup() takes the activity through create, start and resume; the looper is then idled so
	 * anything posted while starting has run before the activity is returned.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Takes the next started intent off the activity's queue, so a second call sees the one after
	 * it, and fails the test when its target is not the expected class or when nothing was
	 * started.
	 */
	private static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void aNewSeekerCompletesTheContactProfileAndGoesOnToAPortfolio() throws Exception {
		Rec ann = logIn("seeker");
		AppUtils.setBooleanPreference(app, "isProfileCompleted", false);
		SeekerWelcomeActivity welcome = open(SeekerWelcomeActivity.class, new Intent(app, SeekerWelcomeActivity.class));
		welcome.findViewById(R.id.getstarted).performClick();
		SeekerProfileActivity form = open(SeekerProfileActivity.class, next(welcome, SeekerProfileActivity.class));
		// The Places suggestions used below need the form's API client connected first.
		Await.until(() -> form.apiClient.isConnected());

		// The location is picked from the Places suggestions, which give its coordinates.
		form.locationAutoComplete.setText("Kothrud");
		form.placesAdapter.getFilter().filter("Kothrud");
		Await.until(() -> form.placesAdapter.getCount() > 0);
		// The listener is called directly with position 0 and no views, which picks the first
		// suggestion and gives the form its coordinates.
		form.locationAutoComplete.getOnItemClickListener().onItemClick(null, null, 0, 0);
		idle();

		type(form, R.id.phonenumber, "12345");
		form.findViewById(R.id.btnSave).performClick();
		assertEquals("Phone number is not valid", ((EditText) form.findViewById(R.id.phonenumber)).getError().toString());
		// A five-digit number only sets an error on the field, and no screen is started.
		assertNull(shadowOf(form).getNextStartedActivity());

		type(form, R.id.phonenumber, "9876543210");
		form.findViewById(R.id.btnSave).performClick();
		idle();
		next(form, SeekerCategoryActivity.class);
		// The server record now holds the valid number with the place text and coordinates of the
		// first suggestion, and the completion flag has turned true.
		assertEquals("9876543210", server.user(ann.s("id")).s("phoneNo"));
		assertEquals("Kothrud", server.user(ann.s("id")).s("locationtext"));
		assertEquals("18.5074,73.8077", server.user(ann.s("id")).s("locationlatlng"));
		assertTrue(AppUtils.getBooleanPreference(app, "isProfileCompleted", false));
	}

	@Test
	public void editingASavedProfileWithoutALinkedInUrlKeepsItsCoordinates() {
		Rec ann = logIn("seeker");
		// The saved location and phone go into the user's server record before the profile screen
		// opens, so the form starts from a stored profile rather than from a Places pick.
		Rec saved = server.user(ann.s("id"));
		saved.put("locationtext", "Kothrud");
		saved.put("locationlatlng", "18.5074,73.8077");
		saved.put("phoneNo", "9876543210");
		ShowSeekerProfileActivity profile = open(ShowSeekerProfileActivity.class,
				new Intent(app, ShowSeekerProfileActivity.class));
		profile.findViewById(R.id.edit_icon).performClick();
		SeekerProfileActivity form = open(SeekerProfileActivity.class, next(profile, SeekerProfileActivity.class));

		type(form, R.id.phonenumber, "9123456780");
		// Without the backend the save fails, and its spinner goes away.
		System.setProperty("calsalix.server", "http://127.0.0.1:1/");
		form.findViewById(R.id.btnSave).performClick();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The property goes back to the running server's address before the second save, otherwise
		// that save would fail as well.
		System.setProperty("calsalix.server", server.url());
		form.findViewById(R.id.btnSave).performClick();
		idle();
		// No suggestion was picked in this run, yet the location field has no error and the stored
		// coordinates survive the phone change.
		assertNull(form.locationAutoComplete.getError());
		assertEquals("9123456780", server.user(ann.s("id")).s("phoneNo"));
		assertEquals("18.5074,73.8077", server.user(ann.s("id")).s("locationlatlng"));
	}

	/**
	 * Creates one portfolio by posting straight through HttpUtils with the user's auth headers;
	 * the work URL is a fixed prefix plus the headline, space included, which the details check
	 * expects verbatim.
	 */
	private void addPortfolio(Rec u, String headline) throws Exception {
		JSONObject p = new JSONObject().put("userId", u.s("id")).put("category", "Analytics").put("headline", headline)
				.put("summary", "Dashboards and reports").put("experience", "3+").put("workurl", "http://ex.com/" + headline);
		HttpUtils.getInstance().postJson("http://api.service.example/rest/v3/seeker/createportfolio", p.toString(),
				HttpUtils.getInstance().createAuthHeaders(u.s("id"), u.s("token")));
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.list);
	}

	/**
	 * Builds a fresh row for position i with no view to reuse, so it shows the adapter's current
	 * data; clicks on it reach whatever listeners the adapter binds.
	 */
	private static View row(Activity activity, int i) {
		return list(activity).getAdapter().getView(i, null, list(activity));
	}

	@Test
	public void theProfileScreenListsThePortfoliosOpensEditsAndDeletesOne() throws Exception {
		Rec ann = logIn("seeker");
		server.user(ann.s("id")).put("locationtext", "Pune, Maharashtra, India");
		addPortfolio(ann, "Data analyst");
		addPortfolio(ann, "BI developer");

		ShowSeekerProfileActivity profile = open(ShowSeekerProfileActivity.class,
				new Intent(app, ShowSeekerProfileActivity.class));
		assertEquals("Pune, Maharashtra, India", text(profile.getWindow().getDecorView(), R.id.location));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.newportfolio).getVisibility());
		assertEquals(2, list(profile).getAdapter().getCount());
		assertEquals("BI developer", text(row(profile, 1), R.id.headline));

		row(profile, 1).findViewById(R.id.showDetails).performClick();
		PortfolioDetailsActivity details = open(PortfolioDetailsActivity.class, next(profile, PortfolioDetailsActivity.class));
		assertEquals(View.VISIBLE, details.findViewById(R.id.bodySection).getVisibility());
		assertEquals("BI developer", text(details.bodySection, R.id.title));
		assertEquals("http://ex.com/BI developer", text(details.bodySection, R.id.work_url));
		// Row 0 here is the first row of the details screen's own list, which shows the category.
		assertEquals("Analytics", text(row(details, 0), R.id.displayValue));
		details.findViewById(R.id.edit_icon).performClick();
		next(details, SeekerProfileDetailsActivity.class);
		// Editing leaves the portfolio's headline and its server id in the ApplicationContext
		// config.
		assertEquals("BI developer", ApplicationContext.getInstance().getConfig().getString("headline"));
		assertEquals(server.portfolios(ann.s("id")).get(1).s("portfolioId"),
				ApplicationContext.getInstance().getConfig().getString("portfolioId"));

		// Deleting row 0 removes the first portfolio on the server and from the list, leaving the
		// second one at position 0.
		row(profile, 0).findViewById(R.id.delete).performClick();
		idle();
		assertEquals(1, server.portfolios(ann.s("id")).size());
		assertEquals("BI developer", server.portfolios(ann.s("id")).get(0).s("headline"));
		assertEquals(1, list(profile).getAdapter().getCount());
		assertEquals("BI developer", text(row(profile, 0), R.id.headline));
	}

	@Test
	public void aNewEmployerSavesTheCompanyProfileAndSeesItOnTheNextOpen() {
		Rec bob = logIn("employer");
		EmployerWelcomeActivity welcome = open(EmployerWelcomeActivity.class,
				new Intent(app, EmployerWelcomeActivity.class).putExtra("isNewUser", true));
		welcome.findViewById(R.id.getstarted).performClick();
		CompanyProfileActivity form = open(CompanyProfileActivity.class, next(welcome, CompanyProfileActivity.class));

		type(form, R.id.role, "CTO");
		// With only the role typed, save stops at the mandatory company name and the server record
		// stays without one.
		form.findViewById(R.id.btnSave).performClick();
		assertEquals("Company Name is mandatory information",
				((EditText) form.findViewById(R.id.companyName)).getError().toString());
		assertNull(server.user(bob.s("id")).get("companyname"));

		type(form, R.id.companyName, "Roy Analytics");
		// The spaces around the website are gone when the value is shown again on the next open.
		type(form, R.id.websiteUrl, " roy.example.com ");
		form.findViewById(R.id.btnSave).performClick();
		idle();
		next(form, EmployerMainActivity.class);
		// A successful save starts the employer home and finishes the form.
		assertTrue(form.isFinishing());

		CompanyProfileActivity again = open(CompanyProfileActivity.class, new Intent(app, CompanyProfileActivity.class));
		assertEquals("Roy Analytics", ((EditText) again.findViewById(R.id.companyName)).getText().toString());
		assertEquals("roy.example.com", ((EditText) again.findViewById(R.id.websiteUrl)).getText().toString());
		assertEquals("CTO", ((EditText) again.findViewById(R.id.role)).getText().toString());
	}
}
