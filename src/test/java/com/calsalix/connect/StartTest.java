/*
 * Robolectric tests of the app's start-up flow: splash routing, the mandatory update, the role
 * wizards, sign-up and sign-in on the login screen, and the error and logout screens. Every test
 * gets a fresh StandInServer in setUp, and AsyncTasks run inline. Tests set up a session by
 * writing id, token and role preferences. They then check the activities the app starts, in order,
 * through started, which pops one intent per call. The sign-up tests choose the account through
 * the calsalix.account system property, which tearDown clears.
 */
package com.calsalix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calsalix.util.AppConstants;
import com.calsalix.util.AppUtils;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.TaskResult;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.StandInServer.Rec;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * This is the exact flag set routing intents must carry. Started intents are compared with
	 * equals, so an extra or missing flag fails the check.
	 */
	private static final int NEW_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		// Runs every AsyncTask's background work on the calling thread, so it finishes before the
		// call that started it returns. Results posted to the main looper still need idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		server.stop();
		// Without this, the account property set by the sign-up tests would leak into later tests
		// running in the same JVM.
		System.clearProperty("calsalix.account");
	}

	private static void idle() {
		// Runs the main-looper tasks due within the next three seconds of fake time, so delayed
		// posts fire without a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup drives create, start and resume. idle follows so that work the activity posted
		// during them is done before the test looks.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	private <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(app, type));
	}

	/** The next activity started, which must be of the given type. */
	private Intent started(Class<?> type) {
		// Pops the oldest started intent recorded for the application and fails unless it targets
		// the given class. Callers must take intents in the order the app started them.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private void logIn(Rec u) {
		// Writes the four preferences the routing tests rely on for a signed-in session, taking
		// the values from the server's record.
		AppUtils.setBooleanPreference(app, "is_login", true);
		AppUtils.setStringPreference(app, "id", u.s("id"));
		AppUtils.setStringPreference(app, "token", u.s("token"));
		AppUtils.setStringPreference(app, "user_type", u.s("type"));
	}

	/** Signs up with Google as the given account, the wizard having chosen the given role. */
	private void signUpWithGoogle(String account, String userType) throws InterruptedException {
		// The account string, in "Name <address>" form, supplies the identity the login flow signs
		// up with, as the Facebook test's assertions show.
		System.setProperty("calsalix.account", account);
		// The role preference takes the place of the wizard's earlier choice.
		AppUtils.setStringPreference(app, "user_type", userType);
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.gp).performClick();
		idle();
		// The test waits until the sign-up button is enabled, which happens once the Google step
		// has finished, before clicking it.
		Await.until(() -> login.findViewById(R.id.signup).isEnabled());
		login.findViewById(R.id.signup).performClick();
		idle();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Rec> devices(Rec u) {
		return (Map<String, Rec>) server.user(u.s("id")).get("devices");
	}

	@Test
	public void aFirstRunGoesFromTheSplashThroughLoginToTheWizard() {
		// A Google account on the device gives the launch report an account to hash.
		shadowOf(AccountManager.get(app)).addAccount(new Account("ann@example.com", "com.google"));
		// The splash finishes itself and starts login. Login, opened from that intent, then sends
		// a first-time user to the role wizard as a new task.
		assertTrue(open(SplashScreenActivity.class).isFinishing());
		open(LoginActivity.class, started(LoginActivity.class));
		assertEquals(NEW_TASK, started(CalsalixWizard.class).getFlags());
		// The launch report names the device's accounts by their hashes only.
		assertTrue(server.debugReports().stream().anyMatch(r -> r.contains("mailId0")));
		assertTrue(server.debugReports().stream().noneMatch(r -> r.contains("ann@example.com")));
	}

	@Test
	public void theUpdateCheckRoutesASignedInUserByRoleAndProfile() {
		Rec bob = server.createUser("employer", "Bob", "Roy", "bob@example.com");
		Rec ann = server.createUser("seeker", "Ann", "Lee", "ann@example.com");
		// Each row holds a user, a preference forced to false (null for none) and the expected
		// target. For example, the seeker with isProfileCompleted false goes to
		// SeekerWelcomeActivity, and with no flag cleared it goes to SeekerMainActivity.
		Object[][] cases = {{bob, null, EmployerMainActivity.class}, {ann, "isProfileCompleted", SeekerWelcomeActivity.class},
				{ann, "isPortfolioCompleted", SeekerCategoryActivity.class}, {ann, null, SeekerMainActivity.class}};
		for (Object[] c : cases) {
			// Preferences are cleared for each row, so a flag set false for one case doesn't carry
			// into the next.
			AppUtils.clearPreferences(app);
			logIn((Rec) c[0]);
			if (c[1] != null) AppUtils.setBooleanPreference(app, (String) c[1], false);
			open(SplashScreenActivity.class);
			assertEquals(NEW_TASK, started((Class<?>) c[2]).getFlags());
		}
		// A signed-in user's device is registered for push on the way.
		assertEquals("seeker", devices(ann).values().iterator().next().s("userType"));
		// Only one employer case runs, so that user must end with exactly one device record.
		assertEquals(1, devices(bob).size());
	}

	@Test
	public void anOutdatedVersionOpensTheMandatoryUpdateScreen() {
		// This minimum version is one the installed app must fall below, so the update check has
		// to block.
		server.setMinVersion("99.0");
		open(SplashScreenActivity.class);
		Activity update = open(MandatoryUpdateActivity.class, started(MandatoryUpdateActivity.class));
		// The update button must open the store page through an ACTION_VIEW intent on MARKET_URI.
		update.findViewById(R.id.getstarted).performClick();
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(AppConstants.MARKET_URI, store.getData());
	}

	@Test
	public void aSeekerChoosesTheRoleAndPagesThroughItsWizardToLogin() {
		// Choosing the seeker role must store seeker as user_type before the seeker wizard starts.
		open(CalsalixWizard.class).findViewById(R.id.seeker).performClick();
		assertEquals("seeker", AppUtils.getUserType(app));
		SeekerWizard wizard = open(SeekerWizard.class, started(SeekerWizard.class));
		((ViewPager) wizard.findViewById(R.id.viewPager)).setCurrentItem(2);
		idle();
		assertEquals(android.R.drawable.presence_online,
				shadowOf(wizard.findViewById(R.id.pager3).getBackground()).getCreatedFromResId());
		wizard.findViewById(R.id.started).performClick();
		started(LoginActivity.class);
	}

	@Test
	public void anEmployerChoosesTheRoleAndGoesFromItsWizardToLogin() {
		open(CalsalixWizard.class).findViewById(R.id.employer).performClick();
		assertEquals("employer", AppUtils.getUserType(app));
		open(EmployerWizard.class, started(EmployerWizard.class)).findViewById(R.id.started).performClick();
		started(LoginActivity.class);
	}

	@Test
	public void aNewSeekerSignsUpWithFacebookAndIsSentToCompleteTheProfile() {
		// The name part must fill the login's name field, and the address must become the new
		// user's email.
		System.setProperty("calsalix.account", "Ann Lee <ann@example.com>");
		AppUtils.setStringPreference(app, "user_type", "seeker");
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.fb).performClick();
		idle();
		assertEquals("Ann Lee", ((TextView) login.findViewById(R.id.name)).getText().toString());
		login.findViewById(R.id.signup).performClick();
		idle();

		// The user id now in preferences fetches the record the server created. That record must
		// match the chosen role and have handed its token to the app.
		Rec ann = server.user(AppUtils.getUserId(app));
		assertEquals("ann@example.com", ann.s("email"));
		assertEquals("seeker", ann.s("type"));
		assertEquals(ann.s("token"), AppUtils.getToken(app));
		assertEquals("Lee", ApplicationContext.getInstance().getSession().getLastName());
		assertEquals("facebook", AppUtils.getStringPreference(app, "source", null));
		// Login finishes and hands over to the splash, which sends the new seeker to
		// SeekerWelcomeActivity.
		assertTrue(login.isFinishing());
		open(SplashScreenActivity.class, started(SplashScreenActivity.class));
		started(SeekerWelcomeActivity.class);
	}

	@Test
	public void anEmployerSignsInWithGoogleToTheAccountTheyHave() throws InterruptedException {
		Rec bob = server.createUser("employer", "Bob", "Roy", "bob@example.com");
		// The role preference says seeker, but the address already belongs to an employer. The
		// session takes the existing account's id and role, and the splash routes to the employer
		// home.
		signUpWithGoogle("Bob Roy <bob@example.com>", "seeker");

		assertEquals(bob.s("id"), AppUtils.getUserId(app));
		assertEquals("employer", AppUtils.getUserType(app));
		open(SplashScreenActivity.class, started(SplashScreenActivity.class));
		started(EmployerMainActivity.class);
	}

	@Test
	public void aNewEmployerSignsUpAndIsWelcomedWithoutSkip() throws InterruptedException {
		signUpWithGoogle("Bob Roy <bob@example.com>", "employer");
		assertEquals("employer", server.user(AppUtils.getUserId(app)).s("type"));
		// A new employer goes straight to the welcome screen as a new task. There the skip button
		// is hidden and the headline carries the full name.
		Intent welcome = started(EmployerWelcomeActivity.class);
		assertEquals(NEW_TASK, welcome.getFlags());
		EmployerWelcomeActivity screen = open(EmployerWelcomeActivity.class, welcome);
		assertEquals(View.GONE, screen.findViewById(R.id.skip).getVisibility());
		assertTrue(((TextView) screen.findViewById(R.id.headline)).getText().toString().contains("Bob Roy"));
	}

	@Test
	public void withoutAnAccountTheLoginShowsTheErrorAndSignsNobodyIn() throws InterruptedException {
		AppUtils.setStringPreference(app, "user_type", "seeker");
		LoginActivity login = open(LoginActivity.class);
		// With no account property set, clicking ln shows an "ERROR: " toast and leaves no signup
		// view.
		login.findViewById(R.id.ln).performClick();
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR: "));
		assertNull(login.findViewById(R.id.signup));
		// Google's connection fails too: its error shows and the profile step offers no sign-up.
		login.findViewById(R.id.gp).performClick();
		idle();
		// The gp error toast comes after the click, so the test waits for the second toast before
		// reading it.
		Await.until(() -> ShadowToast.shownToastCount() == 2);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR: "));
		assertFalse(login.findViewById(R.id.signup).isEnabled());
		// Neither failed path may store a user id.
		assertNull(AppUtils.getUserId(app));
	}

	@Test
	public void theTermsLinkOpensThePageInADialog() {
		AppUtils.setStringPreference(app, "user_type", "seeker");
		TextView tnc = open(LoginActivity.class).findViewById(R.id.tnc);
		((Spanned) tnc.getText()).getSpans(0, tnc.length(), ClickableSpan.class)[0].onClick(tnc);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("http://assets.example/live/assets/connect/1.5/tnc.html",
				shadowOf((WebView) dialog.findViewById(R.id.webView)).getLastLoadedUrl());
		dialog.findViewById(R.id.positive).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void logoutFromTheErrorScreenTurnsPushOffAndClearsTheSession() {
		Rec ann = server.createUser("seeker", "Ann", "Lee", "ann@example.com");
		logIn(ann);
		// Registers the device first, so the server holds a device record whose notification flag
		// logout can turn off.
		new DeviceRegistrar().registerDevice(app);
		idle();
		// An uncaught exception handed to the crash handler starts ShowErrorActivity, whose logout
		// button leads on to LogoutActivity.
		new CrashReportHandler(open(CalsalixWizard.class), null).handleUncaught(Thread.currentThread(), new RuntimeException());
		open(ShowErrorActivity.class, started(ShowErrorActivity.class)).findViewById(R.id.logout).performClick();
		open(LogoutActivity.class, started(LogoutActivity.class));

		// After logout, the device's notification flag is false, the session id is gone and the
		// splash restarts as a new task.
		assertEquals(false, devices(ann).values().iterator().next().get("notification"));
		assertNull(AppUtils.getUserId(app));
		assertEquals(NEW_TASK, started(SplashScreenActivity.class).getFlags());
	}

	@Test
	public void theErrorScreenGoesHomeAndA709AnswerClearsTheSession() {
		Rec bob = server.createUser("employer", "Bob", "Roy", "bob@example.com");
		logIn(bob);
		ShowErrorActivity error = open(ShowErrorActivity.class);
		// go_home routes by the stored role, here to the employer home.
		error.findViewById(R.id.go_home).performClick();
		started(EmployerMainActivity.class);

		// A request signed with a stale token gets an error answer from the server. Its code and
		// message are parsed into a TaskResult and passed to handleServerError. That must clear
		// the session at once and show a dialog whose neutral button restarts at the splash.
		TaskResult result = new TaskResult(ApplicationContext.getInstance().getImageStore().postJson(
				"http://api.jobboard.example/rest/v1/device/register", "{}",
				ApplicationContext.getInstance().getImageStore().createAuthHeaders(bob.s("id"), "stale")).getJson());
		AppUtils.handleServerError(result.getErrorCode(), result.getErrorMessage(), error);
		assertNull(AppUtils.getUserId(app));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		started(SplashScreenActivity.class);
	}
}
