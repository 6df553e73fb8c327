/*
 * Checks the employer's home, job details and candidate decks against a local server, with the
 * data built up through the same HTTP client the app uses. setUp creates an employer with one job
 * and a seeker whose portfolio is in that job's category, then stores the employer's session. Each
 * test changes state on the server with call(), opens the home, and clicks from the first job row
 * into a screen built from the exact intent that was started. Loading runs in the background here,
 * so tests poll with Await.until and then check both the views and the server's job and job-seeker
 * link records.
 */
package com.calsalix.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.connect.flingswipe.SwipeFlingAdapterView;
import com.calsalix.util.AppUtils;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The employer's home against the stand-in backend: an employer with one job, a seeker whose
 * portfolio matches it.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployerHomeTest {

	StandInServer server;
	StandInServer.Rec employer, seeker;
	String jobId;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		employer = server.createUser("employer", "Eva", "Stone", "eva@firm.example");
		seeker = server.createUser("seeker", "Sam", "Reed", "sam@mail.example");
		// The portfolio's category matches the job's category, which makes this seeker a match for
		// the job.
		call(seeker, "v3/seeker/createportfolio", "{'id':'" + seeker.s("id") + "','category':'Design and Creative',"
				+ "'headline':'Logo designer','summary':'Logos and brands','experience':'4'}");
		// optString returns "" when the result has no jobid, so a failed create shows up in later
		// requests rather than here.
		jobId = call(employer, "v3/job/company/create", "{'id':'" + employer.s("id") + "','category':'Design and Creative',"
				+ "'headline':'A logo','description':'A logo for a bakery, in two colours, for the shop and the web.'}")
				.optJSONObject("result").optString("jobid");
		AppUtils.setStringPreference(RuntimeEnvironment.getApplication(), "id", employer.s("id"));
		AppUtils.setStringPreference(RuntimeEnvironment.getApplication(), "token", employer.s("token"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Posts a JSON body to /rest/<path> as the user, through the app's HTTP client. */
	static JSONObject call(StandInServer.Rec user, String path, String json) throws Exception {
		// The image store's client is used so that these requests are built and sent exactly like
		// the app's own.
		Map headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(user.s("id"), user.s("token"));
		return ApplicationContext.getInstance().getImageStore()
				.postJson("http://api.example/rest/" + path, new JSONObject(json).toString(), headers).getJson();
	}

	/**
	 * Adds the job to the seeker's liked jobs; the home then counts the seeker under Applied.
	 */
	void apply() throws Exception {
		call(seeker, "v3/job/user/updatepref", "{'id':'" + seeker.s("id") + "','liked-jobs':['" + jobId + "']}");
	}

	/**
	 * Sets the status the employer gives the seeker for this job. These tests also see
	 * EMPLOYER_INVITE, APPLIED and INPROGRESS on that link.
	 */
	void employerSets(String status) throws Exception {
		call(employer, "v3/job/company/updatepref", "{'companyId':'" + employer.s("id") + "','jobId':'" + jobId
				+ "','userId':'" + seeker.s("id") + "','status':'" + status + "'}");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The home screen once its job list is loaded, and the first row of that list. */
	EmployerMainActivity home;
	View row;

	/**
	 * Waits for more than one entry before binding position 0. row is a fresh binding, so a test
	 * calls openHome again to see counts that have changed.
	 */
	void openHome() throws InterruptedException {
		home = Robolectric.buildActivity(EmployerMainActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.list);
		Await.until(() -> list.getAdapter().getCount() > 1);
		row = list.getAdapter().getView(0, null, list);
	}

	/** Clicks a view of the job row and opens the screen it starts. */
	<T extends Activity> T openFromRow(int id, Class<T> screen) {
		(id == 0 ? row : row.findViewById(id)).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** A finger put on the card at fromX and lifted at toX. */
	static void drag(View card, float fromX, float toX) {
		// Down, move and up are 50 ms apart at y = 5. The same start and end gives a tap, 50 px
		// leaves the card in place, and 200 px throws it out.
		long t = SystemClock.uptimeMillis();
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 5, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 5, 0));
	}

	static void clickDialogButton(int id) {
		// Acts on the most recently shown dialog, so it must be called right after the click that
		// opens it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
	}

	@Test
	public void homeHasTheThreeTabsAndItsMenuPostsAJob() throws Exception {
		openHome();
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Jobs in Network", pager.getAdapter().getPageTitle(1));
		// Post a job starts at the category picker.
		shadowOf(home).clickMenuItem(R.id.menu_postajob);
		assertEquals(JobCategoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theJobListsItsCountsAndStatus() throws Exception {
		apply();
		openHome();
		assertEquals("A logo", ((TextView) row.findViewById(R.id.headline)).getText().toString());
		assertEquals("Job is active", ((TextView) row.findViewById(R.id.jobstatus)).getText().toString());
		assertEquals("1 \n Applied", ((TextView) row.findViewById(R.id.new_count)).getText().toString());
		// A seeker who has applied counts under Applied, not New, even though the portfolio
		// matches.
		assertEquals("0 \n New", ((TextView) row.findViewById(R.id.matched)).getText().toString());
	}

	@Test
	public void closingTheJobShowsItClosed() throws Exception {
		openHome();
		EmployerJobDetailsFragment details = openFromRow(0, EmployerJobDetailsFragment.class);
		// The content only becomes visible once the job details have loaded.
		Await.until(() -> details.contentView.getVisibility() == View.VISIBLE);
		assertEquals("Job is active", text(details, R.id.job_status));
		details.findViewById(R.id.closeJobBtn).performClick();
		clickDialogButton(R.id.positive);
		Await.until(() -> text(details, R.id.job_status).equals("This job was closed"));
		// Closing the job stores isclosed as "1" on the server's job record.
		assertEquals("1", server.job(jobId).s("isclosed"));
		assertEquals(View.GONE, details.findViewById(R.id.closeJobBtn).getVisibility());
	}

	@Test
	public void invitingAMatchedSeekerEmptiesTheDeck() throws Exception {
		openHome();
		MatchedFreelancerFragment deck = openFromRow(R.id.matched, MatchedFreelancerFragment.class);
		// Matched seekers appear as cards; the single match gives a single card.
		Await.until(() -> deck.flingContainer.getChildCount() == 1);
		View card = deck.flingContainer.getChildAt(0);
		assertEquals("Sam Reed", ((TextView) card.findViewById(R.id.name)).getText().toString());
		card.findViewById(R.id.invite).performClick();
		// Inviting from the card sets the link to EMPLOYER_INVITE.
		Await.until(() -> "EMPLOYER_INVITE".equals(server.link(jobId, seeker.s("id")).s("status")));
		// the deck ran out: it asks for the next page, finds none, starts again at 0 and finds no match left
		Await.until(() -> deck.findViewById(R.id.noresult).getVisibility() == View.VISIBLE);
		assertEquals("No more Match", text(deck, R.id.messageTitle));
		assertEquals(0, deck.flingContainer.getChildCount());
	}

	@Test
	public void shortlistingAnApplicantMovesThemToLiked() throws Exception {
		apply();
		openHome();
		AppliedFreelancerFragment deck = openFromRow(R.id.new_count, AppliedFreelancerFragment.class);
		Await.until(() -> deck.flingView.getChildCount() == 1);
		deck.flingView.getChildAt(0).findViewById(R.id.accept).performClick();
		Await.until(() -> "SHORTLISTED".equals(server.link(jobId, seeker.s("id")).s("status")));
		openHome();
		assertEquals("1 \n Liked", ((TextView) row.findViewById(R.id.shortlisted)).getText().toString());
	}

	@Test
	public void aSwipedDeckStartsAgainFromTheFirstPage() throws Exception {
		apply();
		openHome();
		AppliedFreelancerFragment deck = openFromRow(R.id.new_count, AppliedFreelancerFragment.class);
		Await.until(() -> deck.flingView.getChildCount() == 1);
		drag(deck.flingView.getChildAt(0), 300, 250);
		// A 50 px drag is too short to count, so the card springs back.
		assertEquals(1, deck.flingView.getChildCount());
		// dragged past a third of the width, the card leaves to the left
		drag(deck.flingView.getChildAt(0), 300, 100);
		// the next page is empty: "Repeating cards", and the first page comes back
		Await.until(() -> "Repeating cards".equals(ShadowToast.getTextOfLatestToast()) && deck.flingView.getChildCount() == 1);
		assertEquals(View.VISIBLE, deck.flingView.getVisibility());
		// A left swipe marks the applicant as seen but leaves the APPLIED status, so it does not
		// reject them.
		assertEquals("1", server.link(jobId, seeker.s("id")).s("employerSeen"));
		assertEquals("APPLIED", server.link(jobId, seeker.s("id")).s("status"));
	}

	@Test
	public void aTapOnTheCardOpensTheSeekerWithTheConnectionEmail() throws Exception {
		apply();
		// a chat makes them directly connected
		call(employer, "v2/message/postv2", "{'fromId':'" + employer.s("id") + "','toId':'" + seeker.s("id") + "','message':'Hi'}");
		openHome();
		AppliedFreelancerFragment deck = openFromRow(R.id.new_count, AppliedFreelancerFragment.class);
		Await.until(() -> deck.flingView.getChildCount() == 1);
		// A drag with no movement counts as a tap and opens the seeker's details.
		drag(deck.flingView.getChildAt(0), 5, 5);
		Intent intent = shadowOf(deck).getNextStartedActivity();
		FreelancerDetailsFragment details = Robolectric.buildActivity(FreelancerDetailsFragment.class, intent).setup().get();
		Await.until(() -> details.bodySection.getVisibility() == View.VISIBLE);
		assertEquals("Sam Reed", text(details, R.id.seekerName));
		details.findViewById(R.id.connectionDistance).performClick();
		// The click starts a chooser, and the mail intent sits inside it as EXTRA_INTENT,
		// addressed to the seeker's email.
		Intent mail = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("sam@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void hiringMovesTheSeekerToHiredAndTheJobShowsIt() throws Exception {
		apply();
		employerSets("SHORTLISTED");
		openHome();
		ShortlistedFreelancerFragment liked = openFromRow(R.id.shortlisted, ShortlistedFreelancerFragment.class);
		Await.until(() -> liked.adapter.getCount() == 1);
		ListView list = (ListView) liked.findViewById(R.id.list);
		View likedRow = liked.adapter.getView(0, null, list);
		TextView status = (TextView) likedRow.findViewById(R.id.status);
		assertEquals("Hire", status.getText().toString());
		status.performClick();
		clickDialogButton(R.id.positive);
		// The label changes to Hired as soon as the dialog is confirmed, before the server's
		// record is checked.
		assertEquals("Hired", status.getText().toString());
		Await.until(() -> "INPROGRESS".equals(server.link(jobId, seeker.s("id")).s("status")));
		openHome();
		// After the hire the job's status and its Hired count both change on the reopened home.
		assertEquals("Freelancer Hired", ((TextView) row.findViewById(R.id.jobstatus)).getText().toString());
		assertEquals("1 \n Hired", ((TextView) row.findViewById(R.id.hired)).getText().toString());
	}

	@Test
	public void theCallOfALikedRowDialsThatRowsSeeker() throws Exception {
		StandInServer.Rec ada = server.createUser("seeker", "Ada", "Park", "ada@mail.example");
		// Only this second seeker has a phone number, so the two rows dial different numbers.
		ada.put("phoneNo", "9876543210");
		call(ada, "v3/seeker/createportfolio", "{'id':'" + ada.s("id") + "','category':'Design and Creative','headline':'Brands'}");
		apply();
		employerSets("SHORTLISTED");
		call(ada, "v3/job/user/updatepref", "{'id':'" + ada.s("id") + "','liked-jobs':['" + jobId + "']}");
		call(employer, "v3/job/company/updatepref", "{'companyId':'" + employer.s("id") + "','jobId':'" + jobId
				+ "','userId':'" + ada.s("id") + "','status':'SHORTLISTED'}");
		openHome();
		ShortlistedFreelancerFragment liked = openFromRow(R.id.shortlisted, ShortlistedFreelancerFragment.class);
		Await.until(() -> liked.adapter.getCount() == 2);
		ListView list = (ListView) liked.findViewById(R.id.list);
		// The test does not rely on the order of the liked list, so it finds the index of the
		// seeker who has a phone.
		int adaRow = "Ada".equals(liked.adapter.getFreelancer(0).getFirstName()) ? 0 : 1;
		View row = liked.adapter.getView(adaRow, null, list);
		// Sam, who has no phone, is bound after her.
		liked.adapter.getView(1 - adaRow, null, list);
		// The call button must use the number of the row it sits on, not that of the row bound
		// last.
		row.findViewById(R.id.call).performClick();
		assertEquals("tel:9876543210", shadowOf(liked).getNextStartedActivity().getDataString());
	}

	@Test
	public void switchingToFreelanceRestartsAsASeeker() throws Exception {
		openHome();
		shadowOf(home).clickMenuItem(R.id.menu_freelance);
		// Switching role rewrites the stored user_type and the server's user type, then restarts
		// from the splash.
		Await.until(() -> "seeker".equals(AppUtils.getStringPreference(home, "user_type", null)));
		assertEquals("seeker", server.user(employer.s("id")).s("type"));
		assertEquals(SplashScreenActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
