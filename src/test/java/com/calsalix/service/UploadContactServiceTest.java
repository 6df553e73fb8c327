/*
 * Runs UploadContactService's contact upload against FakeAddressBook and the StandInServer, and
 * checks three results. The server must receive every address-book contact. The local database
 * must keep only the contacts who are app users. A Localytics event must report success.
 */
package com.calsalix.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.calsalix.adapter.DatabaseHelper;
import com.calsalix.model.Contact;
import com.calsalix.util.AppConstants;
import com.calsalix.util.AppUtils;
import com.calsalix.util.FakeAddressBook;
import com.calsalix.util.Sha256Hasher;
import com.localytics.android.Localytics;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UploadContactServiceTest {
	private final StandInServer server = StandInServer.start();

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void theAddressBookIsUploadedAndTheContactsThatAreUsersAreKept() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StandInServer.Rec me = server.createUser("seeker", "Sam", "Hill", "sam@example.com");
		// Of the two address-book people, only this one is a registered user.
		server.createUser("employer", "Ann", "Lee", "ann@example.com");
		AppUtils.setStringPreference(context, "id", me.s("id"));
		AppUtils.setStringPreference(context, "token", me.s("token"));
		// Names and addresses alternate. install registers the provider under the contacts
		// authority, so the service's queries reach it.
		FakeAddressBook.install("Ann Lee", "ann@example.com", "Bob Ray", "bob@example.com");

		Intent intent = new Intent(AppConstants.ACTION_UPLOAD_CONTACTS).putExtra(AppConstants.MAILID, "sam@example.com");
		// onHandleIntent is called directly on a created service, so the whole upload runs
		// synchronously on the test thread.
		Robolectric.buildService(UploadContactService.class, intent).create().get().onHandleIntent(intent);

		DatabaseHelper db = new DatabaseHelper(context);
		// Local contacts are looked up by the SHA-256 hash of their address. Only the registered
		// person is kept locally, while the server's contacts list holds both.
		List<Contact> kept = db.getContactsByHashKeys(Arrays.asList(Sha256Hasher.hash("ann@example.com"),
				Sha256Hasher.hash("bob@example.com")));
		assertEquals(1, kept.size());
		assertEquals("ann@example.com", kept.get(0).getEmail());
		assertEquals(2, ((List<?>) server.user(me.s("id")).get("contacts")).size());
		assertEquals("success", Localytics.getEventAttributes("Contacts Sync").get("status"));
	}
}
