/*
 * Drives the chat, push and deep-link screens under Robolectric against a local server started
 * fresh for each test, and checks both the screens and the records that server keeps. A test logs
 * in by writing the id, token and user type preferences, and it can switch users partway through
 * by writing them again. AsyncTask work runs inline, and the main looper is drained after each
 * step, so rows, notifications and started intents can be checked straight away without polling.
 * Pushes arrive by starting the GCM intent service with a JSON message extra. Deep links arrive by
 * encrypting a JSON event into a link and opening the link activity.
 */
package com.calsalix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.util.AppUtils;

import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServer;
import server.StandInServer.Rec;

@RunWith(RobolectricTestRunner.class)
public class ChatAndLinksTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;
	private Rec ann, bob;

	@Before
	public void setUp() {
		// Each test gets a new server, so its message list starts empty and
		// server.messages().get(0) always means the first message sent in that test.
		server = StandInServer.start();
		ann = server.createUser("seeker", "Ann", "Lee", "ann@example.com");
		bob = server.createUser("employer", "Bob", "Roy", "bob@example.com");
		// AsyncTask work now runs on the thread that starts it, so a send or a load has finished,
		// and has posted its UI updates, before idle() runs; without this the assertions would see
		// rows that are still pending.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The chat-open flag lives in ApplicationContext rather than in an activity, so it is
		// cleared here to make sure no test starts with a chat counted as open.
		ApplicationContext.getChatOpen().set(false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Writes the three preferences the app treats as the current session. Calling it again
	 * switches user without touching activities that are already open.
	 */
	private void logIn(Rec u) {
		AppUtils.setStringPreference(app, "id", u.s("id"));
		AppUtils.setStringPreference(app, "token", u.s("token"));
		AppUtils.setStringPreference(app, "user_type", u.s("type"));
	}

	/**
	 * Runs every queued main-looper message, including those the inline tasks posted, so the views
	 * show work that has finished.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The toId extra picks the other party; setup() takes the activity through create, start and
	 * resume, and idle() lets the loaded history bind.
	 */
	private ChatActivity openChat(Rec with) {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent(app, ChatActivity.class).putExtra("toId", with.s("id"))).setup().get();
		idle();
		return chat;
	}

	private static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.chat)).setText(text);
		chat.findViewById(R.id.addBtn).performClick();
		idle();
	}

	/** Row i of the chat as the list binds it. */
	private static View row(ChatActivity chat, int i) {
		// Passing a null convertView inflates and binds a new row on each call, so the view shows
		// the adapter's state at that moment and any row fetched earlier is stale.
		ListView list = (ListView) chat.findViewById(android.R.id.list);
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Starts the push service the way GCM does. */
	private static void deliver(String json) {
		// The message extra carries the JSON event; the action and the from extra match a GCM
		// delivery.
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "YOUR_GCM_SENDER_ID")
				.putExtra("message", json);
		// Creates the service and hands it the intent as start id 1; idle() then flushes whatever
		// it posted to the main thread.
		Robolectric.buildService(GcmIntentService.class, gcm).create().startCommand(0, 1);
		idle();
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private List<Notification> notifications() {
		// Holds every notification posted since the last cancelAll().
		return shadowOf(notificationManager()).getAllNotifications();
	}

	@Test
	public void aMessageReachesTheOtherSideThroughTheBackend() throws Exception {
		// The employer writes first; the sender's own messages sit in the right-hand column and
		// the other side's in the left.
		logIn(bob);
		ChatActivity bobs = openChat(ann);
		send(bobs, "Can you start Monday?");
		assertEquals("Can you start Monday?", text(row(bobs, 0), R.id.rightMessage));
		// The date loses its "Pending" text once the server has accepted the send.
		assertTrue(!text(row(bobs, 0), R.id.rightDate).startsWith("Pending"));
		Rec sent = server.messages().get(0);
		assertEquals(ann.s("id"), sent.s("toId"));

		logIn(ann);
		ChatActivity anns = openChat(bob);
		// The header joins the other party's first and last names with a space.
		assertEquals("Bob Roy", anns.nameView.getText().toString());
		// A row that holds only a received message hides its right-hand part.
		assertEquals(View.GONE, row(anns, 0).findViewById(R.id.rightNav).getVisibility());
		assertEquals("Can you start Monday?", text(row(anns, 0), R.id.leftMessage));

		// Bob's push for a further message reaches Ann's open chat and is acknowledged with 0.
		deliver(new JSONObject().put("eventType", "message").put("userType", "employer").put("mid", sent.s("mid"))
				.put("text", "Reply when you can").put("fromId", bob.s("id")).put("toId", ann.s("id"))
				.put("fromName", "Bob Roy").put("dateCreated", sent.s("dateCreated")).toString());
		// The pushed message is added as a second left-hand row without the chat being reopened.
		assertEquals("Reply when you can", text(row(anns, 1), R.id.leftMessage));
		// No notification is posted, because the chat with the sender is open.
		assertTrue(notifications().isEmpty());
		// The push reuses the stored message's mid, so the acknowledgement is written to that
		// record.
		assertEquals("0", server.messages().get(0).s("pushStatus"));

		// Back does more than finish the chat: it starts the seeker home with the chat list
		// fragment selected.
		anns.onBackPressed();
		Intent home = shadowOf(anns).getNextStartedActivity();
		assertEquals(SeekerMainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("ChatAllListActivity", home.getStringExtra("fragmentName"));

		// Ann's activity history holds Bob's message; a tap opens the chat with him.
		ShowSeekerMessageActivity history = Robolectric.buildActivity(ShowSeekerMessageActivity.class).setup().get();
		idle();
		ListView list = (ListView) history.findViewById(R.id.list);
		// A null view is passed, so the click handler must find the entry from its position alone.
		list.performItemClick(null, 0, 0);
		Intent chat = shadowOf(history).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(bob.s("id"), chat.getStringExtra("toId"));
	}

	@Test
	public void aFailedSendOffersAResend() {
		logIn(ann);
		ChatActivity chat = openChat(bob);
		// The server rejects this token, so the send fails while the message stays in the list.
		AppUtils.setStringPreference(app, "token", "expired");
		send(chat, "Hello");
		assertEquals("Send Failed...Tap to re-send ", text(row(chat, 0), R.id.rightDate));
		assertTrue(server.messages().isEmpty());

		// The resend below only succeeds with the real token, so credentials are read when sending
		// rather than when the chat opened.
		logIn(ann);
		// Tapping the failed message sends it again, and the result replaces row 0 instead of
		// adding a new row.
		row(chat, 0).findViewById(R.id.rightMessage).performClick();
		idle();
		assertEquals("Hello", server.messages().get(0).s("message"));
		assertEquals("Hello", text(row(chat, 0), R.id.rightMessage));
		assertTrue(!text(row(chat, 0), R.id.rightDate).startsWith("Send Failed"));
	}

	@Test
	public void eachPushLandsOnItsScreenAndIsKeptForTheNotificationsList() throws Exception {
		// A null screen marks the app update push, whose tap opens the store listing instead of an
		// activity.
		Object[][] kinds = { // event, user type, screen, fragmentName, selectedTab
				{"freelancer_single_job_match", "seeker", SeekerMainActivity.class, null, null},
				{"freelancer_single_job_employer_invited_push", "seeker", SeekerMainActivity.class, null, null},
				{"freelancer_single_network_job_match_push", "seeker", SeekerMainActivity.class, "FeelancerNetworkJobs", null},
				{"freelancer_single_job_shortlisted", "seeker", SeekerMainActivity.class, "SeekerMatchedJobFragment", "Shortlisted"},
				{"freelancer_single_job_inprogress", "seeker", SeekerMainActivity.class, "SeekerMatchedJobFragment", "Hired"},
				{"freelancer_single_job_rejected_push", "seeker", SeekerMainActivity.class, "SeekerMatchedJobFragment", "Archived"},
				{"freelancer_portfolio_not_created_push", "seeker", ShowSeekerProfileActivity.class, null, null},
				{"generic_push", "seeker", SplashScreenActivity.class, null, null},
				{"no_such_event", "seeker", SplashScreenActivity.class, null, null},
				{"message", "employer", ChatActivity.class, null, null},
				{"company_job_single_proposal", "employer", EmployerMainActivity.class, null, null},
				{"company_job_activation", "employer", EmployerMainActivity.class, null, null},
				{"company_single_job_invitation_accept_push", "employer", EmployerMainActivity.class, null, null},
				{"company_single_job_invitation_reject_push", "employer", EmployerMainActivity.class, null, null},
				{"company_single_job_referred_candidiate_push", "employer", EmployerMainActivity.class, null, null},
				{"company_first_job_not_posted_push", "employer", JobCategoryActivity.class, null, null},
				{"app_update_push_employer", "employer", null, null, null}};
		for (Object[] k : kinds) {
			// Seeker events and the message push go to the seeker's session, and employer events
			// to the employer's. The message row carries the sender's type, employer, yet it is
			// delivered to the seeker.
			logIn("seeker".equals(k[1]) || "message".equals(k[0]) ? ann : bob);
			// Clearing first means size() == 1 counts this push alone.
			notificationManager().cancelAll();
			// app_version is checked against the installed version: 99.0 counts as newer, so the
			// update case posts a notification, while 2.0.9 further down does not.
			deliver(new JSONObject().put("eventType", k[0]).put("userType", k[1]).put("mid", "1").put("text", "About " + k[0])
					.put("fromId", bob.s("id")).put("toId", ann.s("id")).put("fromName", "Bob").put("app_version", "99.0")
					.put("dateCreated", "2020-01-02 03:04:05").toString());
			assertEquals(k[0].toString(), 1, notifications().size());
			// getSavedIntent returns the intent wrapped in the notification's PendingIntent.
			Intent opened = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
			if (k[2] == null) {
				assertEquals(Intent.ACTION_VIEW, opened.getAction());
				assertEquals("market://details?id=com.calsalix.connect", opened.getDataString());
				continue;
			}
			assertEquals(k[0].toString(), ((Class) k[2]).getName(), opened.getComponent().getClassName());
			// Every screen intent carries push as the string "true", and the notifications list
			// click below sets it too.
			assertEquals("true", opened.getStringExtra("push"));
			assertEquals(k[3], opened.getStringExtra("fragmentName"));
			assertEquals(k[4], opened.getStringExtra("selectedTab"));
			// For a message, toId names the sender, so the chat opens with them.
			if ("message".equals(k[0])) assertEquals(bob.s("id"), opened.getStringExtra("toId"));
		}

		// Pushes for the other user type, an update that is no newer, or pushes while showpush is off show nothing.
		logIn(ann);
		notificationManager().cancelAll();
		// These payloads use single quotes, which org.json's lenient parser accepts.
		deliver("{'eventType':'company_job_activation','userType':'employer','mid':'2','text':'Not for Ann'}");
		deliver("{'eventType':'app_update_push_seeker','userType':'seeker','mid':'3','text':'Update','app_version':'2.0.9'}");
		// With showpush off no notification is posted, but the push is still stored: "Quiet" is
		// the newest entry in the list below.
		AppUtils.setBooleanPreference(app, "showpush", false);
		deliver("{'eventType':'freelancer_single_job_match','userType':'seeker','mid':'4','text':'Quiet','headline':'New job'}");
		assertTrue(notifications().isEmpty());

		// The notifications list holds the 11 pushes stored for the seeker, newest first, 10 a page.
		ShowUserMessageActivity inbox = Robolectric.buildActivity(ShowUserMessageActivity.class).setup().get();
		assertEquals("Quiet", inbox.adapter.getMessage(0).getMessage());
		while (inbox.canLoadMore) inbox.loadMore();
		assertEquals(11, inbox.adapter.getCount());
		ListView list = (ListView) inbox.findViewById(R.id.list);
		// A row reused for a push without a headline keeps no text of the one before.
		View row = inbox.adapter.getView(0, null, list);
		assertEquals("Quiet", text(row, R.id.description));
		// Rebinds the same row object for position 1, which has no headline; its description must
		// be reset to "" rather than keep "Quiet".
		inbox.adapter.getView(1, row, list);
		assertEquals("", text(row, R.id.description));
		// With the list newest first, position 10 is the oldest stored push, and opening it sets
		// push just as a notification tap does.
		list.performItemClick(null, 10, 0);
		Intent opened = shadowOf(inbox).getNextStartedActivity();
		assertEquals(SeekerMainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("true", opened.getStringExtra("push"));

		// Two pushes in a row, the second of the type just before the first's, get a notification each.
		AppUtils.setBooleanPreference(app, "showpush", true);
		deliver("{'eventType':'freelancer_single_job_inprogress','userType':'seeker','mid':'5','text':'Hired'}");
		deliver("{'eventType':'freelancer_single_job_shortlisted','userType':'seeker','mid':'6','text':'Shortlisted'}");
		// Nothing was posted since the check above, so two notifications means the second push did
		// not replace the first.
		assertEquals(2, notifications().size());
	}

	/**
	 * Encrypts the JSON with AES under a fixed key, encodes it as Base64 with no line breaks, and
	 * then URI-encodes it because Base64 can contain +, / and =. The link activity reverses these
	 * steps.
	 */
	private static String link(String json) throws Exception {
		Cipher aes = Cipher.getInstance("AES");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("KEY_PLACEHOLDER_".getBytes(), "AES"));
		return "calsalix://open?dp=" + Uri.encode(Base64.encodeToString(aes.doFinal(json.getBytes()), Base64.NO_WRAP));
	}

	/**
	 * Opens the link activity with a VIEW intent and returns the activity it starts; every such
	 * forward must carry deeplink="true".
	 */
	private Intent follow(String link) {
		Activity a = Robolectric.buildActivity(ParseDeepLinkActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("true", next.getStringExtra("deeplink"));
		return next;
	}

	@Test
	public void aDeepLinkOpensItsScreenOrTheSplashForAnotherUserType() throws Exception {
		logIn(ann);
		// The email form of the inprogress event lands on the Hired tab, just as the push does.
		Intent next = follow(link("{'eventType':'freelancer_single_job_inprogress_email','userType':'seeker'}"));
		assertEquals(SeekerMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Hired", next.getStringExtra("selectedTab"));

		// The link's fromId becomes the chat's toId. A message link opens the chat even though its
		// userType, employer, differs from the logged-in seeker's.
		next = follow(link("{'eventType':'generic_single_messaging_notification_email','userType':'employer','fromId':'"
				+ bob.s("id") + "'}"));
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(bob.s("id"), next.getStringExtra("toId"));

		// Any other employer event falls back to the splash with no fragment selected, because the
		// logged-in user is a seeker.
		next = follow(link("{'eventType':'company_job_activation_email','userType':'employer'}"));
		assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
		assertNull(next.getStringExtra("fragmentName"));
	}

	@Test
	public void theFirstRegistrationLinkWelcomesTheEmployerWhoMaySkipHome() throws Exception {
		logIn(bob);
		Intent next = follow(link("{'eventType':'company_first_time_registration_email','userType':'employer'}"));
		// The welcome screen is built from the forwarded intent, so it receives the deeplink
		// extra.
		EmployerWelcomeActivity welcome = Robolectric.buildActivity(EmployerWelcomeActivity.class, next).setup().get();
		View skip = welcome.findViewById(R.id.skip);
		assertEquals(View.VISIBLE, skip.getVisibility());
		skip.performClick();
		assertEquals(EmployerMainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
