/*
 * Robolectric tests for the settings area: the seeker home menu, the push switch in settings, the
 * about-us links, the terms, policy and blog pages, and the contact mail. Each test builds its
 * activity through Robolectric's setup lifecycle, acts on a view or menu item, and then inspects
 * the intents the activity started. Tests that reach the backend start a StandInServer first. They
 * then store a signed-in seeker's id, token and role in preferences before building any activity,
 * because the screens read them when they are created.
 */
package com.calsalix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.calsalix.util.AppUtils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Takes the oldest started intent not yet read and returns its target class name. Each call
	 * consumes one intent, so calls must follow the order in which the clicks started activities.
	 */
	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** A signed-in seeker of the stand-in backend. */
	private static StandInServer.Rec signIn(StandInServer server) {
		// Creates a seeker on the server and writes its id, token and role into the app's
		// preferences, where the screens look for the current session. The record is returned so
		// tests can read what the server later stored for it.
		StandInServer.Rec me = server.createUser("seeker", "Sam", "Hill", "sam@example.com");
		Context context = RuntimeEnvironment.getApplication();
		AppUtils.setStringPreference(context, "id", me.s("id"));
		AppUtils.setStringPreference(context, "token", me.s("token"));
		AppUtils.setStringPreference(context, "user_type", "seeker");
		return me;
	}

	@Test
	public void theHomeMenuTellsAFriendAndOpensSettingsContactUsAndTheBlog() {
		StandInServer server = StandInServer.start();
		signIn(server);
		SeekerMainActivity home = Robolectric.buildActivity(SeekerMainActivity.class).setup().get();

		shadowOf(home).clickMenuItem(R.id.menu_share);
		// Tell-a-friend starts a chooser, so the send intent carrying the share text is read from
		// the chooser's EXTRA_INTENT rather than from the started intent itself.
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(home.getString(R.string.text_tellafriend_message), share.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(home).clickMenuItem(R.id.menu_settings);
		assertEquals(SettingActivity.class.getName(), next(home));
		shadowOf(home).clickMenuItem(R.id.menu_contactus);
		assertEquals(ContactUsActivity.class.getName(), next(home));
		shadowOf(home).clickMenuItem(R.id.menu_blog);
		assertEquals(BlogActivity.class.getName(), next(home));
		server.stop();
	}

	@Test
	public void theSettingsSwitchTurnsPushesOffAndTheBackendHearsIt() throws Exception {
		StandInServer server = StandInServer.start();
		StandInServer.Rec me = signIn(server);
		Context context = RuntimeEnvironment.getApplication();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

		((ListView) settings.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		// The test waits until the server holds a device record for the seeker, because the last
		// assertion reads that record after the server has been stopped.
		Await.until(() -> me.get("devices") != null);
		server.stop();

		assertFalse(((CheckBoxPreference) settings.findPreference("sendnotification")).isChecked());
		assertFalse(AppUtils.getBooleanPreference(context, "showpush", true));
		// The devices map is read with an unchecked cast. Its first device must carry notification
		// false, the same value the switch wrote locally to showpush.
		assertEquals(false, ((Map<?, StandInServer.Rec>) me.get("devices")).values().iterator().next().get("notification"));
	}

	@Test
	public void aboutUsLinksOpenThePolicyTheTermsAndContactUs() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

		// Each link is clicked and its started activity checked before the next click, since next
		// pops intents in order.
		about.findViewById(R.id.privacy_link).performClick();
		assertEquals(PrivacyPolicyActivity.class.getName(), next(about));
		about.findViewById(R.id.tnc_link).performClick();
		assertEquals(TncActivity.class.getName(), next(about));
		about.findViewById(R.id.contactus_link).performClick();
		assertEquals(ContactUsActivity.class.getName(), next(about));
	}

	@Test
	public void theTermsAndThePolicyShowTheirPages() {
		Activity tnc = Robolectric.buildActivity(TncActivity.class).setup().get();
		Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();

		// Only the ending of the last URL loaded into each WebView is compared; the host part is
		// not asserted.
		assertTrue(shadowOf((WebView) tnc.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/tnc.html"));
		assertTrue(shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/policy.html"));
	}

	@Test
	public void contactUsMailsTheTypedMessage() {
		ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();

		((EditText) contact.findViewById(R.id.message)).setText("The app is great");
		// Sending wraps the mail intent in a chooser. The typed message must come back as
		// EXTRA_TEXT, and the first recipient must be the contactus_email string.
		contact.findViewById(R.id.contactus_send_button).performClick();

		Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("The app is great", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(contact.getString(R.string.contactus_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void theBlogEndsWhenALinkLeadsToTheAppsStorePage() {
		BlogActivity blog = Robolectric.buildActivity(BlogActivity.class).setup().get();
		WebView web = (WebView) blog.findViewById(R.id.webView);

		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/blog.html"));
		// The WebViewClient is invoked directly with a store-page URL, as if the page had followed
		// such a link; the blog must then set RESULT_OK and finish.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.calsalix.connect");
		ShadowActivity shadow = shadowOf(blog);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertTrue(blog.isFinishing());
	}
}
