package com.calsalix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void aboutUsLinksOpenThePolicyTheTermsAndContactUs() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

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

		assertTrue(shadowOf((WebView) tnc.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/tnc.html"));
		assertTrue(shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/policy.html"));
	}

	@Test
	public void contactUsMailsTheTypedMessage() {
		ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();

		((EditText) contact.findViewById(R.id.message)).setText("The app is great");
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
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.calsalix.connect");
		ShadowActivity shadow = shadowOf(blog);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertTrue(blog.isFinishing());
	}
}
