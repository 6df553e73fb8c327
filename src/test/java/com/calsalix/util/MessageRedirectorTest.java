/*
 * Runs MessageRedirector's parsing and launching under Robolectric. The first test maps a push's
 * JSON onto a UserMessage for the user id it arrived for, and expects null from a push that
 * carries only a headline. The second parses a user-history response into HistoryEntry items, then
 * redirects one from a bare Activity and reads back the intent it started.
 */
package com.calsalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calsalix.connect.ChatActivity;
import com.calsalix.model.HistoryEntry;
import com.calsalix.model.UserMessage;
import com.calsalix.types.NotificationType;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class MessageRedirectorTest {

	@Test
	public void keepsAPushForTheUserItWasReceivedFor() throws Exception {
		// org.json accepts single-quoted strings, so these fixtures need no escaped double quotes.
		JSONObject push = new JSONObject("{'text':'New job','headline':'Logo','eventType':'message','userType':'seeker',"
				+ "'dateCreated':'2020-01-02 03:04:05'}");

		UserMessage m = MessageRedirector.parseMessage("U1", NotificationType.message, push);

		assertEquals("U1", m.getSubId());
		assertEquals("New job", m.getMessage());
		assertEquals("Logo", m.getHeadline());
		assertEquals("message", m.getEventType());
		// The payload is the whole push, so it must equal the push object's own serialisation.
		assertEquals(push.toString(), m.getPayload());
		assertEquals("false", m.getIsRead());
		assertEquals("2020-01-02 03:04:05", m.getDateCreated());
		assertNull(MessageRedirector.parseMessage("U1", NotificationType.message, new JSONObject("{'headline':'x'}")));
	}

	@Test
	public void aHistoryMessageOpensTheChatWithItsFields() throws Exception {
		// History records use different keys from pushes, such as lowercase eventtype and
		// createddate, and sit inside a user-history array.
		JSONObject response = new JSONObject("{'user-history':[{'id':'1','fromId':'E1','jobId':'J1',"
				+ "'eventtype':'message','jobTitle':'Logo','createddate':'2020-01-02 03:04:05'}]}");
		List history = MessageRedirector.parseHistory(response);
		HistoryEntry m = (HistoryEntry) history.get(0);
		assertEquals("Logo", m.getJobTitle());
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();

		MessageRedirector.redirect(list, m);

		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("E1", started.getStringExtra("fromId"));
	}
}
