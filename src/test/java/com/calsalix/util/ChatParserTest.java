/*
 * Checks that ChatParser turns chat JSON into ChatMessage objects, whether each array element is a
 * JSON object or the same object as text. It also checks how far a single parse gets when the date
 * is bad.
 */
package com.calsalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.calsalix.model.ChatMessage;
import com.calsalix.types.MessageStatus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatParserTest {

	/**
	 * org.json accepts single-quoted strings; %s takes the dateCreated value.
	 */
	static final String CHAT = "{'fromId':'U1','toId':'E1','message':'Hi','toName':'Acme','fromName':'Ana',"
			+ "'dateCreated':'%s','toprofileImage':'http://x/e.png','fromprofileImage':'http://x/a.png'}";

	@Test
	public void readsMessagesGivenAsObjectsOrAsText() throws Exception {
		JSONArray messages = new JSONArray().put(new JSONObject(String.format(CHAT, "2020-01-02 03:04:05")))
				.put(String.format(CHAT, "2020-01-02 03:04:05"));

		List<ChatMessage> chats = new ChatParser().parseChats(messages);

		assertEquals(2, chats.size());
		// Element 1 was given as text, so reading its fields proves text entries are parsed too,
		// with delivery status success.
		ChatMessage m = chats.get(1);
		assertEquals("U1", m.getFromId());
		assertEquals("E1", m.getToId());
		assertEquals("Hi", m.getText());
		assertEquals("Acme", m.getToName());
		assertNotNull(m.getDate());
		assertEquals("http://x/a.png", m.getFromProfileImage());
		assertEquals(MessageStatus.success, m.getDeliveryStatus());
	}

	@Test
	public void aBadDateStopsTheParse() throws Exception {
		// fromName is set before the date fails, while toProfileImage and the delivery status stay
		// null.
		ChatMessage m = new ChatParser().parseChat(new JSONObject(String.format(CHAT, "now")));

		assertEquals("Ana", m.getFromName());
		assertNull(m.getToProfileImage());
		assertNull(m.getDeliveryStatus());
	}
}
