/*
 * Two Robolectric tests of analytics hooks. Launching a screen from a push tags AppLaunch with
 * source "push". An install-referrer broadcast is kept in preferences, set as a Localytics
 * identifier and reported to the server started by StandInServer.
 */
package com.calsalix.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.calsalix.connect.AboutUsActivity;
import com.calsalix.connect.Await;
import com.calsalix.connect.ApplicationContext;
import com.calsalix.util.AppUtils;
import com.localytics.android.Localytics;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void anAppLaunchFromAPushIsTaggedPush() throws Exception {
		// The launch is logged once per process; this test's process starts here.
		Field launched = ApplicationContext.class.getDeclaredField("launched");
		// Resetting the static flag through reflection lets this launch be tagged even if an
		// earlier test in the same process already set it.
		launched.setAccessible(true);
		launched.set(null, false);

		// The push extra is passed as the string "true", not as a boolean.
		Robolectric.buildActivity(AboutUsActivity.class, new Intent().putExtra("push", "true")).setup();

		assertEquals("push", Localytics.getEventAttributes("AppLaunch").get("source"));
	}

	@Test
	public void theInstallReferrerIsKeptAndReportedToTheBackend() throws Exception {
		StandInServer server = StandInServer.start();
		Context context = RuntimeEnvironment.getApplication();

		// The referrer arrives URL-encoded. It is stored and set as an identifier unchanged, while
		// the debug report shows it decoded.
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Dmail"));
		// Idling the main looper delivers the broadcast before the wait for the report begins.
		shadowOf(Looper.getMainLooper()).idle();
		Await.until(() -> server.debugReports().contains(
				"In CalsalixTrackingReceiver Successfully Logged Analytics [utm_source=mail]"));
		server.stop();

		assertEquals("utm_source%3Dmail", AppUtils.getStringPreference(context, "referrer", null));
		assertEquals("utm_source%3Dmail", Localytics.getIdentifier("referrer"));
	}
}
