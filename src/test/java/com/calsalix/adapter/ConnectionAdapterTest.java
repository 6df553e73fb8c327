/*
 * Robolectric test of ConnectionAdapter's mail button for a seeker. It builds one contact row,
 * clicks sendMessage, and checks the chooser's wrapped mail intent and the analytics attribute the
 * click records.
 */
package com.calsalix.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.calsalix.connect.R;
import com.calsalix.model.Contact;
import com.calsalix.util.AppUtils;
import com.localytics.android.Localytics;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionAdapterTest {

	@Test
	public void aSeekerAsksACommonConnectionForAnIntroductionByMail() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The user_type preference selects the seeker-to-connection wording checked below.
		AppUtils.setStringPreference(activity, "user_type", "seeker");
		Contact ann = new Contact();
		ann.setFirstName("Ann");
		ann.setEmail("ann@example.com");
		ann.setPhoto(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// The three trailing strings are the sender's name, phone and email, which reappear in the
		// subject and body format arguments.
		ConnectionAdapter adapter = new ConnectionAdapter(activity, R.layout.connection_list, Arrays.asList(ann), "Eve Stone",
				"555 0101", "eve@example.com");

		adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.sendMessage).performClick();

		// The started activity is a chooser, so the real mail intent is read from its
		// EXTRA_INTENT.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("ann@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(activity.getString(R.string.connection_mail_subject_seeker_to_connection, "eve@example.com"),
				mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.connection_mail_body_Seeker_to_connection, "Ann", "Eve Stone", "555 0101",
				"eve@example.com"), mail.getStringExtra(Intent.EXTRA_TEXT));
		// The click also tags an analytics event, read back here through
		// Localytics.getEventAttributes.
		assertEquals("second_level", Localytics.getEventAttributes("Send Reference Email Btn").get("rel_distance"));
	}
}
