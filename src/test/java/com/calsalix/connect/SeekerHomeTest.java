/*
 * Robolectric tests for SeekerMainActivity's tabs, covering the inbox, applied jobs, network jobs,
 * chats and archived jobs, against a StandInServer. Before each test an employer and a seeker with
 * one portfolio are created and the seeker is logged in through preferences; jobs, invites and
 * status changes are then made through the app's own HTTP client as the employer. Screens load
 * asynchronously, so tests poll with Await.until on child counts, fragment fields or server
 * records. Touch helpers dispatch synthetic MotionEvents to the list and drain the main looper
 * after each one, so swipe and tap handlers run as for a finger.
 */
package com.calsalix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.util.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;
import server.StandInServer.Rec;

/** The seeker's home and chat list against the stand-in backend, on a screen tall enough to lay out every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SeekerHomeTest {
	private StandInServer server;
	private Rec employer, seeker;

	@Before
	public void start() throws Exception {
		server = StandInServer.start();
		employer = server.createUser("employer", "Eve", "Boss", "eve@example.com");
		seeker = server.createUser("seeker", "Sam", "Lee", "sam@example.com");
		// The seeker's portfolio category matches the one the inbox jobs below are posted in.
		call(seeker, "/rest/v3/seeker/createportfolio", "{'category':'Programming and Tech','headline':'Android dev'}");
		AppUtils.setStringPreference(RuntimeEnvironment.getApplication(), "id", seeker.s("id"));
		AppUtils.setStringPreference(RuntimeEnvironment.getApplication(), "token", seeker.s("token"));
		AppUtils.setStringPreference(RuntimeEnvironment.getApplication(), "user_type", "seeker");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void appliedJobsAndAcceptedInvitesLeaveTheInboxForAppliedJobs() throws Exception {
		String plain = postJob("Build an app", "Programming and Tech"), invited = postJob("Fix a bug", "Programming and Tech");
		// updatepref with EMPLOYER_INVITE turns the second job into an invite before the home
		// screen loads.
		call(employer, "/rest/v3/job/company/updatepref", "{'jobId':'" + invited + "','userId':'" + seeker.s("id") + "','status':'EMPLOYER_INVITE'}");
		SeekerMainActivity home = Robolectric.buildActivity(SeekerMainActivity.class).setup().get();
		InboxFragment inbox = fragment(home, InboxFragment.class);
		RecyclerView list = (RecyclerView) inbox.rootView.findViewById(R.id.recycler_view);
		// Without an item animator, removed rows leave the RecyclerView at once instead of staying
		// as children until their animation ends, so child counts are exact.
		list.setItemAnimator(null);
		Await.until(() -> list.getChildCount() == 2);
		assertEquals("Employer has invited you.", text(list.getChildAt(0), R.id.status));
		// The server records the plain job as seen by the seeker once it has been listed.
		Await.until(() -> "1".equals(server.link(plain, seeker.s("id")).s("seekerSeen")));

		// Applying to the invite shortlists it and removes its row; applying to the remaining
		// plain job then empties the inbox.
		tap(list, list.getChildAt(0).findViewById(R.id.apply));
		Await.until(() -> "SHORTLISTED".equals(server.link(invited, seeker.s("id")).s("status")) && list.getChildCount() == 1);
		tap(list, list.getChildAt(0).findViewById(R.id.apply));
		Await.until(() -> inbox.noResultView.getVisibility() == View.VISIBLE);
		assertEquals("APPLIED", server.link(plain, seeker.s("id")).s("status"));
		assertEquals(home.getString(R.string.no_result_job), text(inbox.noResultView, R.id.messageTitle));
		inbox.rootView.findViewById(R.id.create_icon).performClick();
		// The empty view's create icon leads to the seeker's profile.
		assertEquals(ShowSeekerProfileActivity.class.getName(), next(home).getComponent().getClassName());

		AppliedJobsFragment applied = fragment(home, AppliedJobsFragment.class);
		refresh(applied.swipeRefresh);
		ListView rows = (ListView) applied.rootView.findViewById(R.id.list);
		// Three children for two jobs: the shortlisted invite comes first, then the applied job
		// the employer has not yet seen.
		Await.until(() -> rows.getChildCount() == 3);
		assertEquals("Your are shortlisted.", text(rows.getChildAt(0), R.id.status));
		assertEquals("Build an app", text(rows.getChildAt(1), R.id.headline));
		assertEquals("Employer has not yet seen.", text(rows.getChildAt(1), R.id.status));
	}

	@Test
	public void aSwipedJobCanBeUndoneOrRejectedIntoArchivedJobs() throws Exception {
		String job = postJob("Build an app", "Programming and Tech");
		SeekerMainActivity home = Robolectric.buildActivity(SeekerMainActivity.class).setup().get();
		RecyclerView list = (RecyclerView) fragment(home, InboxFragment.class).rootView.findViewById(R.id.recycler_view);
		Await.until(() -> list.getChildCount() == 1);
		View undo = list.getChildAt(0).findViewById(R.id.txt_undo);

		// The first swipe shows the layer holding the undo control, which the undo tap hides
		// again; the second swipe is taken through delete, which marks the job DISLIKED.
		swipe(list);
		assertEquals(View.VISIBLE, ((View) undo.getParent()).getVisibility());
		tap(list, undo);
		assertEquals(View.GONE, ((View) undo.getParent()).getVisibility());
		swipe(list);
		tap(list, list.getChildAt(0).findViewById(R.id.txt_delete));
		Await.until(() -> "DISLIKED".equals(server.link(job, seeker.s("id")).s("status")) && list.getChildCount() == 0);

		((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(4);
		// Selecting tab 4 above shows the archived jobs, where the rejected job is listed.
		RejectedJobsFragment archived = fragment(home, RejectedJobsFragment.class);
		ListView rows = (ListView) archived.rootView.findViewById(R.id.list);
		Await.until(() -> rows.getChildCount() == 2);
		assertEquals("Build an app", text(rows.getChildAt(0), R.id.headline));
		// With no messages exchanged, the chat tab shows its empty view.
		ChatListFragment chats = fragment(home, ChatListFragment.class);
		Await.until(() -> chats.emptyView.getVisibility() == View.VISIBLE);
		assertEquals(home.getString(R.string.no_result_chat), text(chats.emptyView, R.id.messageTitle));
	}

	@Test
	public void aShortlistedJobOpensItsDetailsWithCallShareAndChat() throws Exception {
		String job = postJob("Build an app", "Programming and Tech");
		call(employer, "/rest/v3/job/company/updatepref", "{'jobId':'" + job + "','userId':'" + seeker.s("id") + "','status':'SHORTLISTED'}");
		SeekerMainActivity home = Robolectric.buildActivity(SeekerMainActivity.class).setup().get();
		ListView rows = (ListView) fragment(home, AppliedJobsFragment.class).rootView.findViewById(R.id.list);
		Await.until(() -> rows.getChildCount() == 2);
		// Clicking the first row starts SeekerJobDetailsFragment, which is then built as an
		// activity from that same intent.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent open = next(home);
		assertEquals(SeekerJobDetailsFragment.class.getName(), open.getComponent().getClassName());

		SeekerJobDetailsFragment details = Robolectric.buildActivity(SeekerJobDetailsFragment.class, open).setup().get();
		Await.until(() -> details.bodySection.getVisibility() == View.VISIBLE);
		assertEquals("Build an app", text(details.bodySection, R.id.title));
		assertEquals("Shortlisted", text(details.bodySection, R.id.employerStatus));
		details.findViewById(R.id.phonenumber).performClick();
		// The dial intent uses the employerphone that postJob sends.
		assertEquals("tel:+91 555", next(details).getData().toString());
		shadowOf(details).clickMenuItem(R.id.menu_share);
		// Only the presence of a wrapped share intent is checked, not its content.
		assertTrue(next(details).getParcelableExtra(Intent.EXTRA_INTENT).toString().length() > 0);
		details.findViewById(R.id.chat_icon).performClick();
		Intent chat = next(details);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(employer.s("id"), chat.getStringExtra("toId"));
	}

	@Test
	public void aRowReusedFromAClosedJobShowsTheNextJobsStatus() throws Exception {
		String shortlisted = postJob("Build an app", "Programming and Tech"), closed = postJob("Fix a bug", "Programming and Tech");
		for (String job : new String[] {shortlisted, closed})
			call(employer, "/rest/v3/job/company/updatepref", "{'jobId':'" + job + "','userId':'" + seeker.s("id") + "','status':'SHORTLISTED'}");
		// Both jobs are shortlisted first, then only the second one is closed by the employer.
		call(employer, "/rest/v3/job/company/updatejobstatus", "{'companyId':'" + employer.s("id") + "','jobId':'" + closed + "','status':'CLOSED'}");
		SeekerMainActivity home = Robolectric.buildActivity(SeekerMainActivity.class).setup().get();
		ListView rows = (ListView) fragment(home, AppliedJobsFragment.class).rootView.findViewById(R.id.list);
		Await.until(() -> rows.getChildCount() == 3);
		// Row 0 is built fresh and shows the closed text; binding position 1 into that same view
		// must bring the status field back to visible and set its text.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("This job was closed.", text(row, R.id.jobstatus));
		rows.getAdapter().getView(1, row, rows);
		assertEquals(View.VISIBLE, row.findViewById(R.id.status).getVisibility());
		assertEquals("Your are shortlisted.", text(row, R.id.status));
	}

	@Test
	public void aJobThatSomeoneInTheNetworkFitsCanBeSuggested() throws Exception {
		Rec bob = server.createUser("seeker", "Bob", "Ray", "bob@example.com");
		// The second seeker has a portfolio in the job's category and one message from the
		// logged-in seeker; with these the network tab counts one person who fits.
		call(bob, "/rest/v3/seeker/createportfolio", "{'category':'Design and Creative','headline':'Designer'}");
		call(seeker, "/rest/v2/message/postv2", "{'fromId':'" + seeker.s("id") + "','toId':'" + bob.s("id") + "','message':'Hi Bob'}");
		postJob("Design a logo", "Design and Creative");
		SeekerMainActivity home = Robolectric.buildActivity(SeekerMainActivity.class).setup().get();
		((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
		// Tab 2, selected above, holds the network jobs.
		NetworkJobsFragment network = fragment(home, NetworkJobsFragment.class);
		ListView rows = (ListView) network.rootView.findViewById(R.id.list);
		Await.until(() -> rows.getChildCount() == 2);
		assertEquals("1 people in your network fit this job.", text(rows.getChildAt(0), R.id.connectionDistance));

		rows.getChildAt(0).findViewById(R.id.invite).performClick();
		Intent refer = next(home);
		assertEquals(FeelancerReferralActivity.class.getName(), refer.getComponent().getClassName());
		// The referral screen gets the job through a positive jobRef, not the job itself.
		assertTrue(refer.getLongExtra("jobRef", 0) > 0);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(SeekerJobDetailsFragment.class.getName(), next(home).getComponent().getClassName());
	}

	@Test
	public void myChatsListsEachConversationAndOpensIt() throws Exception {
		call(employer, "/rest/v2/message/postv2", "{'fromId':'" + employer.s("id") + "','toId':'" + seeker.s("id") + "','message':'Hello Sam'}");
		// The push extras naming the chat list make the home screen open on tab 3.
		Intent push = new Intent().putExtra("push", "true").putExtra("fragmentName", "ChatAllListActivity");
		SeekerMainActivity home = Robolectric.buildActivity(SeekerMainActivity.class, push).setup().get();
		assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
		ChatListFragment chats = fragment(home, ChatListFragment.class);
		ListView rows = (ListView) chats.contentView.findViewById(R.id.list);
		// Two children for one conversation; after the first page the fragment reports no more
		// pages and the footer says so.
		Await.until(() -> rows.getChildCount() == 2 && chats.page == 1 && !chats.hasMore);
		Await.until(() -> home.getString(R.string.no_more_chats).equals(text(chats.footerView, R.id.loadMore_txt)));
		assertEquals("Eve Boss", text(rows.getChildAt(0), R.id.headline));
		assertEquals("Hello Sam", text(rows.getChildAt(0), R.id.message));

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(employer.s("id"), next(home).getStringExtra("toId"));
	}

	@Test
	public void theInboxPagesByTen() throws Exception {
		for (int i = 0; i < 12; i++) postJob("Job " + i, "Programming and Tech");
		SeekerMainActivity home = Robolectric.buildActivity(SeekerMainActivity.class).setup().get();
		InboxFragment inbox = fragment(home, InboxFragment.class);
		RecyclerView list = (RecyclerView) inbox.rootView.findViewById(R.id.recycler_view);
		// Twelve jobs load as a first page of ten, setting offset to 10; scrolling to position 9,
		// the last loaded row, fetches the other two, and offset still advances by a full page to
		// 20.
		Await.until(() -> inbox.jobs.size() == 10 && inbox.offset == 10);
		list.scrollToPosition(9);
		Await.until(() -> inbox.jobs.size() == 12 && inbox.offset == 20);
	}

	@Test
	public void postAJobSwitchesTheUserToEmployer() throws Exception {
		SeekerMainActivity home = Robolectric.buildActivity(SeekerMainActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.viewpagertab)).getChildAt(0);
		// The tab strip's first child holds one view per tab, five in all, with Archived Jobs
		// last.
		assertEquals(5, tabs.getChildCount());
		assertEquals("Archived Jobs", ((TextView) tabs.getChildAt(4)).getText().toString());

		shadowOf(home).clickMenuItem(R.id.menu_postajob);
		// The switch finishes asynchronously, so the test waits with peek, which leaves the intent
		// for next() to take.
		Await.until(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(SplashScreenActivity.class.getName(), next(home).getComponent().getClassName());
		assertEquals("employer", AppUtils.getStringPreference(home, "user_type", null));
		assertEquals("employer", server.user(seeker.s("id")).s("type"));
	}

	/** Calls the stand-in as the user through the app's own HTTP client. */
	private JSONObject call(Rec user, String path, String json) throws Exception {
		// The path's leading slash is dropped before it is appended to server.url(); the
		// single-quoted JSON, which org.json accepts, gets the caller's id added, replacing any id
		// already in it, and the whole response is returned.
		return ApplicationContext.getInstance().getImageStore().postJson(server.url() + path.substring(1),
				new JSONObject(json).put("id", user.s("id")).toString(),
				ApplicationContext.getInstance().getImageStore().createAuthHeaders(user.s("id"), user.s("token"))).getJson();
	}

	/**
	 * Values are pasted into the JSON text, so headline and category must not contain a single
	 * quote; the new job id is read from result.jobid.
	 */
	private String postJob(String headline, String category) throws Exception {
		return call(employer, "/rest/v3/job/company/create", "{'category':'" + category + "','headline':'" + headline
				+ "','description':'Details','location':'Pune','budget':'500','employerphone':'+91 555'}")
				.getJSONObject("result").getString("jobid");
	}

	private static <T extends Fragment> T fragment(SeekerMainActivity home, Class<T> type) throws InterruptedException {
		// Waits until a fragment of the type is attached, then returns the first one found.
		Await.until(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
		return type.cast(home.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static Intent next(android.app.Activity activity) {
		// Takes the next started intent off the queue; null when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Pull-to-refresh: what the gesture calls. */
	private static void refresh(SwipeRefreshLayout layout) throws Exception {
		// Reads the layout's private listener field by reflection and calls onRefresh directly,
		// without showing the spinner; this depends on the support library keeping the field name
		// mListener.
		java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
	}

	/** A tap on the view inside a row of the list, as the finger gives it. */
	private static void tap(RecyclerView list, View target) throws InterruptedException {
		int[] l = new int[2], t = new int[2];
		list.getLocationInWindow(l);
		target.getLocationInWindow(t);
		// The target's centre in the list's coordinates: a list at (0, 100) and an 80 by 40 target
		// at (200, 340) in the window give x = 240, y = 260. Down and up go to the list, so the
		// RecyclerView's own touch handling decides what is hit.
		float x = t[0] - l[0] + target.getWidth() / 2f, y = t[1] - l[1] + target.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_UP, x, y);
	}

	/** Swipes the first row of the list sideways past half its width. */
	private static void swipe(RecyclerView list) throws InterruptedException {
		// y is half the first row's height, which lands in that row only while it sits at the top
		// of the list.
		float y = list.getChildAt(0).getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, 5, y);
		// The finger moves from 5 pixels in to a third of the width, then to 5 pixels short of the
		// right edge; for a 1000-pixel list that is 5, 333.3 and 995, a rightward drag well past
		// half the width.
		touch(list, MotionEvent.ACTION_MOVE, list.getWidth() / 3f, y);
		touch(list, MotionEvent.ACTION_MOVE, list.getWidth() - 5, y);
		touch(list, MotionEvent.ACTION_UP, list.getWidth() - 5, y);
	}

	private static void touch(View view, int action, float x, float y) throws InterruptedException {
		// Down and event times are both 0 and meta state is 0; the event is recycled after
		// dispatch and the main looper drained, so handlers posted by this event run before the
		// next one.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
