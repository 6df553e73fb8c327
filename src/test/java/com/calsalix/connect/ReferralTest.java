package com.calsalix.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.model.Job;
import com.calsalix.util.FakeAddressBook;
import com.localytics.android.Localytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {
	private final StandInServer server = StandInServer.start();

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void aContactOfTheAddressBookIsReferredForTheJob() {
		Job job = new Job();
		job.setJobId("7");
		job.setHeadline("Logo design");
		job.setTinyUrl("http://jobboard.example/job/7");
		Long ref = ApplicationContext.getInstance().getObjectStore().store(job);
		FakeAddressBook.install("Ann Lee", "ann@example.com");

		FeelancerReferralActivity activity = Robolectric.buildActivity(FeelancerReferralActivity.class,
				new Intent().putExtra("jobRef", ref)).setup().get();
		Fragment addressBook = activity.getSupportFragmentManager().getFragments().get(1);
		ListView list = (ListView) addressBook.getView().findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.invite).performClick();

		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("ann@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(activity.getString(R.string.refer_mail_subject, "Logo design"), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("refer", Localytics.getEventAttributes("Seeker - Recommendation Action").get("action"));
		assertEquals(activity.getString(R.string.referred),
				((TextView) list.getAdapter().getView(0, row, list).findViewById(R.id.invite)).getText().toString());
	}
}
